package com.quararen.ut

object StrUtil {

    @JvmStatic
    fun nullToEmpty(s: String?): String = s ?: ""

    /** ASCII characters count 1, any other character 2 (a Han character is two letters wide). */
    @JvmStatic
    fun getTextLength(s: String): Int = s.fold(0) { n, ch -> n + if (ch.code < 0x80) 1 else 2 }
}
