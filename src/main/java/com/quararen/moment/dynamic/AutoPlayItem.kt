package com.quararen.moment.dynamic

import android.view.View

/**
 * A list row that can play a video by itself when it scrolls into view.
 */
interface AutoPlayItem {
    val playView: View
    fun startPlay()
    fun stopPlay()
}
