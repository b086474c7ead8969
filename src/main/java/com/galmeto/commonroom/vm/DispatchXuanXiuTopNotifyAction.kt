/*
 * Invoked as a no-argument callback, it appends the top notice to the second queue when the
 * XuanXiu bean's ver is zero or below.
 */
package com.galmeto.commonroom.vm

import com.galmeto.base.bean.TopNotifyBean
import com.galmeto.base.bean.XuanXiuTopBean
import kotlin.jvm.internal.Ref

/**
 * ver <= 0 时把顶层通告加入第二队列
 */
class DispatchXuanXiuTopNotifyAction(
    private val ref: Ref.ObjectRef<XuanXiuTopBean>,
    private val vm: ChannelMsgVm,
    private val bean: TopNotifyBean
) : Function0<Unit> {
    override fun invoke() {
        dispatchXuanXiuTopNotify()
    }

    private fun dispatchXuanXiuTopNotify() {
        // The ref's element is read at invoke time, so a bean assigned to the ref after
        // construction is the one checked.
        if (ref.element.ver <= 0) {
            vm.topNotifyManagerTwo.enqueue(bean)
        }
    }
}
