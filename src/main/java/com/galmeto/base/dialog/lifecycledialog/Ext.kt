/*
 * Helpers for the dialog base: list operations on observer lists, and a window attribute setter
 * for gravity, size, offset and animation.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.view.Window
import android.view.WindowManager

import androidx.annotation.StyleRes

fun <T> List<T>.notifyOutLifecycleObservers(notifyItem: (T) -> Unit) {
    forEach { notifyItem(it) }
}

/**
 * Membership is tested with equals, and remove drops only the first match.
 */
fun <T> MutableList<T>.removeIfIn(outLifecycleObserver: T) {
    if (this.contains(outLifecycleObserver)) {
        this.remove(outLifecycleObserver)
    }
}

fun <T> MutableList<T>.addIfAbsent(outLifecycleObserver: T) {
    if (this.contains(outLifecycleObserver)) {
        return
    } else {
        this.add(outLifecycleObserver)
    }
}

/**
 * The defaults give full width, wrapped height and no offset. A null resId leaves the window
 * animations unchanged, and reassigning attributes applies the edits.
 */
fun Window.applyGravityStyle(gravity: Int, @StyleRes resId: Int?, width: Int = WindowManager.LayoutParams.MATCH_PARENT, height: Int = WindowManager.LayoutParams.WRAP_CONTENT, x: Int = 0, y: Int = 0) {
    val attr = attributes
    attr.gravity = gravity
    attr.width = width
    attr.height = height
    attr.x = x
    attr.y = y

    attributes = attr

    if (resId != null) {
        setWindowAnimations(resId)

    }
}
