/*
 * Lays out a DialogFragment's window in two steps. onCreateView, from the
 * OutLifecycleFragmentObserver view callbacks, removes the title and makes the background
 * transparent. The ON_START lifecycle event then applies the stored gravity, size, offset and
 * animation. The setters only store values, so they must run before the dialog starts; a change
 * made after ON_START takes effect at the next start.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle
import com.galmeto.base.dialog.lifecycledialog.outlifecycle.OutLifecycleFragmentObserver

/**
 * Gives the dialog's window a bare frame when the view is created, and the gravity, size,
 * position and animation chosen before show() once the dialog starts.
 */
open class BaseDialogGravityHandler(private val fragment: DialogFragment) : LifecycleEventObserver,
    OutLifecycleFragmentObserver {

    /**
     * Center unless set; the entry supplies gravity, width and height together.
     */
    private var gravityEnum: GravityEnum = GravityEnum.Center

    @StyleRes
    private var animationStyleResId: Int? = null
    /**
     * Offsets passed with the gravity to applyGravityStyle; 0 by default.
     */
    private var xPosition = 0
    private var yPosition = 0

    fun setGravityEnum(gravityEnum: GravityEnum) {
        this.gravityEnum = gravityEnum
    }

    fun setAnimationStyleresId(@StyleRes resId: Int) {
        this.animationStyleResId = resId
    }

    fun setXPosition(xPosition: Int) {
        this.xPosition = xPosition
    }

    fun setYPosition(yPosition: Int) {
        this.yPosition = yPosition
    }

    open fun build(): BaseDialogGravityHandler = this

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            fragment.dialog?.window?.applyGravityStyle(
                gravityEnum.gravity, animationStyleResId, gravityEnum.width, gravityEnum.height, xPosition, yPosition
            )
        }
    }

    /**
     * dialog is null when the fragment is not shown as a dialog, and then nothing is changed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // The dialog has no content yet, so its title bar can still be dropped.
        fragment.dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * No view state is held here, so there is nothing to release.
     */
    override fun onDestroyView() {}
}
