/*
 * Shows one barrage row at a time and slides it left through translationX. Each time the animation
 * starts, the row takes the next queued entry's user name and background. Callers add FanDanMuBean
 * items to messageQueue and call startAnimator. The end listener starts the animation again while
 * the queue is not empty, so one item is used per 2000 ms run. hostContext is set in init and must
 * be set before the lazy animator is first read.
 */
package com.example.module_fangroup.customview

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.module_fangroup.R
import com.example.module_fangroup.util.ViewUtil
import com.galmeto.base.bean.FanDanMuBean
import java.util.LinkedList
import java.util.Queue

/**
 * 粉丝群弹幕的控件
 */
class DanMuView(context: Context, attribute: AttributeSet) : FrameLayout(context, attribute) {

    var hostContext: Context? = null

    //队列，用来存储弹幕的信息
    var messageQueue: Queue<FanDanMuBean> = LinkedList<FanDanMuBean>()


    /**
     * The animator is built on its first read, in startAnimator, and after that the same instance
     * is reused.
     */
    val animator: ObjectAnimator by lazy {
        //targetX: how far animation runs
        val targetX = ViewUtil.dpToPx(204f).toFloat() + ViewUtil.getStatusBarHeight(hostContext!!)
        val itemWidth = ViewUtil.dpToPx(100f)

        val startDp = ViewUtil.dpToPx(204f).toFloat()
        val endDp = (startDp + itemWidth.toFloat())
        // Let S = dp(204), W = dp(100) and B = the status bar height. Then targetX = S + B and
        // targetX1 = B - W. The "/ targetX * targetX" terms cancel, so the keyframes are -(B - W),
        // -B and -(S + B). Example: with S 612, W 300 and B 72, the row is at +228 at 20%, -72 at
        // 97% and -684 at the end.
        val targetX1 = targetX - endDp

        val distance1 = -(targetX1 / targetX * targetX)

        val distance2 = -((itemWidth.toFloat() + targetX1) / targetX * targetX)

        val distance3 = -(1 * targetX)

        //define keyframe
        val keyframe1 = Keyframe.ofFloat(0f, -0f)
        val keyframe2 = Keyframe.ofFloat(0.2f, distance1)
        val keyframe3 = Keyframe.ofFloat(0.97f, distance2)
        val keyframe4 = Keyframe.ofFloat(1f, distance3)
        //combine
        val scalePropertyValuesHolder =
            PropertyValuesHolder.ofKeyframe("translationX", keyframe1, keyframe2, keyframe3, keyframe4)
        val animator = ObjectAnimator.ofPropertyValuesHolder(this@DanMuView, scalePropertyValuesHolder)
        animator.duration = 2000 //after 2000ms, this animation will stop
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                Log.i("DanMuView", "onAnimationStart")
                // poll returns null on an empty queue, and then the row keeps the previous text. A
                // type other than 1 or 2 keeps the previous background.
                val fandanmu = messageQueue.poll()
                fandanmu?.let {
                    findViewById<TextView>(R.id.tv_yonghu).text = fandanmu.useername + " 进入直播间"
                    when (fandanmu.type) {
                        1 -> {
                            findViewById<ConstraintLayout>(R.id.bg).setBackgroundResource(R.drawable.live_near_love)
                        }

                        2 -> {
                            findViewById<ConstraintLayout>(R.id.bg).setBackgroundResource(R.drawable.live_near_love_s)
                        }
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
                Log.i("DanMuView", "onAnimationStart")
                // The next item is taken in onAnimationStart, so each restart here uses up one
                // queued entry.
                if (messageQueue.size > 0) {
                    animator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }


            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
        animator
    }

    init {
        hostContext = context
        messageQueue.clear()
        // The row is inflated without attaching and then added, so the listener's findViewById
        // calls search this row.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_itemdanmu, this, false))
    }

    fun startAnimator() {
        // The guard stops a call during a run from restarting the slide; items queued meanwhile
        // are picked up by the end listener.
        if (!animator.isRunning) {
            animator.start()
        }

    }


}
