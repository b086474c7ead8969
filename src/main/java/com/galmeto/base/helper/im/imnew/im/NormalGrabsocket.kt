/*
 * Wraps a system action whose payload carries a single on/off status flag.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 抢壳状态
 */
class NormalGrabsocket : SysActionMsg<NormalGrabsocket.GrabsocketStatus>(){

    class GrabsocketStatus{
        var status = false//开关
    }
}
