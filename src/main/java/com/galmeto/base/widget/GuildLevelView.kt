package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A guild badge: the guild's level and name.
 */
class GuildLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setDate(level: Int, name: String?) {
        text = "Lv$level ${name ?: ""}".trim()
    }
}
