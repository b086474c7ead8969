/*
 * Handles a share result for the room. Type 0 forwards the event tag to the fragment's personal
 * info dialog. Any other type acts only on the tag "分享1次": it opens the friend share dialog while
 * the session is playing, and otherwise a third-party share dialog whose callback posts a follow
 * message.
 */
package com.galmeto.commonroom.fragment

import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.base.helper.im.imnew.ImSender
import com.galmeto.base.helper.im.imnew.im.FollowMsg
import com.galmeto.commonroom.dialog.FriendShareDialogFragment
import com.galmeto.commonroom.dialog.ThirdShareDialog
import com.galmeto.commonroom.session.LiveRoomSession

internal class ShareResultHandler(private val fragment: RoomFragment) {
    fun handleShareResult(shareType : Int,  eventtag : String?){
        when (shareType) {
            0 -> {
               fragment.forwardPersonalInfoDialog(eventtag)
            }
            else -> {
                if ("分享1次" == eventtag) {
                    // The cast throws if the manager's session is not a LiveRoomSession. The later
                    // liveModel read needs a non-null fragment session and model.
                    val liveRoomSession = LivingRoomManager.roomSession as LiveRoomSession
                    if (liveRoomSession.isPlaying) {
                        // 正在直播

                        val shareDialogFragment = FriendShareDialogFragment()
                        shareDialogFragment.show(fragment.childFragmentManager)
                        return
                    }

                    // 不在直播

                    val thirdShareDialog = ThirdShareDialog(
                        fragment.requireActivity(), fragment.liveRoomSession!!.liveModel!!
                    )
                    // Builds the same follow message as FollowMessageSender whenever the dialog
                    // invokes this callback.
                    thirdShareDialog.setCallback {
                        val followMsg = FollowMsg()
                        followMsg.addCommonParams(
                            fragment.liveRoomSession!!.title
                        )
                        ImSender.sendGroupCustomMessage(
                            fragment.liveRoomSession?.roomId ?: "", followMsg, true
                        )
                    }
                    thirdShareDialog.showShareDialog()
                }
            }
        }
    }
}
