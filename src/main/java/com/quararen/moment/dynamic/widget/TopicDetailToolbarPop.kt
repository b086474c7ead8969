/*
 * Drop-down sort picker for a topic list. toggle checks the radio button that matches the current
 * sort key, slides the content in and fades the shade in. A confirm tap maps the checked button
 * back to a sort key, passes it to selectListener and hides the picker. Only the pop-out animation
 * has a listener, and its end is what sets the view GONE, so visibility lags isShowing while the
 * picker closes.
 */
package com.quararen.moment.dynamic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm

/**
 * Title: 话题筛选框
 */
class TopicDetailToolbarPop : RelativeLayout, View.OnClickListener, Animation.AnimationListener,
    LifecycleObserver {
    private var popInAnim: Animation
    private var popOutAnim: Animation
    private var shadeInAnim: Animation
    private var shadeOutAnim: Animation

    /**
     * Changes as soon as an animation starts, so it can disagree with visibility while the pop-out
     * is still running.
     */
    private var isShowing: Boolean = false

    /**
     * Receives the chosen sort key on confirm, or an empty string if no radio button is checked.
     */
    var selectListener: ((v: String) -> Unit)? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.popupwindow_topic_screen, null, false))
        popInAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_in)
        popOutAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_out)
        shadeInAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_in)
        shadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_out)
        popOutAnim.setAnimationListener(this)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<View>(R.id.exterior).setOnClickListener(this)
    }

    fun toggle(curTypes: String) {
        if (!isShowing) {
            // Not showing but still visible means the pop-out has not ended; opening now would be
            // undone by onAnimationEnd, so the call is ignored.
            if (visibility == View.VISIBLE) {
                return
            }
            // An unrecognised key leaves the previous check as it was. These key-to-button pairs
            // are the inverse of those in onClick, so confirming without changes returns the same
            // key.
            when (curTypes) {
                TopicDetailsVm.sortFine -> findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbNews)
                TopicDetailsVm.sortNew -> findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbLike)
                TopicDetailsVm.sortLike -> findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbHot)
            }
            visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.content).startAnimation(popInAnim)
            findViewById<View>(R.id.shade).startAnimation(shadeInAnim)
            isShowing = true
        } else {
            hide()
        }
    }

    fun hide() {
        if (!isShowing) {
            return
        }
        findViewById<LinearLayout>(R.id.content).startAnimation(popOutAnim)
        findViewById<View>(R.id.shade).startAnimation(shadeOutAnim)
        isShowing = false
    }

    @SuppressLint("ResourceAsColor")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> {
                var result: String = when (findViewById<RadioGroup>(R.id.rgSelect).checkedRadioButtonId) {
                    R.id.rbLike -> TopicDetailsVm.sortNew
                    R.id.rbHot -> TopicDetailsVm.sortLike
                    R.id.rbNews -> TopicDetailsVm.sortFine
                    else -> ""
                }
                selectListener?.invoke(result)
                hide()
            }
            R.id.exterior -> hide()
        }
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    /**
     * Fires only for popOutAnim, the one animation given this listener.
     */
    override fun onAnimationEnd(animation: Animation?) {
        visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    fun onDestroy() {

    }
}
