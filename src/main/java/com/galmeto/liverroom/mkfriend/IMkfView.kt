/*
 * Seat view contract: bind a stream bean, reset, toggle voice; setConnected defaults to nothing.
 */
package com.galmeto.liverroom.mkfriend

import com.galmeto.base.bean.ActivityPlayUrlBean

interface IMkfView {
    fun bindSeat(seat: ActivityPlayUrlBean)
    fun reset()
    fun setVoiceOn(on: Boolean)
    fun setConnected(connected: Boolean){}
}
