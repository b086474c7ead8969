/*
 * Invoked as a no-argument callback, it appends the top notice to the view model's second queue
 * when the MtGrabAward item's ver is zero or below, without consulting order.
 */
package com.galmeto.commonroom.vm

import com.galmeto.base.bean.MtGrabAwardBean
import com.galmeto.base.bean.TopNotifyBean

/**
 * ver <= 0 时把顶层通告加入第二队列
 */
class DispatchMtGrabAwardTopNotifyAction(
    private val item: MtGrabAwardBean,
    private val vm: ChannelMsgVm,
    private val bean: TopNotifyBean
) : Function0<Unit> {
    override fun invoke() {
        dispatchMtGrabAwardTopNotify()
    }

    private fun dispatchMtGrabAwardTopNotify() {
        if (item.ver <= 0) {
            vm.topNotifyManagerTwo.enqueue(bean)
        }
    }
}
