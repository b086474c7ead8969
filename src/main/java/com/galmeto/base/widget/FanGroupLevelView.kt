package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A fan-group badge: the group's name and the fan's level in it.
 */
class FanGroupLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setLevel(nickName: String?, level: String?) {
        text = "${nickName ?: ""} ${level ?: ""}".trim()
    }
}
