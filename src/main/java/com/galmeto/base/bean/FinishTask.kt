/*
 * Wraps a single desctxt string as an immutable data value.
 */
package com.galmeto.base.bean

data class FinishTask(val desctxt:String)
