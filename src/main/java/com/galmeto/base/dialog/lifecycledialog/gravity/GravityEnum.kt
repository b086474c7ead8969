/*
 * Each entry pairs a Gravity value with a window width and height taken from the layout params.
 * Bottom spans the full width at content height; HeightFullScreen fills the window both ways.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity
import android.view.WindowManager

/**
 * Where a dialog window sits and how large it is.
 */
enum class GravityEnum(val gravity: Int, val width: Int, val height: Int) {
    Center(Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT),
    Bottom(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT),
    HeightFullScreen(Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
}
