package com.galmeto.base.bean

/**
 * Splash cover: the image shown during the countdown, the page a tap opens (href, title), and the
 * referer the app keeps for later use. An empty image means no cover.
 */
data class BootImg(
    val image: String = "",
    val href: String = "",
    val title: String = "",
    val last_referer: String = ""
)
