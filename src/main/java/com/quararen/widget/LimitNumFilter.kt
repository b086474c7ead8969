package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a number field within min..max: an edit that would leave a number outside is dropped and
 * the listener hears which bound it passed. An empty field is allowed.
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
        if (value < min) {
            listener?.onLessThanMin(min)
            return ""
        }
        return null
    }
}
