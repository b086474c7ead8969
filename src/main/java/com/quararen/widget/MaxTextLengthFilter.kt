package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned
import com.quararen.ut.StrUtil

/**
 * Limits a field to maxLength units as StrUtil.getTextLength counts them (a Han character is 2).
 * The listener may refuse an insert, and hears when one would pass the limit (the insert is
 * dropped then).
 */
class MaxTextLengthFilter(private val maxLength: Int) : InputFilter {

    interface OnTextChangeListener {
        fun accept(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): Boolean
        fun onOverLength()
    }

    private var listener: OnTextChangeListener? = null

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (listener?.accept(source, start, end, dest, dstart, dend) == false) {
            return ""
        }
        val old = dest?.toString() ?: ""
        val result = old.substring(0, dstart) + source.subSequence(start, end) + old.substring(dend)
        if (StrUtil.getTextLength(result) > maxLength) {
            listener?.onOverLength()
            return ""
        }
        return null
    }
}
