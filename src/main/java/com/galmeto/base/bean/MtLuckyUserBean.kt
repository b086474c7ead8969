package com.galmeto.base.bean

/** The winner of one Maotai period; flag is the period. */
class MtLuckyUserBean {
    var uid: String = ""
    var nickname: String = ""
    var desc: String = ""
    var init_time: String = ""
    var flag: String = ""
}
