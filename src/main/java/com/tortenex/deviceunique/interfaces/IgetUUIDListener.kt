/*
 * Callback receiving a UUID string; a lambda can implement it.
 */
package com.tortenex.deviceunique.interfaces

fun interface IgetUUIDListener {
    fun onUuidReceived(uuid: String)
}
