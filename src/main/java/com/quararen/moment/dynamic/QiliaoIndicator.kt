package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The moment tabs' indicator: a short rounded line under the selected title.
 */
class QiliaoIndicator(context: Context) : LinePagerIndicator(context) {
    init {
        setMode(MODE_EXACTLY)
        setColors(Color.parseColor("#FFFF4444"))
        setRoundRadius(4f)
    }
}
