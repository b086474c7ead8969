/*
 * Invoked as a no-argument callback, it queues the top notice on the view model only when the draw
 * item's ver is zero or below.
 */
package com.galmeto.commonroom.vm

import com.galmeto.base.bean.DrawBean
import com.galmeto.base.bean.TopNotifyBean

/**
 * ver <= 0 时按 order 把顶层通告加入对应队列
 */
class DispatchDrawTopNotifyAction(private val item: DrawBean, private val bean: TopNotifyBean, private val vm: ChannelMsgVm) :
    Function0<Unit> {
    override fun invoke() {
        dispatchDrawTopNotify()
    }

    private fun dispatchDrawTopNotify() {
        if (item.ver <= 0) {
            // An order of 1 picks queue one; any other value, such as 0 or 2, goes to queue two.
            if (bean.order == 1) {
                vm.topNotifyManagerOne.enqueue(bean)
            } else {
                vm.topNotifyManagerTwo.enqueue(bean)
            }
        }
    }
}
