/*
 * Shows a centered, cancelable award dialog that plays a Lottie animation carrying the winner's
 * nickname and id, then puts the winner's avatar into it. init reads the award parcel and starts
 * the animation 300 ms later. startAwardAnimation fills the text, starts playback, schedules
 * loadAvatar and launches a coroutine that reveals the close button and counts down. Both the
 * close button and the countdown end in dismissWithAnimation, which cancels the coroutine and
 * rewinds the animation progress before calling dismiss. A flag in ConstantCacha makes the avatar
 * wait longer only on the first display.
 */
package com.galmeto.live.room.maotai.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galmeto.base.bean.MtGrabAwardBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.commonroom.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MtAniAwardDialog : BaseDialogFragment() {
    /**
     * The countdown coroutine is kept here so dismissWithAnimation can cancel it when the user
     * closes early.
     */
    private var job: Job? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    private var award: MtGrabAwardBean? = null

    companion object {
        fun newInstance(mtAward: MtGrabAwardBean): MtAniAwardDialog {
            val bundle = Bundle()
            val fragment = MtAniAwardDialog()

            bundle.putParcelable("ARGUS_MT_AWARD", mtAward)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mt_ani
    }

    override fun init() {
        // Without arguments nothing is read, wired or animated.
        arguments?.run {
            award = getParcelable("ARGUS_MT_AWARD")
            requireView().findViewById<TextView>(R.id.tvAwardClick).setOnClickListener {
                onCloseClick(it)
            }
            requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).postDelayed({
                // The isAdded check stops requireView from throwing if the dialog went away during
                // the 300 ms wait.
                if (isAdded) startAwardAnimation()
            }, 300)
        }
    }

    private fun startAwardAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).setImageDrawable(null)
        requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).setImageAssetsFolder("images")
        val textDelegate = TextDelegate(requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award))
        requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).setTextDelegate(textDelegate)
        textDelegate.setText("user_name", "昵称: ${shortenNickname(award?.nickname ?: "")}")
        textDelegate.setText("user_id", "ID: ${award?.uid}" ?: "0")
        textDelegate.setText("CD", "5s自动关闭")
        requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).setAnimation("maotai_award.zip")
        requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).playAnimation()
        // The first display waits 4500 ms before loading the avatar and later displays wait 2500
        // ms, because loadAvatar clears the flag.
        val long = if (ConstantCacha.isFirstShowMtAward)  4500L else 2500L
        requireView().findViewById<LottieAnimationView>(R.id.lav_mt_award).postDelayed({
            if (isAdded) loadAvatar()
        }, long)
        // Shows the close button, then counts down and closes the dialog automatically
        job = lifecycleScope.launch(Dispatchers.Main) {
            // The close button appears 2.5 s after playback starts.
            delay(2500)
            requireView().findViewById<TextView>(R.id.tvAwardClick).visibility = View.VISIBLE
            var time = 5
            // The label shows 5s, 4s, 3s, 2s and 1s one second apart. After the fifth delay time
            // reaches 0 and the dialog dismisses itself, about 7.5 s after playback began.
            repeat(5) {
                textDelegate.setText("CD", "${time}s自动关闭")
                time--
                delay(1000)
                if (time == 0) {
                    dismissWithAnimation()
                }
            }
        }
    }

    private fun loadAvatar() {
        // The avatar is cropped to a 120x120 circle and replaces the Lottie image asset image_10.
        Glide.with(requireContext()).asBitmap()
            .load(award?.avatar)
            .transform(CenterCrop(), CircleCrop())
            .override(120, 120)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // view can be null if the dialog closed before the image finished loading.
                    view?.findViewById<LottieAnimationView>(R.id.lav_mt_award)
                        ?.updateBitmap("image_10", resource)
                }
            })
        ConstantCacha.isFirstShowMtAward = false
    }

    private fun shortenNickname(nickname: String): String {
        var newStr = nickname
        // Keeps the first five characters and adds an ellipsis, so "abcdefg" becomes "abcde...",
        // while names of five characters or fewer stay unchanged.
        if (newStr.length > 5) {
            newStr = newStr.substring(0, 5)
            return "$newStr..."
        }
        return newStr
    }

    private fun onCloseClick(v: View) {
        dismissWithAnimation()
    }

    private fun dismissWithAnimation() {
        // Hiding the button stops another click from starting a second fade.
        requireView().findViewById<TextView>(R.id.tvAwardClick).visibility = View.GONE
        job?.cancel()
        // Runs the Lottie progress backwards from 1 to 0 over 3 s, and the dialog closes only in
        // onAnimationEnd.
        ValueAnimator.ofFloat(1f, 0f).setDuration(3000).apply {
            addUpdateListener {
                updateProgress(it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // view can be null here if the fragment's view is already gone, so the Lottie
                    // cleanup is skipped in that case.
                    view?.findViewById<LottieAnimationView>(R.id.lav_mt_award)?.let {
                        it.cancelAnimation()
                        it.clearAnimation()
                    }
                    dismiss()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            })
            start()
        }
    }

    private fun updateProgress(animator: ValueAnimator) {
        view?.findViewById<LottieAnimationView>(R.id.lav_mt_award)
            ?.setProgress(animator.animatedValue as Float)
    }

}
