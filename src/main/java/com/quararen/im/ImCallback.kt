package com.quararen.im

/**
 * Result of an IM call made through [ImManager].
 */
interface ImCallback {
    fun onSuc()

    fun onFail(code: Int, msg: String?)
}
