package com.galmeto.commonroom.vm

import com.galmeto.base.bean.AllWorldModel
import com.galmeto.base.bean.TopNotifyBean
import kotlin.jvm.functions.Function0

/**
 * ver <= 0 时按 order 把顶层通告加入对应队列
 */
class DispatchTopNotifyAction(private val item: AllWorldModel, private val bean: TopNotifyBean, private val vm: ChannelMsgVm) :
    Function0<Unit> {
    override fun invoke() {
        dispatchTopNotify()
    }

    private fun dispatchTopNotify() {
        // A positive ver drops the notice. Only order 1 uses queue one; any other order value goes
        // to queue two.
        if (item.ver <= 0) {
            if (bean.order == 1) {
                vm.topNotifyManagerOne.enqueue(bean)
            } else {
                vm.topNotifyManagerTwo.enqueue(bean)
            }
        }
    }
}
