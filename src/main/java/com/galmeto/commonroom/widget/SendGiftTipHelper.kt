/*
 * Decides when to fire the send-gift tip callback and persists the last show time and a
 * first-shown flag in the user preferences. bindCallback must run first because it stores the
 * callback and loads that state. The three show checks test the user's level and WeChat binding,
 * then call markShown. markShown updates memory and preferences and invokes the callback on the
 * main dispatcher. After clearCallback, a show is still recorded but notifies no one.
 */
package com.galmeto.commonroom.widget

import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SendGiftTipHelper {

    private val keyLastShownTime = "showSendGiftTip"
    private val keyFirstShown = "showSendGiftTipFirst"
    private var lastShownTime = 0L
    private var shownToday: Boolean = false
    private var firstShown: Boolean = false

    private var topCallback: (() -> Unit)? = null

    private fun loadState() {
        lastShownTime = SpUtil.getInstance(SPConstant.User.spName).getLong(keyLastShownTime)
        firstShown = SpUtil.getInstance(SPConstant.User.spName).getBoolean(keyFirstShown)
        // A stored time of zero means the tip was never shown, so it counts as not shown today.
        if (lastShownTime == 0L) {
            shownToday = false
        } else {
            val today = java.util.Calendar.getInstance()
            val shownDay =
                java.util.Calendar.getInstance().apply { time = Date(lastShownTime) }
            // Compares year and day-of-year in the default time zone. A show at 23:50 yesterday
            // has a different DAY_OF_YEAR, so shownToday becomes false.
            shownToday = shownDay.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) &&
                    shownDay.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR)
        }
    }

    fun bindCallback(showTopCall: () -> Unit) {
        topCallback = showTopCall
        loadState()
    }

    fun clearCallback() {
        topCallback = null
    }

    private fun markShown() {
        shownToday = true
        firstShown = true
        SpUtil.getInstance(SPConstant.User.spName).putBoolean(keyFirstShown, true)
        SpUtil.getInstance(SPConstant.User.spName)
            .putLong(keyLastShownTime, System.currentTimeMillis())
        // The callback is posted to the main dispatcher, so callers may trigger a show from any
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            topCallback?.invoke()
        }
    }

    fun showForLevelTwo() {
        if (shownToday) return

        // Missing user info counts as level 0, which never equals 2.
        val level = UserInfoManager.userInfo?.level ?: 0
        if (level == 2) {
            markShown()
        }

    }

    fun showOnGiftCount(giftCount: Int) {
        if (shownToday) return
        val level = UserInfoManager.userInfo?.level ?: 0
        val bindWeChat = UserInfoManager.userInfo?.isUidBindWeiXin ?: false
        // For example, giftCount 2 with level 1 and no WeChat binding shows the tip, while level 2
        // or a bound account does not.
        if (giftCount >= 2) {
            if (level <= 1 && !bindWeChat) {
                markShown()
            }
        }
    }

    fun showForBoundLevelOne() {
        // Gated by the persisted firstShown flag instead of the daily check, so any earlier show
        // from any path blocks this one permanently.
        if (firstShown) return
        val level = UserInfoManager.userInfo?.level ?: 0
        if (level != 1) return
        val bindWeChat = UserInfoManager.userInfo?.isUidBindWeiXin ?: false
        if (bindWeChat) {
            markShown()
        }
    }
}
