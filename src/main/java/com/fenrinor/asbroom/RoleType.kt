package com.fenrinor.asbroom

/**
 * Room owner and visitor. Compared against LivingRoomManager.getRoomRole().
 */
enum class RoleType {
    type_room_owner,  //房主
    Type_room_visitor    //观众
}
