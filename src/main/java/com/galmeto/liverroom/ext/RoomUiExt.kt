package com.galmeto.liverroom.ext

import com.galmeto.commonroom.call.CallManager
import com.galmeto.liverroom.call.LiverRoomUicall

/**
 * The cast throws ClassCastException unless the registered call is a LiverRoomUicall.
 */
fun CallManager.getLiverRoomUiCall(): LiverRoomUicall {
return uiCall as LiverRoomUicall
}
