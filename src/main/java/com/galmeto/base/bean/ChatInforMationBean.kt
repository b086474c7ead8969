/*
 * Immutable value class of four fields; fans_level is a string, the other three integers.
 */
package com.galmeto.base.bean

data class ChatInforMationBean(val fans_level:String,val is_anchor:Int,val nowords:Int,val online:Int) {
}
