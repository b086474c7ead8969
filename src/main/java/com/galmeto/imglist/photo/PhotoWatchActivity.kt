/*
 * Shows a swipeable full-screen gallery of images passed in through ARouter, one PhotoWrapFragment
 * per page. setViewData first injects the "img_lists" and "position" extras. It then hands the
 * list to MyFragmentAdapter and moves the pager to the start index. It also keeps a
 * "current/total" label in step with page selection. The lifecycle overrides place NBS
 * instrumentation calls around each super call.
 */
package com.galmeto.imglist.photo

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchAble
import com.galmeto.imglist.R
import com.galmeto.imglist.ViewPagerFixed

/**
 * ARouter navigation to this path opens this activity; the caller supplies the extras that are
 * injected into the fields below.
 */
@Route(path = "/ImgList/albumPhotoList")
@NBSInstrumented
class PhotoWatchActivity : SimpleBaseActivity() {
    /**
     * Zero-based index of the first page shown; it is filled from the "position" extra, or left at
     * 0.
     */
    @Autowired(name = "position")
    @JvmField
    var position: Int = 0

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * The injector replaces this with the list from the "img_lists" extra; the empty default only
     * holds until injection runs.
     */
    @JvmField
    @Autowired(name = "img_lists", required = true)
    var imgList: ArrayList<ImgWatchAble> = arrayListOf()

    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_watch
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before imgList and position are read below, otherwise the adapter would get the
        // empty default list and the pager would open at index 0.
        ARouter.getInstance()
                .inject(this)
        val list = imgList
        val fragmentManger =
                supportFragmentManager
        val pagerAdapter = MyFragmentAdapter(list, fragmentManger)
        findViewById<ViewPagerFixed>(R.id.vp_pager).adapter = pagerAdapter
        // Set after the adapter is attached, so the index refers to pages of the injected list.
        findViewById<ViewPagerFixed>(R.id.vp_pager).currentItem = position
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // The label is one-based: with position 2 and 5 images it shows "3/5".
        findViewById<TextView>(R.id.tvIndex).text = "${position + 1}/${imgList.size}"
        findViewById<ViewPagerFixed>(R.id.vp_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Refreshes the label for the newly selected zero-based page, e.g. page 0 of 4 images
            // gives "1/4"; the NBS enter and exit calls surround this work.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                findViewById<TextView>(R.id.tvIndex).text = "${position + 1}/${imgList.size}"
                NBSActionInstrumentation.onPageSelectedExit()
            }

        })
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Tracing starts before super.onCreate and the end mark follows it, so the measured span
     * covers the base activity's creation.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * Builds one page per list entry. With this FragmentPagerAdapter constructor, created
     * fragments are kept in fm rather than rebuilt on every swipe.
     */
    inner class MyFragmentAdapter(val list: ArrayList<ImgWatchAble>, fm: FragmentManager) :
            FragmentPagerAdapter(fm) {

        /**
         * Called for pages the fragment manager does not already hold; it wraps the image at that
         * index in a new PhotoWrapFragment.
         */
        override fun getItem(position: Int): Fragment {
            return PhotoWrapFragment.newInstance(
                    list[position]
            )
        }

        /**
         * The page count equals the list size, so an empty list gives an empty pager.
         */
        override fun getCount(): Int {
            return list.size
        }
    }
}
