package com.galmeto.base.bean

/**
 * One entry of a drop-down choice (a race's reward type, gift or number limit): the id sent back
 * to the server and the name shown.
 */
class ItemBean(val id: Int, val name: String)
