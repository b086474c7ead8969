/*
 * Shows a Lottie icon once for each entry in a queue of join events, using one lazily created
 * animator that the host starts with playJoinAnimation. Each animation start shows and plays the
 * icon and removes one entry. Each animation end restarts the animator while an entry remains, or
 * hides the icon once the queue is empty. The queue is a public field, and the animator only polls
 * and peeks it, so entries must be in place before a run ends to keep the chain going.
 */
package com.quararen.mavenexampleproject.userInoom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.galmeto.commonroom.R
import java.util.LinkedList
import java.util.Queue

class UserJoinFanGroupView  : FrameLayout {
    var joinView: View?= null
    var hostContext: Context?= null
    /**
     * Holds pending join entries: one is removed on each animation start, and another run follows
     * while any remain.
     */
    var joinQueue:Queue<String> = LinkedList()
    constructor(context: Context, attribute:AttributeSet):super(context, attribute){
        this.hostContext = context
        joinQueue.clear()
        // The layout is inflated with attachToRoot false and then added explicitly as this frame's
        // only child.
        joinView = LayoutInflater.from(context).inflate(R.layout.layout_userjoinin, this, false)
        addView(joinView)
    }


    fun playJoinAnimation(){
        // No new start happens while a run is in progress, because the end callback of the current
        // run already replays while entries remain.
        if (!joinAnimator.isRunning){
            joinAnimator.start()
        }
    }


    val joinAnimator : ObjectAnimator by lazy {
        // Both keyframes are 1f, so alpha stays fully opaque, and the animator only times the 2500
        // ms between start and end callbacks.
        val result = ObjectAnimator.ofFloat(this@UserJoinFanGroupView, "alpha", *kotlin.FloatArray(2){ 1f })
        result.apply {
            duration = 2500
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {
                    joinView?.let { view ->
                        view.findViewById<LottieAnimationView>(R.id.lottie_icon).apply {
                            visibility = View.VISIBLE
                            playAnimation()
                        }
                    }
                    // The start callback removes one queued entry. The end callback only looks
                    // at the next entry and restarts if there is one, so an entry polled on start
                    // never by itself causes a replay.
                    joinQueue.poll()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The entry is only peeked here and is removed by the poll in the next start.
                    // For example, with two entries: the first start leaves one, the end sees it
                    // and restarts, the second start leaves none, and the second end hides the
                    // icon.
                    val curJoin = joinQueue.peek()
                    if (curJoin == null){
                        joinView?.let { view ->
                            view.findViewById<LottieAnimationView>(R.id.lottie_icon).apply {
                                visibility = View.GONE
                            }
                        }
                    }else{
                        // Restarting from inside the end callback triggers onAnimationStart again,
                        // which shows the icon and polls the next entry.
                        result.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })

        }

    }
}
