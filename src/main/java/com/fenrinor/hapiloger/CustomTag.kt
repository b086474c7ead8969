/*
 * Holds a log tag's code, name, expiry days (default 30) and loadSpan.
 */
package com.fenrinor.hapiloger

class CustomTag(
        var tagCode: Int = 0,
        var name: String = "",
        val expireDay: Int = 30,
        val loadSpan: Int = 0
)
