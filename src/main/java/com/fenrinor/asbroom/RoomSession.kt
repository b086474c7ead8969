/*
 * Describes a live room's session fields; isRoomOwner ignores ownerId and compares
 * LivingRoomManager's current role with type_room_owner.
 */
package com.fenrinor.asbroom

import com.fenrinor.absroom.live.LivingRoomManager

 interface RoomSession {
    val sessionId: String
    val roomId: String
    val ownerId: String
    val nickname: String
    val title: String
    val coverUrl: String
    val creatorName: String
    val mode: Int

    /**
     * 是否是房主
     */
    val isRoomOwner: Boolean
        get() {
            return (LivingRoomManager.getRole() == RoleType.type_room_owner)
        }
}
