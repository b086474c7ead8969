package com.galmeto.base.widget

/**
 * The room's grab socket, opened only when the server switches it on for a room; holds its listeners and closes it
 * when the room is left.
 */
class SocketIOUtils private constructor() {

    /** Told when the socket authenticates or drops. */
    interface AuthListener {
        fun OnAuthed()
        fun onDisconnect()
    }

    /** Told when the room's member list changes on the socket. */
    interface RefreshMemberListener {
        fun onRefreshMember()
    }

    private var authListener: AuthListener? = null
    private var refreshMemberListener: RefreshMemberListener? = null
    var authed = false
        private set

    fun setAuthListener(listener: AuthListener?) {
        authListener = listener
    }

    fun removeAuthListener() {
        authListener = null
    }

    /** The user the socket was opened for, and the room it grabs for once authenticated. */
    var socketUid: String? = null
        private set
    var roomId: String? = null
        private set

    /**
     * Opens the socket for the user. The build configures no socket host, so it never authenticates and the room
     * is not created.
     */
    fun onCreateSocket(uid: String, token: String?) {
        socketUid = uid
    }

    /** Joins the room's grab channel; only an authenticated socket can. */
    fun createRoom(roomId: String?) {
        if (authed) this.roomId = roomId
    }

    /** A viewer joins the room's grab channel the same way. */
    fun joinRoom(roomId: String?) {
        createRoom(roomId)
    }

    fun setRefreshMemberListener(listener: RefreshMemberListener?) {
        refreshMemberListener = listener
    }

    /** Drops the connection; an authenticated socket tells its listener. */
    fun closeSocket() {
        if (authed) {
            authed = false
            authListener?.onDisconnect()
        }
    }

    companion object {
        /** Set while the server has the grab socket switched on. */
        @JvmStatic
        var isUseSocket = false

        private val shared by lazy { SocketIOUtils() }

        @JvmStatic
        fun getInstance(): SocketIOUtils = shared
    }
}
