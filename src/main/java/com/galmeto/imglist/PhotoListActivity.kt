/*
 * Opens through the ARouter path /ImgList/photoList and shows a swipeable list of images, one
 * PhotoFragment per ImgWatchWrap in img_lists, starting at the page given by position. ARouter
 * injects those extras in setViewData before the adapter is built.
 */
package com.galmeto.imglist

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import kotlinx.android.synthetic.main.activity_photo_list.*
import java.util.ArrayList
import kotlin.jvm.JvmField

@Route(path = "/ImgList/photoList")
class PhotoListActivity : SimpleBaseActivity() {

    @JvmField @Autowired(name = "img_lists", required = true)
    var imgList:ArrayList<ImgWatchWrap> = ArrayList<ImgWatchWrap>()

    @JvmField @Autowired(name = "position")
    var startPosition:Int =0

    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // Until inject runs, imgList is an empty list and startPosition is 0, so this call must
        // come before building the adapter and choosing the page.
        ARouter.getInstance().inject(this)

        vp_pager.adapter = MyFragmentAdapter(imgList, supportFragmentManager)

        vp_pager.setCurrentItem(startPosition)

        iv_back.setOnClickListener{
            onBackPressed()
        }

    }


    /**
     * Each page gets a new PhotoFragment holding the wrap at that page's index.
     */
    inner class MyFragmentAdapter(val images:ArrayList<ImgWatchWrap>,fm:FragmentManager) : FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            return PhotoFragment.newInstance(images[position])
        }

        override fun getCount(): Int {
            return images.size
        }

    }


    fun reset() {

    }


}
