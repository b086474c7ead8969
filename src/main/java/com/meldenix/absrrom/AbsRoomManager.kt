/*
 * Holds the current room session, the local user's role and the room status, and broadcasts
 * changes to registered RoomStatusMonitor listeners. Subclasses enter a room through joinAsVisitor
 * or joinAsOwner, which set the session, role and in-room status before notifying monitors with
 * onRoomUpdate. minimizeWindow moves the status to the minimized window, resumeRoom returns it to
 * in-room, and exitRoom resets it to default and drops the session. Every broadcast iterates the
 * copy-on-write monitor list.
 */
package com.meldenix.absrrom

import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.RoomStatusMonitor
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbsRoomManager {

    private var session: RoomSession?= null
    /**
     * Each forEach below walks a snapshot, so a monitor added or removed during a callback only
     * affects later broadcasts; duplicates are allowed, so a monitor added twice gets every event
     * twice.
     */
    private val monitors: CopyOnWriteArrayList<RoomStatusMonitor> = CopyOnWriteArrayList()
    fun getSession(): RoomSession? {
        return session
    }

    fun setSession(session: RoomSession) {
        this.session = session
    }

    private var status: RoomStatus = RoomStatus.status_default

    private var role: RoleType = RoleType.Type_room_visitor

    fun getStatus(): RoomStatus {
        return status
    }

    fun setRole(role: RoleType) {
        this.role = role
    }

    fun getRole(): RoleType {
        return role
    }

    fun addMonitor(monitor: RoomStatusMonitor){
        monitors.add(monitor)
    }

    fun removeMonitor(monitor: RoomStatusMonitor){
        monitors.remove(monitor)
    }

    // Tells every monitor that the current session is left, then that the new one is entered
    open fun switchSession(newSession: RoomSession){
        // Monitors are told about the old session only when one was set.
        this.session?.let { current ->
            monitors.forEach { it.onRoomLeave(current) }
        }
        // Only the session changes here; status and role keep their current values.
        session = newSession
        monitors.forEach { it.onRoomEnter(newSession) }
    }

    /**
     * joinAsVisitor and joinAsOwner call this after updating state, so a monitor reading getRole
     * or getStatus in onRoomUpdate sees the new values.
     */
    open fun notifyRoomEntered(session: RoomSession){
        monitors.forEach { it.onRoomUpdate(session) }
    }

    fun resumeRoom(session: RoomSession){
        status =  RoomStatus.status_in_Room
        this.session = session
        monitors.forEach { it.onResumeFromMin(session) }
    }

    fun notifySessionChanged(){
        // The session is passed as it stands and is null before any session is set or after
        // exitRoom.
        monitors.forEach { it.onRoomSessionSet(session) }
    }

    protected fun joinAsVisitor(newSession: RoomSession){
        this.session = newSession
        this.role = RoleType.Type_room_visitor
        this.status = RoomStatus.status_in_Room
        notifyRoomEntered(newSession)
    }

    protected fun joinAsOwner(newSession: RoomSession){
        this.session = newSession
        this.role = RoleType.type_room_owner
        status = RoomStatus.status_in_Room
        notifyRoomEntered(newSession)
    }

    protected fun minimizeWindow(){
        status = RoomStatus.status_min_window
        monitors.forEach { it.onRoomClose() }
    }

    /**
     * Returns the live list, not a copy, so a subclass changing it changes who receives
     * broadcasts.
     */
    protected fun getMonitors(): CopyOnWriteArrayList<RoomStatusMonitor> {
        return monitors
    }

    fun exitRoom(){
        status = RoomStatus.status_default
        monitors.forEach { it.onRoomDetach() }
        // Cleared only after onRoomDetach, so monitors calling getSession during that callback
        // still see the room being left.
        session = null
    }

    fun clearMonitors(){
        monitors.clear()
    }
}
