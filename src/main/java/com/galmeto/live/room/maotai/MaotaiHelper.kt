/*
 * Holds the newest count state in one shared singleton, and update ignores beans from older
 * periods.
 */
package com.galmeto.live.room.maotai

import kotlin.math.max

object MaotaiHelper {
    var num = 0
    var totalNum = 0
    var periodical = 0

    fun update(maotai: MaotaiBean) {
        if (maotai.periodical == periodical) {
            // In the same period num only grows: stored 7 with incoming 5 keeps 7.
            num = max(num, maotai.num)
            totalNum = maotai.totalNum
            periodical = maotai.periodical
        } else if (maotai.periodical > periodical) {
            num = maotai.num
            totalNum = maotai.totalNum
            periodical = maotai.periodical
        }
    }
}
