package com.galmeto.base.bean

/** /pk/getPKStatus: the PK stage the anchor is in and the seconds left in it. */
class PKStateBean {
    var stage: Int = 0
    var time: Long = 0
}
