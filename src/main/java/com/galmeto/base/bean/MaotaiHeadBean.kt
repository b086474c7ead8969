package com.galmeto.base.bean

/** The Maotai page's head: the period running and the awards (vouchers) the user holds. */
class MaotaiHeadBean {
    var periodical: Int = 0
    var myAward: Int = 0
}
