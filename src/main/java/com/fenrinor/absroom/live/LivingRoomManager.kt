package com.fenrinor.absroom.live

import com.fenrinor.asbroom.RoleType

/**
 * The live room on screen, as the room's parts see it: the current user's role there (its owner, the anchor, or a
 * visitor).
 */
object LivingRoomManager {
    var roleType: RoleType = RoleType.Type_room_visitor
}
