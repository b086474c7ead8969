/*
 * Shows a scrollable list of short videos that arrives through ARouter extras, starting at a
 * chosen item. The ARouter fields are filled only when onActivityCreateStart calls inject, and
 * keep their defaults (0 and an empty list) until then. initAdapter wraps each incoming item in
 * SmallVideoWrap and loads the whole list at once, with load-more turned off. The adapter is built
 * lazily around the base class's mVideoPlayer and sends like, follow and load actions to a VideoVm
 * scoped to this activity. The remaining lifecycle overrides bracket their super calls with NBS
 * tracing hooks.
 */
package com.galmeto.imglist.video

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.videolsit.AbsVideoListActivity

import java.util.ArrayList

import kotlin.jvm.JvmField

@Route(path = "/VideoWatch/SmallVideoList")
@NBSInstrumented
class SmallVideoActivity : AbsVideoListActivity<SmallVideoWrap>() {
    /**
     * Index of the first video to show, read from the "position" extra and handed to the base
     * class through getStartPosition.
     */
    @Autowired(name = "position")
    @JvmField
    var position: Int = 0

    /**
     * Items to play, filled from the "video_lists" extra by ARouter's inject.
     */
    @Autowired(name = "video_lists", required = true)
    @JvmField
    var videoList: ArrayList<IsmallVideoPlayAble> = ArrayList()
    private var pageCount: Int = 0
    private val pageSize: Int = 10

    /**
     * Obtained through ViewModelProviders for this activity, so the same VideoVm instance comes
     * back after a configuration change; lazy, so it is created on first use.
     */
    private val videoVm by lazy {
        ViewModelProviders.of(this).get(VideoVm::class.java)
    }
    /**
     * The handlers are method references on videoVm, so building the adapter also forces the
     * ViewModel to be created.
     */
    override val mCommonVideoAdapter: SmallVideoAdapter by lazy {
        SmallVideoAdapter(mVideoPlayer).apply {
            likeHandler = videoVm::toggleLike
            likeClickListener = { }
            followHandler = videoVm::toggleFollow
            loadHandler = videoVm::enterVideo
        }
    }

    private fun likeAnima(): AnimatorSet {
        val likeView = LayoutInflater.from(this).inflate(com.galmeto.imglist.R.layout.layout_like_img,
                findViewById<FrameLayout>(com.galmeto.imglist.R.id.flContent), false)
        findViewById<FrameLayout>(com.galmeto.imglist.R.id.flContent).addView(likeView)
        val right = Math.random() * 30
        likeView.translationX = right.toFloat()
        likeView.translationX = (Math.random() * 30).toFloat()
        val rotation = Math.random() * 30
        likeView.rotation = if (rotation.toInt() % 2 == 1) (-rotation).toFloat() else rotation.toFloat()

        val scaleXAnimator = ObjectAnimator.ofFloat(likeView, "scaleX", 1f, 2.5f)
        val scaleYAnimator = ObjectAnimator.ofFloat(likeView, "scaleY", 1f, 2.5f)
        scaleXAnimator.duration = 500
        scaleYAnimator.duration = 500
        scaleXAnimator.interpolator = OvershootInterpolator()
        scaleYAnimator.interpolator = OvershootInterpolator()
        scaleYAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                likeView.visibility = View.GONE
                findViewById<FrameLayout>(com.galmeto.imglist.R.id.flContent).removeView(likeView)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                likeView.visibility = View.VISIBLE
            }

        })
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        return animatorSet
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // Must run before the injected fields are read; position and videoList keep their defaults
        // until this call.
        ARouter.getInstance().inject(this)
    }

    override fun getStartPosition(): Int = position

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
    }

    override fun getCoverLayout(parent: ViewGroup?): View? {
        // attachToRoot is false, so the parent only supplies layout params and the view is
        // returned unattached.
        return LayoutInflater.from(this).inflate(com.galmeto.imglist.R.layout.layout_small_act_cover, parent, false)
    }

    override fun initOtherView() {
        // The back icon goes through onBackPressed, so it follows the same path as the system back
        // key.
        findViewById<ImageView>(com.galmeto.imglist.R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initAdapter() {
        // Integer division plus one: 25 items give 3 and an empty list gives 1.
        pageCount = videoList.size / pageSize + 1
        // The full list is supplied up front, so the adapter is told not to request further pages.
        mCommonVideoAdapter.setEnableLoadMore(false)
        val mocks: ArrayList<SmallVideoWrap> = ArrayList()
        videoList?.forEach {
            // Each item is wrapped with a null second argument.
            mocks.add(SmallVideoWrap(it, null))
        }
        // setNewData replaces any earlier data with the wrapped list.
        mCommonVideoAdapter.setNewData(mocks)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span, and the end hook runs after it.
        NBSTraceEngine.startTracing(this.javaClass.getName())
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is reported before default handling, and the super result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.getName());
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The start is reported before super.onStart, and the matching end marker comes after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.getName());
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Mirrors onStart by reporting the stop to the state monitor before the base class handles
        // it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.getName());
        super.onStop()
    }
}
