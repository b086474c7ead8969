/*
 * Downcasts the shared room UI call to LiverRoomUicall; any other runtime type throws
 * ClassCastException.
 */
package com.galmeto.liverroom.ext

import com.galmeto.commonroom.call.CallManager
import com.galmeto.liverroom.call.LiverRoomUicall
import com.galmeto.commonroom.call.RoomUIcall

fun CallManager.getLiverRoomUiCall(): LiverRoomUicall {
return uiCall as LiverRoomUicall
}

fun RoomUIcall.getLiverRoomUiCall(): LiverRoomUicall = this as LiverRoomUicall

/**
 * Renamed on the JVM because it clashes with the extension's static signature.
 */
@JvmName("liverRoomUiCallOf")
fun getLiverRoomUiCall(uiCall: RoomUIcall): LiverRoomUicall = uiCall.getLiverRoomUiCall()
