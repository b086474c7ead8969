package com.fenrinor.asbroom

/**
 * Listener registered with LivingRoomManager. Only onRoomDetach must be
 * implemented; the others default to no-op.
 */
interface RoomStatusMonitor {

    /**
     * 房间会话变化
     * @param roomSession
     */
    fun onRoomSessionChange(roomSession: RoomSession) {}

    /**
     * 进入房间回调
     * @param errorCode
     * @param roomSession
     */
    fun onRoomEnter(errorCode: Int, roomSession: RoomSession) {}
    fun onRoomLeave(roomSession: RoomSession) {}

    /** The room's session is handed over; the user is not in it yet. */
    fun onRoomEnter(roomSession: RoomSession) {}

    /** The user is in the room: its session is set and its data may be shown. */
    fun onRoomUpdate(roomSession: RoomSession) {}

    fun onRoomSessionSet(roomSession: RoomSession?) {}

    fun onRoomClose() {}

    /** The user's own room is created (the anchor goes live). */
    fun onRoomCreate(roomSession: RoomSession) {}

    /** The room's status changes. */
    fun onStatusChanged(status: Int, roomSession: RoomSession) {}

    fun onRoomRelease() {}

    fun release() {}

    /**
     * The session may be null here, unlike in the other callbacks.
     */
    fun onRoomClose(roomSession: RoomSession?) {}

    /**
     * 当前房间数据产生变化
     * @param roomSession
     */
    fun onRoomDataChange(roomSession: RoomSession) {}

    /**
     * 房主变化回调
     * @param roomSession
     */
    fun onRoomOwnerChange(roomSession: RoomSession) {}

    fun onRoomAttach() {}

    /**
     * 房间最小化
     */
    fun onRoomDetach()


    /**
     * 最小化状态下，从最小化窗口点击进入全局界面。
     */
    fun onResumeFromMin(roomSession: RoomSession) {}

}
