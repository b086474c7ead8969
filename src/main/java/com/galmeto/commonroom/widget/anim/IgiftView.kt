/*
 * Contract for one animation slot that AnimationFactory checks for idleness, offers models to, and
 * clears.
 */
package com.galmeto.commonroom.widget.anim

import androidx.annotation.WorkerThread
import com.galmeto.base.bean.GiftAnimationModel

/**
 *  动画轨道
 */
interface IgiftView {
    //是否空闲
    @get:WorkerThread
    val isIdle: Boolean
    //是否可以处理
    @WorkerThread
    fun canHandle(giftTrackMode: GiftAnimationModel): Boolean

    @WorkerThread
    fun display(anyTrackMode: GiftAnimationModel)

    fun clear()
}
