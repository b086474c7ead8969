package com.galmeto.commonroom.session

import com.fenrinor.asbroom.RoomSession
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager

/**
 * Room values read through liveModel fall back to an empty string while it is null.
 */
abstract class LiveRoomSession : RoomSession {

    var liveModel: LiveModel? = null
    var entenModel: EntenModel? = null

    var isReady = false

    companion object {
        val STATE_IDLE = 0
        val STATE_PREPARING = 1
        val STATE_PLAYING = 2

        /** Room modes an anchor picks before going live: normal, activity (mic queue), make-friends. */
        val defaultState = 0
        val activeState = 1
        val mkfState = 2
    }

    /**
     * Starts idle. isPreparing and isPlaying compare against this single value, so at most one of
     * them is true.
     */
    var state = STATE_IDLE

    val isPreparing: Boolean get() = (state == STATE_PREPARING)

    fun isPlaying(): Boolean = (state == STATE_PLAYING)

    override val roomId: String
       get() = liveModel?.avRoomId ?: ""

    fun getRoomName(): String {
       return liveModel?.uid ?: ""
    }

    fun getAnchorId(): Int {
      // Taken from the logged-in user rather than from liveModel.
      return UserInfoManager.getUserId()
    }

    fun getAnchorRtcUid(): String {
       return liveModel?.group_id ?: ""
    }

    fun anchorInfo(): String {
       return liveModel?.group_id ?: ""
    }

    fun getAnchorName(): String {
       return liveModel?.steamurl?.getOrNull(0) ?: ""
    }

    fun getAnchorImage(): String {
       return liveModel?.cover ?: ""
    }

    fun getAnchorNickName(): String {
       return liveModel?.steamurl?.getOrNull(0) ?: ""
    }

    /** The room's IM group, where its chat goes. */
    fun getChannalId(): String = sessionId

    fun getAnchorUid(): String = liveModel?.host?.uid ?: ""

    /** A make-friends (交友) room. */
    fun isJyRoom(): Boolean = liveModel?.room_type == 2

    /** Set while the room hides the anchor's PK rank. */
    var pkLevelHidden = false

    fun isPkLevelHidden(): Boolean = pkLevelHidden

    /** The room runs an activity (its entry shows in the footer). */
    fun hasActivity(): Boolean = (entenModel?.room_activities ?: 0) != 0

    /** 0: a normal live, where gifts are sent. */
    fun liveType(): Int = liveModel?.room_type ?: 0

    var isAutoPlay = false
    var isFullMode = false
    private var isMinimized = false
    var isMuted = false
    var isHidden = false
    var isLocked = false
    var isChatEnabled = true

    var enterTime = 0L
    var exitTime = 0L
}
