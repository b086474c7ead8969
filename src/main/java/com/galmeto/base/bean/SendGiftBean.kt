package com.galmeto.base.bean

/** The result of a gift sent from the room gift panel: the server's message. */
class SendGiftBean(val message: String?)
