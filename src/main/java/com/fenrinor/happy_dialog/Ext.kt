/*
 * Sets a window's gravity, size and x/y offset by editing its layout params, then applies an
 * animation style when one is given.
 */
package com.fenrinor.happy_dialog

import android.view.Window
import android.view.WindowManager

import androidx.annotation.StyleRes

 fun Window.applyGravityStyle(gravity: Int, @StyleRes windowAnimStyle: Int?, width: Int = WindowManager.LayoutParams.MATCH_PARENT, height: Int = WindowManager.LayoutParams.WRAP_CONTENT, x: Int = 0, y: Int = 0) {
    val attr = attributes
    attr.gravity = gravity
    attr.width = width
    attr.height = height
    attr.x = x
    attr.y = y
    // Assigning attributes back is what pushes the edited params to the window.
    attributes = attr
    if (windowAnimStyle != null) {
        setWindowAnimations(windowAnimStyle)
    }
}
