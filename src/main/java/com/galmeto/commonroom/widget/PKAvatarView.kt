package com.galmeto.commonroom.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.galmeto.base.bean.PKAvatarBean
import com.galmeto.base.utils.ScreenUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.anim.SimpleAnimatorListener
import de.hdodenhof.circleimageview.CircleImageView

/**
 * One PK side's top givers beside the PK's progress bar: up to three avatars, the biggest giver nearest the
 * centre (the own side is drawn on the left, so it lists them from the right). A tap on an avatar hands its user
 * to the call back; [fire] plays the winner's effect on the biggest giver.
 */
class PKAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface CallBack {
        fun onAvatarClick(bean: PKAvatarBean?)
    }

    private var callBack: CallBack? = null
    private var avatars: List<PKAvatarBean> = emptyList()
    private var isOwner = true

    private val slots = List(MAX) {
        CircleImageView(context).apply {
            val size = ScreenUtils.dip2px(context, 28f)
            layoutParams = LayoutParams(size, size).apply {
                marginStart = ScreenUtils.dip2px(context, 2f)
                marginEnd = ScreenUtils.dip2px(context, 2f)
            }
            isVisible = false
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        slots.forEach { slot ->
            addView(slot)
            slot.setOnClickListener { callBack?.onAvatarClick(avatars.getOrNull(rankOf(slots.indexOf(slot)))) }
        }
    }

    /** The giver's rank (0 the biggest) shown in slot i. */
    private fun rankOf(slot: Int) = if (isOwner) MAX - 1 - slot else slot

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    fun setData(list: List<PKAvatarBean>?, isOwner: Boolean) {
        this.isOwner = isOwner
        avatars = list?.take(MAX) ?: emptyList()
        slots.forEachIndexed { i, slot ->
            val bean = avatars.getOrNull(rankOf(i))
            slot.isVisible = bean != null
            if (bean != null) {
                ImageLoader.with(context).load(bean.avatar).into(slot)
            }
        }
    }

    fun clear() {
        avatars = emptyList()
        slots.forEach {
            it.setImageDrawable(null)
            it.isVisible = false
        }
    }

    /** The side's biggest giver, or null while nobody gave. */
    fun getCurrentAvatar(): PKAvatarBean? = avatars.firstOrNull()

    /** Plays the winner's effect on the biggest giver, then calls [callback] (at once when there is none). */
    fun fire(callback: () -> Unit) {
        val slot = slots.getOrNull(if (isOwner) MAX - 1 else 0)
        if (getCurrentAvatar() == null || slot == null) {
            callback()
            return
        }
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(slot, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(slot, "scaleY", 1f, 1.4f, 1f)
            )
            duration = 800
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    callback()
                }
            })
            start()
        }
    }

    companion object {
        private const val MAX = 3
    }
}
