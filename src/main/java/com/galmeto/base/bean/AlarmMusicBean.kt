/*
 * Holds a title, a file path and a mutable selection flag, compared by value.
 */
package com.galmeto.base.bean

data class AlarmMusicBean(var title:String,var filePath:String,var isSelect:Boolean) {
}
