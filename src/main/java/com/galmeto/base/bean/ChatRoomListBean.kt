package com.galmeto.base.bean

/**
 * One page of fansgroup/fansGroupManagement.
 */
data class ChatRoomListBean(val list: List<ChatRoomBean> = emptyList())
