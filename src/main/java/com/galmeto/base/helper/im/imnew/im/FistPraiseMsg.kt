package com.galmeto.base.helper.im.imnew.im

/**
 * 房间第一个点赞信息
 */
class FistPraiseMsg : RoomActionMsg() {

}
