package com.quararen.ut

object EmojiUtil {

    /**
     * True if [source] holds a character outside the Basic Multilingual Plane (a surrogate),
     * a symbol/dingbat (U+2600..U+27BF), or an emoji joiner/selector.
     */
    @JvmStatic
    fun containsEmoji(source: CharSequence): Boolean = source.any {
        Character.isSurrogate(it) || it in '\u2600'..'\u27BF' || it == '\u200D' || it == '\uFE0F'
    }
}
