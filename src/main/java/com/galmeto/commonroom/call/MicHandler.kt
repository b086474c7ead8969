package com.galmeto.commonroom.call

/**
 * The link-mic actions a room's page hands to its link-mic view: call or take off a linked member (the room owner),
 * go up or down the mic (a viewer).
 */
class MicHandler {
    private var callMember: ((userId: String, userName: String) -> Unit)? = null
    private var kickMember: ((userId: String) -> Unit)? = null
    var onUpMic: (() -> Unit)? = null
    var onDownMic: (() -> Unit)? = null

    fun setCallMember(call: (userId: String, userName: String) -> Unit) { callMember = call }
    fun getCallMember() = callMember
    fun setKickMember(call: (userId: String) -> Unit) { kickMember = call }
    fun getKickMember() = kickMember
    fun upMic() { onUpMic?.invoke() }
    fun downMic() { onDownMic?.invoke() }
}
