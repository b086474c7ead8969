package com.fenrinor.absroom.live

import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.meldenix.absrrom.AbsRoomManager

/**
 * The live room on screen, as the room's parts see it: its session, the current user's role there (its owner, the
 * anchor, or a visitor) and the monitors told of each step.
 */
object LivingRoomManager : AbsRoomManager() {

    /** The session, under the name most of the room's code reads it by. */
    val session: RoomSession?
        @JvmName("session") get() = getSession()

    fun currentSession(): RoomSession? = getSession()

    fun getCurrentSession(): RoomSession? = getSession()

    /** The current user's role in the room. */
    val roleType: RoleType
        @JvmName("roleType") get() = getRole()

    fun getRoleType(): RoleType = getRole()

    fun getUserRoleType(): RoleType = getRole()

    fun setRoleType(role: RoleType) = setRole(role)

    /** The anchor's screen is gone: whoever opens a room next starts as a visitor. */
    fun release() = setRole(RoleType.Type_room_visitor)

    /**
     * A room screen hands over the session it opens: the monitors leave the previous room and get the new one, then
     * the room view models decide whether it is created or entered.
     */
    fun joinRoom(roomSession: RoomSession) {
        switchSession(roomSession)
        setSession(roomSession)
        getMonitors().forEach { it.onRoomSessionChange(roomSession) }
    }

    fun enterRoom(roomSession: RoomSession) {
        joinAsVisitor(roomSession)
    }

    fun createRoom(roomSession: RoomSession) {
        joinAsOwner(roomSession)
    }

    fun getRoomSession() = getSession()

    /** The room the anchor runs, as the anchor's tools (the race) read it. */
    fun getAnchorManager(): RoomSession? = getSession()

    fun leaveRoom() {
        getSession()?.let { current -> getMonitors().forEach { it.onRoomLeave(current) } }
        exitRoom()
    }
}
