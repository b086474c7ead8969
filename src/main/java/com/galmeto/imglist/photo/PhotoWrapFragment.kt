/*
 * Shows one image in a zoomable PhotoView page. newInstance puts the image into the arguments
 * Bundle under argumentKey, and initData reads it back into img. setViewData loads img's path as a
 * bitmap and either sets it on the view or shows a toast on failure. Tapping the picture finishes
 * the hosting activity.
 */
package com.galmeto.imglist.photo

import android.graphics.Bitmap
import android.os.Bundle

import com.github.chrisbanes.photoview.PhotoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.ImgWatchAble
import com.galmeto.imglist.R

class PhotoWrapFragment : SimpleBaseFragment() {
    fun getImg(): ImgWatchAble? {
        return img
    }

    fun setImg(img: ImgWatchAble?) {
        this.img = img
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_photo_watch
    }

    private var img: ImgWatchAble? = null

    override fun initData(argments: Bundle?) {
        // Reads the fragment's own arguments rather than the argments parameter; if the Bundle or
        // the parcelable is missing, img stays null.
        arguments?.let {
            (it.getParcelable<ImgWatchAble>(
                    argumentKey
            ))?.run {
                setImg(this)
            }
        }
    }

    override fun initView(rootView: android.view.View?) {
        view?.findViewById<PhotoView>(R.id.picture_view)!!.setOnClickListener {
            activity?.finish()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ImageLoader
                .with(context)
                .load(img?.getImgPath()).asBitmap(object : ImageLoadListener {
                    override fun onBitmapLoaded(bitMap: Bitmap?) {
                        // The view may be gone by the time the bitmap arrives; the ?. call then
                        // skips setting it.
                        view?.findViewById<PhotoView>(R.id.picture_view)?.setImageBitmap(bitMap)
                    }

                    override fun onLoadFailed(t: Throwable?) {
                        ToastUtil.showToast(
                                context, "查看图失败"
                        )
                    }
                })
    }


    companion object {

        /**
         * The same key is used for writing in newInstance and for reading in initData.
         */
        const val argumentKey = "string"

        fun newInstance(img: ImgWatchAble): PhotoWrapFragment {
            val fragment =
                    PhotoWrapFragment()
            val bundle = Bundle()
            bundle.putParcelable(argumentKey, img)
            fragment.arguments = bundle
            return fragment
        }
    }


}
