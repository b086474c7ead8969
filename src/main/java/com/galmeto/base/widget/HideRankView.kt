package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * The "hide my rank" switch of a rank list. A tap asks the listener to change to the other state;
 * the switch changes only when the listener answers true.
 */
class HideRankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    interface HideRankChange {
        fun hideRankChange(isHideRank: Boolean): Boolean
    }

    private var hideRankChange: HideRankChange? = null

    var hideRank: Boolean = false
        set(value) {
            field = value
            text = if (value) "已隐藏排名" else "隐藏排名"
            isSelected = value
        }

    init {
        gravity = Gravity.CENTER
        hideRank = false
        setOnClickListener {
            if (hideRankChange?.hideRankChange(!hideRank) == true) {
                hideRank = !hideRank
            }
        }
    }

    fun setHideRankChange(listener: HideRankChange) {
        hideRankChange = listener
    }
}
