package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.imageloader.ImageLoader

/**
 * Image view for the badges and effects given as (animated) WebP links: loadNet shows the image at a link; with
 * autoPlay an animated image starts as soon as it is shown.
 */
open class SimpleWebpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var autoPlay = false
    private var animationListener: AnimationListener? = null

    /**
     * Plays each image shown from now on and tells [listener] when a run starts and stops. No
     * frame decoder runs here, so a run stops as soon as it has started.
     */
    fun setAutoPlay(autoPlay: Boolean, listener: AnimationListener? = null) {
        this.autoPlay = autoPlay
        animationListener = listener
        if (autoPlay && drawable != null) play(drawable)
    }

    private fun play(drawable: Drawable) {
        val animated = drawable as? AnimatedDrawable2
        animationListener?.onAnimationStart(animated)
        (drawable as? Animatable)?.start()
        animationListener?.onAnimationStop(animated)
    }

    fun loadNet(url: String?) {
        ImageLoader.with(context).url(url).into(this)
    }

    /** Shows an image of the app's own (e.g. a loading animation). */
    fun loadRes(resId: Int) {
        ImageLoader.with(context).loadResource(resId).into(this)
    }

    /** Stops an animated image where it is. */
    fun stop() {
        (drawable as? Animatable)?.stop()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (autoPlay && drawable != null) {
            play(drawable)
        }
    }
}
