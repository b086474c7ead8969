/*
 * Applies one incoming gift to the room view model. It may update the day's shell total, routes
 * the gift to the big or regular animation queue, then notifies the gift animation listener for
 * gifts with a positive multiplier.
 */
package com.galmeto.commonroom.vm

import android.text.TextUtils
import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.ShellBean
import com.galmeto.commonroom.session.LiveRoomSession

internal class HandleGiftMessageAction(
    private val giftModel: GiftAnimationModel,
    private val vm: ChannelMsgVm
) : () -> Unit {
    override fun invoke() {
        handleGiftMessage()
    }

    fun handleGiftMessage() {
        // Falls back to this default when no session, host or username exists. A gift with no
        // recipient, or with this recipient, counts as sent to the anchor.
        var anchorName = "主播"
        (LivingRoomManager.session as LiveRoomSession?)?.liveModel?.host?.let {
            anchorName = it.username ?: "主播"
        }
        // Gifts to the anchor paid in coin type "0" update the day's shell total
        if (TextUtils.isEmpty(giftModel.otherName) || giftModel.otherName == anchorName) {
            if (!TextUtils.isEmpty(giftModel.grab_shell_price) && !TextUtils.isEmpty(giftModel.coinType) && giftModel.coinType == "0") {
                val dayRemainShell = giftModel.data.dailyShell
                val shellBean = ShellBean()
                shellBean.day = giftModel.data.day
                // Without a daily figure the total accumulates. For example, current 10.0, price
                // "2.5" and amount 4 give 20.0. An unparsable price throws NumberFormatException.
                if (TextUtils.isEmpty(dayRemainShell)) {
                    if (!TextUtils.isEmpty(giftModel.grab_shell_price)) {
                        shellBean.shell =
                            (vm.shellBeanLiveData.value?.shell ?: 0.0) + giftModel.grab_shell_price.toDouble() * giftModel.giftAmount
                        vm.shellBeanLiveData.value = shellBean
                    }
                } else {
                    // A daily figure from the message replaces the running total instead of adding
                    // to it.
                    if (!TextUtils.isEmpty(dayRemainShell)) {
                        shellBean.shell = dayRemainShell.toDouble()
                        vm.shellBeanLiveData.value = shellBean
                    }
                }
            }
        }
        // A cid of "2" queues a big animation and refreshes the hot rank; any other cid goes to
        // the track animation.
        if (giftModel.cid == "2") {
            vm.bigAnimationFactory.enqueue(giftModel)
            vm.refreshHotRank()
        } else {
            vm.animationFactory.onNewTrackArrive(giftModel)
        }

        // A missing or empty mutil yields -1, so only values of 1 or more fire the listener.
        // Non-numeric text throws.
        val multi = giftModel.data?.mutil?.takeIf {
            it.isNotEmpty()
        }?.toInt() ?: -1
        if (multi > 0) {
            vm.giftAnimationListener?.invoke(giftModel)
        }
    }
}
