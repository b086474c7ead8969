package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.galmeto.base.utils.Utility

/**
 * The small user-level badge: "Lv" and the level on the background of the level's colour tier.
 */
class SmallUserLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    /** A level that is not a number shows as 0. */
    fun setLevel(level: String?) {
        val value = level?.trim()?.toIntOrNull() ?: 0
        text = "Lv$value"
        setBackgroundResource(Utility.getSmallLevelBg(value))
    }
}
