/*
 * Binds online reminder entries to rows. The message is rendered as HTML with the nickname
 * highlighted in red, and the time is formatted from a seconds timestamp as today, yesterday or a
 * full date.
 */
package com.galmeto.module.chat.online

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.OnlineTipBean
import com.galmeto.module.chat.R

import java.text.SimpleDateFormat
import java.util.Calendar

class OnlineRemindAdapter : BaseQuickAdapter<OnlineTipBean, BaseViewHolder>(R.layout.chat_online_message_item, ArrayList<OnlineTipBean>()) {
    override fun convert(helper: BaseViewHolder, item: OnlineTipBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: OnlineTipBean) {
        val str = item?.let {
            // Every exact, case-sensitive occurrence of the nickname is wrapped in a red font tag
            // with a leading space; e.g. message "Amy is online" with nickname "Amy" becomes
            // "<font color='#F3455B'> Amy</font> is online".
            it.message.replace(it.nickname, "<font color='#F3455B'> ${item.nickname}" + "</font>", false)
        }
        helper.setText(R.id.contentTv, Html.fromHtml(str))
        // init_time is converted to Long before the multiplication, so the seconds-to-milliseconds
        // product is computed in 64 bits.
        helper.setText(R.id.timeTv, formatTime(item.init_time.toLong() * 1000))
    }

    private fun formatTime(timestamp: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        val calNow = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val DayOfYear = cal[Calendar.DAY_OF_YEAR]
        val yearNow = calNow[Calendar.YEAR]
        val DayOfYearNow = calNow[Calendar.DAY_OF_YEAR]
        cal.clear()
        calNow.clear()
        // Only the same year counts: a difference of 0 shows today and 1 shows yesterday. A year
        // boundary, or a later day in the same year, gives the full date.
        val diff = if (yearNow - year == 0 && DayOfYearNow - DayOfYear <= 1) {
            DayOfYearNow - DayOfYear
        } else {
            -1
        }
        when (diff) {
            0 -> return SimpleDateFormat("今天 HH:mm").format(timestamp)
            1 -> return SimpleDateFormat("昨天 HH:mm").format(timestamp)
            else -> return SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timestamp)
        }
    }
}
