/*
 * Shows one image from an ImgWatchWrap passed in the fragment arguments. The thumbnail loads when
 * view data is set, one button swaps in the high-quality image, and another saves a bitmap to the
 * gallery after storage permission is granted. newInstance stores the wrap under ARG_IMG_WRAP, and
 * initData reads it back into imgWrap, which initView and setViewData then use.
 */
package com.galmeto.imglist

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions
import com.quararen.toast.ToastUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.utils.BitMapUitls
import kotlinx.android.synthetic.main.item_photo_list.*

class PhotoFragment : SimpleBaseFragment() {

    var imgWrap: ImgWatchWrap? = null


    override fun requestLayoutId(): Int = R.layout.item_photo_list

    override fun initData(argments: Bundle?) {

        // Reads the fragment's own arguments rather than the argments parameter; if the parcelable
        // is absent, imgWrap stays null.
        arguments?.apply {
            getParcelable<ImgWatchWrap>(ARG_IMG_WRAP)?.apply {
                imgWrap = this
            }
        }
    }

    override fun initView(rootView: View?) {
        // The see-big-image button appears only when highQuality is non-empty. It hides itself as
        // soon as it is clicked, before the load finishes, so the request can only be started
        // once.
        btSeeBigImg.visibility = if (TextUtils.isEmpty(imgWrap?.highQuality)) View.GONE else View.VISIBLE
        btSeeBigImg.setOnClickListener {
            ImageLoader.with(context).load(imgWrap?.highQuality).asBitmap(object : ImageLoadListener {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    picture_view.setImageBitmap(bitmap)
                }

                override fun onLoadFailed(th: Throwable?) {
                    ToastUtil.show(context, "查看图失败")
                }
            })
            it.visibility = View.GONE
        }

        //是否显示保存按钮
        btnSaveImg.visibility = if (imgWrap!!.isNeedShowButton) View.VISIBLE else View.GONE
        // The visibility line above uses imgWrap!!, which throws when no wrap was supplied in the
        // arguments. If the storage permission is denied, the click has no effect.
        btnSaveImg.setOnClickListener {
            RxPermissions(requireActivity()).request("android.permission" +
                    ".WRITE_EXTERNAL_STORAGE").subscribe{granted ->
                if (granted) {
                    // Falls back to the thumbnail when highQuality is null or empty.
                    ImageLoader.with(context).load(imgWrap?.highQuality?.takeUnless { TextUtils.isEmpty(it) }
                            ?: imgWrap?.thumbnail).asBitmap(object : ImageLoadListener {
                        override fun onBitmapLoaded(bitmap: Bitmap) {
                            // The success toast is shown right after the bitmap is handed to
                            // savePhotoAsnc.
                            BitMapUitls.savePhotoAsnc(bitmap)
                            ToastUtil.show(context, "已保存到相册")
                        }

                        override fun onLoadFailed(th: Throwable?) {
                            ToastUtil.show(context, "保存失败")
                        }
                    })

                }
            }

        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ImageLoader.with(context).load(imgWrap?.thumbnail).asBitmap(object : ImageLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                picture_view.setImageBitmap(bitmap)
            }

            override fun onLoadFailed(th: Throwable?) {
                ToastUtil.show(context, "查看图失败")
            }
        })
    }

    companion object {

        const val ARG_IMG_WRAP = "string"

        fun newInstance(img: ImgWatchWrap): PhotoFragment {
            val args = Bundle()
            args.putParcelable(ARG_IMG_WRAP, img)
            val fragment = PhotoFragment()
            fragment.arguments = args
            return fragment
        }
    }


    fun release() {

    }


}
