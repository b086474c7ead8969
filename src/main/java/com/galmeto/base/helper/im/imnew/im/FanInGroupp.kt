/*
 * Read-only fan group details, each field defaulting to an empty string or zero.
 */
package com.galmeto.base.helper.im.imnew.im

class FanInGroupp {
    val nickname: String = ""
    val fans_level: String = ""//粉丝团等级
    val fans_name: String = ""//粉丝团名称
    val userid: String = ""
    val uid: String = ""
    val fansTalk: Int = 0//是否自由发言
}
