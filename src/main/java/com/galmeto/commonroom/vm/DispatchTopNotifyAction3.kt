/*
 * Runs as a no-argument callback that sends the captured notice to a notice manager. It acts only
 * when the model's ver is not positive.
 */
package com.galmeto.commonroom.vm

import com.galmeto.base.bean.AllWorldModel
import com.galmeto.base.bean.TopNotifyBean

internal class DispatchTopNotifyAction3(
    private val model: AllWorldModel,
    private val bean: TopNotifyBean,
    private val vm: ChannelMsgVm
) : () -> Unit {
    override fun invoke() {
        dispatchTopNotify()
    }

    fun dispatchTopNotify() {
        // With ver at 1 or more, nothing is enqueued and the notice is dropped without any signal.
        if (model.ver <= 0) {
            if (bean.order == 1) {
                vm.topNotifyManagerOne.enqueue(bean)
            } else {
                vm.topNotifyManagerTwo.enqueue(bean)
            }
        }
    }
}
