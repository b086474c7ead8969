package com.galmeto.commonroom.call

/**
 * What the room's header asks the room page to do; each stays null until the page sets it.
 */
class RoomCall {
    var onUserClick: ((uid: String) -> Unit)? = null
    var onGuardCharge: ((isRenew: Boolean, uid: String, name: String, avatar: String) -> Unit)? = null
    var onCoinClick: ((uid: String) -> Unit)? = null
    var onTaskClick: ((uid: String) -> Unit)? = null
    var onWatchNumClick: (() -> Unit)? = null
    var onRealLoveClick: ((uid: String) -> Unit)? = null

    /** From a user's card: hide their lines, open a private chat with them, @ them in the chat. */
    var onShieldUser: ((uid: String) -> Unit)? = null
    var onPrivateChat: ((uid: String) -> Unit)? = null
    var onAtUser: ((uid: String, name: String, isNoWords: Boolean, isAtMode: Boolean, type: Int) -> Unit)? = null

    /** The viewer followed or unfollowed the anchor elsewhere than in the header. */
    var onFollowChanged: ((Boolean) -> Unit)? = null
}
