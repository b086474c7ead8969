/*
 * Extends PlayAble with video and user accessors; implementers must supply ids and status, while
 * title and nick default to empty.
 */
package com.galmeto.base.bean

interface IsmallVideoPlayAble : PlayAble {
    fun getVideoId():String
    fun getVideoTitte():String{return ""}
    fun getVideoAuthStatus():String
    fun getUserId():String
    fun getUserNick():String{return ""}
}
