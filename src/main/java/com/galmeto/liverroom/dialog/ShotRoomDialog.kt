/*
 * Shows a full-height, non-cancelable dialog with a captured bitmap, then shrinks and fades it
 * toward a target view before closing itself. Callers set bitmapProvider with setGenerateBlock and
 * viewProvider with setIconBlock before showing. init fills the image from bitmapProvider;
 * onViewCreated waits one second, then runs playShotAnimation toward the view from viewProvider.
 * dismiss is called only when that animation ends.
 */
package com.galmeto.liverroom.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.liverroom.R

class ShotRoomDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }

    /**
     * Both providers take Unit and are invoked with Unit; if viewProvider is null, no animation
     * starts and nothing here dismisses the dialog.
     */
    var viewProvider: ((Unit) -> View)? = null
    var bitmapProvider: ((Unit) -> Bitmap)? = null
    override fun getViewLayoutId() = R.layout.dialog_shot_room

    fun setGenerateBlock(block: (Unit) -> Bitmap) {
        bitmapProvider = block
    }

    fun setIconBlock(block: (Unit) -> View) {
        viewProvider = block
    }

    override fun init() {
        bitmapProvider?.invoke(Unit)?.apply {
            requireView().findViewById<ImageView>(R.id.ivShowImg).setImageBitmap(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After the 1000 ms delay, the identity check skips the animation if the fragment's view
        // has since changed or been cleared.
        viewProvider?.invoke(Unit)?.also {
            requireView().findViewById<ImageView>(R.id.ivShowImg).postDelayed({
                if (this@ShotRoomDialog.view === view) playShotAnimation(it)
            }, 1000)
        }
    }

    /**
     * The offset is the target's screen position minus the container's: a target at (900, 200) and
     * a container at (100, 600) give a translation of (800, -400). At the same time the container
     * scales from 1 to 0.1 about its top-left corner and fades from opaque to clear over 1000 ms,
     * sharing one interpolator.
     */
    private fun playShotAnimation(view: View) {
        //得到目标视图的位置
        val locationButton  = IntArray(2)
        view.getLocationOnScreen(locationButton)
        // 得到主视图的位置
        val locationViewButton  = IntArray(2)
        requireView().findViewById<FrameLayout>(R.id.flIvContent).getLocationOnScreen(locationViewButton)
        // 相对位置
        val locationX = locationButton[0] - locationViewButton[0]
        val locationY = locationButton[1] - locationViewButton[1]
        val aM = TranslateAnimation(0F, locationX.toFloat(), 0F, locationY.toFloat())
        val aM2 = ScaleAnimation(1F, 0.1F, 1F, 0.1F)
        val aM3 = AlphaAnimation(1F, 0F)
        val set = AnimationSet(true)
        aM.duration = 1000
        aM2.duration = 1000
        aM3.duration = 1000
        set.addAnimation(aM2)
        set.addAnimation(aM)
        set.addAnimation(aM3)
        set.duration = 1000
        requireView().findViewById<FrameLayout>(R.id.flIvContent).startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {

            }
            // Closing the dialog here ties its lifetime to the animation finishing.
            override fun onAnimationEnd(p0: Animation?) {
                dismiss()
            }

            override fun onAnimationStart(p0: Animation?) {
            }
        })
    }
}
