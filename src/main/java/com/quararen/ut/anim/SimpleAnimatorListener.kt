package com.quararen.ut.anim

import android.animation.Animator

/**
 * An [Animator.AnimatorListener] doing nothing, for subclasses overriding only what they need.
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {}

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
