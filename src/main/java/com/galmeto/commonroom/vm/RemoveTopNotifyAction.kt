/*
 * Removes a captured top notice from the view model: the first notice manager for order 1, and the
 * second for any other order.
 */
package com.galmeto.commonroom.vm

import com.galmeto.base.bean.TopNotifyBean

internal class RemoveTopNotifyAction(
    private val bean: TopNotifyBean,
    private val vm: ChannelMsgVm
) : () -> Unit {
    override fun invoke() {
        removeTopNotify()
    }

    fun removeTopNotify() {
        if (bean.order == 1) {
            vm.topNotifyManagerOne.remove(bean)
        } else {
            vm.topNotifyManagerTwo.remove(bean)
        }
    }
}
