/*
 * Delivers a single result to onResult, and that result may be null.
 */
package com.quararen.ut.callback

interface Callback<T> {
    fun onResult(bean: T?)
}
