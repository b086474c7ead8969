/*
 * Counts non-overlapping occurrences of key and returns 0 if either string is empty; for example,
 * "000000" with "0000" counts 1.
 */
package com.tortenex.deviceunique

import android.text.TextUtils

fun countOccurrences(countStr: String, key: String): Int {
    var count = 0
    if (TextUtils.isEmpty(countStr) || TextUtils.isEmpty(key)) {
        return count
    }
    var indexOfKey = countStr.indexOf(key)
    while (indexOfKey != -1) {
        count++
        indexOfKey = countStr.indexOf(key, indexOfKey + key.length)
    }
    return count
}
