package com.galmeto.base.bean

/**
 * A fan entering the room, queued for the fan-group barrage; type 1 or 2 picks the background.
 */
data class FanDanMuBean(val useername: String = "", val type: Int = 0)
