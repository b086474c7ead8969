/*
 * Data holder pairing an Operation message with an integer user action.
 */
package com.galmeto.module.chat.bean

data class BannedWorld(val msg: Operation,val userAction: Int)
