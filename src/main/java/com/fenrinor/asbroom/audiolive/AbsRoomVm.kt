/*
 * Base view model for a room screen; it adds itself as a LivingRoomManager monitor when created
 * and removes itself when cleared. Subclasses implement onRoomRoleChanged. On a session change,
 * the result they pass to the callback decides the next step. True creates the room for an owner
 * or enters it as a visitor, and false leaves it. Resuming from the minimized window calls the
 * same hook with fromMin true and ignores its result.
 */
package com.fenrinor.asbroom.audiolive

import android.app.Application
import android.os.Bundle

import com.fenrinor.absroom.func.RoomTimer
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.meldenix.vm.BaseViewModel

abstract class AbsRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application),
    RoomStatusMonitor {

    abstract fun onRoomRoleChanged(
        roleType: RoleType,
        fromMin: Boolean,
        roomSession: RoomSession,
        callback: (success: Boolean) -> Unit
    )

    init {
        LivingRoomManager.addMonitor(this)
        RoomTimer.register()
    }

    override fun onRoomDataChange(roomSession: RoomSession) {
    }

    override fun onRoomDetach() {
    }

    override fun onRoomAttach() {
    }

    override fun onCleared() {
        super.onCleared()
        LivingRoomManager.removeMonitor(this)
    }

    /**
     * 按 [roleType] 身份进入房间
     *   callback(true)  房主 [LivingRoomManager.createRoom]，观众 [LivingRoomManager.enterRoom]
     *   callback(false) [LivingRoomManager.leaveRoom]
     */
    final override fun onRoomSessionChange(roomSession: RoomSession) {
        onRoomRoleChanged(LivingRoomManager.getRole(), false, roomSession) {
            if (it) {
                // The role is read again inside the callback, so if the role changes before the
                // subclass calls back, the other branch runs.
                if (LivingRoomManager.getRole() == RoleType.type_room_owner) {
                    LivingRoomManager.createRoom(roomSession)
                } else {
                    LivingRoomManager.enterRoom(roomSession)
                }
            } else {
                LivingRoomManager.leaveRoom()
            }
        }
    }

    final override fun onResumeFromMin(roomSession: RoomSession) {
        onRoomRoleChanged(LivingRoomManager.getRole(), true, roomSession) {

        }
    }
}
