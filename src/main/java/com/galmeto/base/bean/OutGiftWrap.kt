package com.galmeto.base.bean

/**
 * A gift sent outside a room (on a moment or video): the gift and the server's result.
 */
class OutGiftWrap(val bean: GiftModel.GrabsBean, val result: GiftAnimationModel.DataBean)
