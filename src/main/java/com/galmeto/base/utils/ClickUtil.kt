/*
 * Debounces clicks with one shared timestamp, so a click on any view within the interval after the
 * last accepted click is dropped.
 */
package com.galmeto.base.utils

import android.view.View

var lastTime = 0L

fun View.clickNoRepeat(interval: Long = 400, onClick: (view: View) -> Unit) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (lastTime != 0L && (currentTime - lastTime) < interval) {
            return@setOnClickListener
        }
        lastTime = currentTime
        onClick(it)
    }
}
