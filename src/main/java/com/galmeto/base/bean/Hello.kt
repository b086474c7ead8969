package com.galmeto.base.bean

/**
 * A preset greeting; its id is what sendGreet sends.
 */
data class Hello(val id: String = "", val content: String = "")
