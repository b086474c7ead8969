package com.galmeto.commonroom.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The header's daily coin progress: cur of total.
 */
class CoinProcessView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    /** How the header shows it (2 in the anchor's header). */
    var displayMode = 0

    fun updateProgress(cur: Int, total: Int) {
        max = if (total > 0) total else 1
        progress = cur.coerceIn(0, max)
    }
}
