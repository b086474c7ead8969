/*
 * Shows a full-height dialog that starts the "pingan.zip" Lottie animation at once and fills in
 * the result three seconds later. newInstance stores a PinganResultBean under "pinganresule", and
 * init reads it back. A 3000 ms delayed task then shows the avatar with a 300 ms fade-in, sets the
 * nickname and picks three images by prid. The task first checks isResumed, so a dialog that was
 * dismissed or paused by then is left alone. The close view dismisses the dialog at any time.
 */
package com.galmeto.commonroom.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.PinganResultBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.commonroom.R

class PinganAniDialogFragment : BaseDialogFragment() {

    /**
     * Null if the key is missing; in that case the avatar load gets null and the name is set to
     * null.
     */
    private var resultBean: PinganResultBean? = null

    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }

    override fun getViewLayoutId() = R.layout.pingan_ani_dialog

    override fun init() {
        arguments?.let {
            // The key must match the one newInstance writes.
            resultBean = it.getParcelable<PinganResultBean>("pinganresule")


            // Built before the delay and passed to the image loader, so the avatar fades from
            // transparent to opaque over 300 ms once the result shows.
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 300

            // 动画播放 3 秒后展示结果信息
            MainThreadHelper.postDelayed({
                // There is no retry: if the dialog is not resumed when the 3000 ms pass, the
                // result is never drawn.
                if(!isResumed){
                    return@postDelayed
                }

                // Views are looked up from the root view as it is when the delayed task runs, not
                // when it was posted.
                with(requireView()){

                    ImageLoader.withView(findViewById<ImageView>(R.id.ivAvatar))
                        .animation(alphaAnimation)
                        .load(resultBean?.avatar)
                        .into(findViewById(R.id.ivAvatar))


                    findViewById<TextView>(R.id.tvName).text = resultBean?.nickname

                    // Only the strings "96" to "99" pick a set of three drawables; for example
                    // "97" sets the tianlu name, pingan and type images. Any other prid, or null,
                    // leaves the layout's images.
                    when(resultBean?.prid){
                        "96" -> {
                            findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianxi_name)
                            findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianxi_pingan)
                            findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianxi_type)
                        }

                        "97" -> {
                            findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianlu_name)
                            findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianlu_pingan)
                            findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianlu_type)
                        }

                        "98" -> {
                            findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianfu_name)
                            findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianfu_pingan)
                            findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianfu_type)
                        }

                        "99" -> {
                            findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianbao_name)
                            findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianbao_pingan)
                            findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianbao_type)
                        }

                        else -> {

                        }
                        }

                }

            }, 3000)
        }
        // This is set up outside the arguments block, so the close view works even without a
        // result.
        requireView().findViewById<View>(R.id.view_close).setOnClickListener { dismiss() }

        // setAnimation with a string loads the file by name from the app assets.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("pingan.zip")
        // The listener only logs progress on each frame; the reveal of the result is driven by the
        // separate 3000 ms timer and not by the animation progress.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener { ani ->
            LogUtil.debug("ani.getAnimatedValue()--> ",requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).progress)
        })
        // Playback starts at once and does not wait for the arguments, so the animation plays even
        // when there is no result bean.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()

    }

    companion object {
        /**
         * The bean travels as a Parcelable in the arguments, so it is kept if the fragment is
         * recreated.
         */
        fun newInstance(pinganresule:PinganResultBean): PinganAniDialogFragment {
            var fragment = PinganAniDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("pinganresule", pinganresule)
            }
            return fragment
        }
    }
}
