package com.fenrinor.player.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/**
 * Hears the device turn while enabled and tells [onChanged] the angle snapped to 0, 90, 180 or
 * 270; it turns the activity's screen on request.
 */
class OrientationDetector(
    private val activity: Activity?,
    private val onChanged: (Int) -> Unit
) : OrientationEventListener(activity) {

    private var lastAngle = -1

    var isEnabled = false
        set(value) {
            field = value
            if (value) enable() else disable()
        }

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val angle = (orientation + 45) / 90 % 4 * 90
        if (angle != lastAngle) {
            lastAngle = angle
            onChanged(angle)
        }
    }

    /** Turns the screen to portrait (true) or landscape (false); false without an activity. */
    fun tryRotate(enablePortrait: Boolean): Boolean {
        val host = activity ?: return false
        host.requestedOrientation = if (enablePortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        return true
    }
}
