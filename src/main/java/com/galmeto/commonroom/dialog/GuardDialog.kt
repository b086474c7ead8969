package com.galmeto.commonroom.dialog

import android.app.AlertDialog
import android.content.Context
import com.galmeto.base.bean.GuardWeek

/**
 * This week's guard of the room, shown as soon as it is made: the guard (tap to see them) and, for viewers, the way
 * to become the anchor's guard.
 */
class GuardDialog(context: Context, isRoomOwner: Boolean, guardWeek: GuardWeek?, listener: onGuardChargeListener) {

    interface onGuardChargeListener {
        fun onCharge()
        fun onUserClick(uid: String)
    }

    init {
        val guard = guardWeek?.takeIf { it.uid.isNotEmpty() }
        val builder = AlertDialog.Builder(context)
            .setTitle("本周守护")
            .setMessage(guard?.nickname ?: "虚位以待")
        if (guard != null) builder.setNeutralButton("查看") { _, _ -> listener.onUserClick(guard.uid) }
        if (!isRoomOwner) builder.setPositiveButton("开通守护") { _, _ -> listener.onCharge() }
        builder.show()
    }
}
