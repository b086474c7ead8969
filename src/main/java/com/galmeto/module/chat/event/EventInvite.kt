package com.galmeto.module.chat.event

/**
 * A guild invitation in the chat was answered: type 0 accepted, 1 refused.
 */
class EventInvite(val type: Int)
