package com.galmeto.base.bean

/**
 * A line of the room's gift list: its text and the reward type whose icon leads it.
 */
class GiftLineBean(val msg: CharSequence, val type: Int)
