package com.fenrinor.asbroom

/**
 * Live room state: initial, shown in full, or minimized to a window.
 */
enum class RoomStatus {
    //初始化状态
    status_default,
    //正常在直播间
    status_in_Room,
    //正常在外  最小化了
    status_min_window
}
