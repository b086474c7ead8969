package com.galmeto.liverroom.session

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
}
