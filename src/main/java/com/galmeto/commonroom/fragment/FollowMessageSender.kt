/*
 * Posts a follow message carrying the room title to the room's IM group when invoked. Reading the
 * title needs a non-null liveRoomSession, or the call throws.
 */
package com.galmeto.commonroom.fragment

import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.FollowMsg

internal class FollowMessageSender(private val fragment: RoomFragment) : () -> Unit {

    override fun invoke() {
        sendFollowMessage()
    }

    fun sendFollowMessage() {
        val followMsg = FollowMsg()
        followMsg.addCommonParams(
            fragment.liveRoomSession!!.title
        )
        ImSender.sendGroupCustomMessage(
            fragment.liveRoomSession?.roomId ?: "", followMsg, true
        )
    }
}
