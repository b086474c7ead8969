/*
 * Computes MD5 digests and renders them as hex; each call creates its own MessageDigest, so calls
 * share no state.
 */
package com.fenrinor.hapiloggerupload

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * MD5 as 32 lower-case hex digits, of a string (UTF-8, null as empty) or of a file's bytes.
 */
object Md5Utils {
    fun md5(str: String?): String {
        val digest = MessageDigest.getInstance("MD5")
        return toHex(digest.digest((str ?: "").toByteArray(Charsets.UTF_8)))
    }

    fun getMD5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            // Reads 8 KB chunks until read returns -1, so a file of any size is hashed without
            // loading it whole.
            var len = input.read(buffer)
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = input.read(buffer)
            }
        }
        return toHex(digest.digest())
    }

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        // Masking with 0xff turns a negative byte into 0..255, e.g. -1 becomes ff, so each byte
        // gives exactly two digits.
        bytes.forEach { sb.append(String.format("%02x", it.toInt() and 0xff)) }
        return sb.toString()
    }
}
