/*
 * Immutable value carrying two user identifier strings and a command string.
 */
package com.galmeto.module.chat.bean

data class Operation(val uid: String, val auid: String, val command: String)
