package com.galmeto.base.constants

/**
 * 请求码常量
 */
object RequstCodeConstance {
    //直播间播放动画请求码
    val REQUST_CODE_ROOM_ANIMAL = 3209
}
