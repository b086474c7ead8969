package com.galmeto.commonroom.viewer

import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.commonroom.session.LiveRoomSession

/**
 * A live room a viewer entered: its IM group is the session, the anchor's uid its title, the stream its "nickname"
 * (what the player plays).
 */
class ViewerRoomSession(liveModel: LiveModel, entenModel: EntenModel?) : LiveRoomSession() {

    init {
        this.liveModel = liveModel
        this.entenModel = entenModel
    }

    override val sessionId: String get() = liveModel?.group_id ?: ""
    override val ownerId: String get() = liveModel?.host?.uid ?: ""
    override val nickname: String get() = getAnchorName()
    override val title: String get() = liveModel?.host?.uid ?: ""
    override val coverUrl: String get() = getAnchorImage()
    override val creatorName: String get() = liveModel?.host?.username ?: ""
    override val mode: Int get() = liveModel?.room_type ?: 0
}
