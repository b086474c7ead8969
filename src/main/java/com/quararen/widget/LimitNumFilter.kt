package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a number field within min..max: an edit that would leave a number above max, or below min
 * with no way to reach min by typing more digits, is dropped and the listener hears which bound it
 * passed. An empty field is allowed.
 */
class LimitNumFilter(private val min: Long, private val max: Long) : InputFilter {

    interface OnLimitChangeListener {
        fun onLessThanMin(min: Long)
        fun onMoreThanMax(max: Long)
    }

    private var listener: OnLimitChangeListener? = null

    fun setOnLimitChangeListener(listener: OnLimitChangeListener?) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val old = dest?.toString() ?: ""
        val result = old.substring(0, dstart) + source.subSequence(start, end) + old.substring(dend)
        if (result.isEmpty()) {
            return null
        }
        val value = result.toLongOrNull() ?: return ""
        if (value > max) {
            listener?.onMoreThanMax(max)
            return ""
        }
        if (value < min && !canReachRange(value)) {
            listener?.onLessThanMin(min)
            return ""
        }
        return null
    }

    private fun canReachRange(value: Long): Boolean {
        if (value <= 0) return false
        var low = value
        var high = value
        while (low <= max) {
            if (high >= min) return true
            if (low > max / 10) return false
            if (high > (Long.MAX_VALUE - 9) / 10) return true
            low *= 10
            high = high * 10 + 9
        }
        return false
    }
}
