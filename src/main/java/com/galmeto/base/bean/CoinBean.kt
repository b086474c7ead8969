package com.galmeto.base.bean

/** The user's coin balance, as text. */
class CoinBean {
    var coin_ramin: String? = null
}
