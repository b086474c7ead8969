package com.galmeto.liverroom.session

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.commonroom.session.LiveRoomSession

/*
* 描述: 主播端房间快照
* */
class LiverRoomSession : LiveRoomSession() {
    /**
     * Reading any of these lateinit fields before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var secretCode: String

    lateinit var latitude: String

    lateinit var longitude: String

    lateinit var address: String

    var isFlagOne = false

    var isFlagTwo = false

    var isFlagThree = false

    var sessionTag: String = ""

    /** The anchor's live time today before this live (seconds, as startlive reports it). */
    var totaltime: String = "0"

    override val sessionId: String get() = liveModel?.group_id ?: ""
    override val ownerId: String get() = UserInfoManager.getUserId().toString()
    override val nickname: String get() = getAnchorName()
    override val title: String get() = liveModel?.host?.uid ?: ""
    override val coverUrl: String get() = getAnchorImage()
    /** The address the anchor pushes to. */
    override val creatorName: String get() = liveModel?.steamurl?.firstOrNull() ?: ""
    override val mode: Int get() = state
}
