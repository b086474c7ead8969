package com.galmeto.module.chat.conv.screen

import android.icu.text.Transliterator

/**
 * Chinese names to their pinyin (Latin letters, no tones), for sorting and indexing cities.
 */
object PyUtils {

    private val toLatin: Transliterator by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

    fun toPinyin(text: String?): CharSequence? {
        if (text == null) {
            return null
        }
        return toLatin.transliterate(text).replace(" ", "")
    }
}
