/*
 * Invoked as a no-argument callback, it sends the top notice to queue one for order 1 and to queue
 * two otherwise, with no ver check, through enqueueNow rather than enqueue.
 */
package com.galmeto.commonroom.vm

import com.galmeto.base.bean.TopNotifyBean

/**
 * 按 order 把顶层通告插入对应队列的队首
 */
class DispatchTopNotifyByOrderAction(private val bean: TopNotifyBean, private val vm: ChannelMsgVm) :
    Function0<Unit> {
    override fun invoke() {
        dispatchTopNotifyByOrder()
    }

    private fun dispatchTopNotifyByOrder() {
        if (bean.order == 1) {
            vm.topNotifyManagerOne.enqueueNow(bean)
        } else {
            vm.topNotifyManagerTwo.enqueueNow(bean)
        }
    }
}
