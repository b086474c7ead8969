/*
 * Reacts to a dialog being dismissed by leaving the live room and then running the view model's
 * finish callback.
 */
package com.galmeto.commonroom.vm

import androidx.fragment.app.DialogFragment
import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

internal class ExitRoomDialogListener(private val vm: ChannelMsgVm) :
    BaseDialogFragment.BaseDialogListener {
    override fun onDismiss(dialog: DialogFragment, any: Any) {
        super.onDismiss(dialog, any)
        // The room is exited first. The callback is skipped when it is null.
        LivingRoomManager.exitRoom()
        vm.finishCallback?.invoke()
    }
}
