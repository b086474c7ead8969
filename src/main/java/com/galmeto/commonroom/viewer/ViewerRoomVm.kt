/*
 * Viewer-side room view model. On each room role change it applies to join the session's IM group
 * and reports the result through the callback. Leaving runs the base leave before it quits that
 * group.
 */
package com.galmeto.commonroom.viewer

import android.app.Application
import android.os.Bundle
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.galmeto.commonroom.vm.RoomVm
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager

/**
 * The viewer's room: entering is joining the room's IM group, leaving quits it.
 */
class ViewerRoomVm(application: Application, bundle: Bundle?) : RoomVm(application, bundle) {

    override fun onRoomRoleChanged(
        roleType: RoleType,
        fromMin: Boolean,
        roomSession: RoomSession,
        callback: (success: Boolean) -> Unit
    ) {
        // The role and fromMin are not read, so every role change sends the same join request for
        // the session's id.
        TIMGroupManager.getInstance().applyJoinGroup(roomSession.sessionId, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                showToast(desc)
                callback(false)
            }

            override fun onSuccess() {
                callback(true)
            }
        })
    }

    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
        // The quit passes no callback, so its outcome is not reported.
        TIMGroupManager.getInstance().quitGroup(roomSession.sessionId, null)
    }
}
