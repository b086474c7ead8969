/*
 * Binds official message entries to list rows, showing each entry's title, a formatted send time,
 * a hidden detail button and a title color. convert hands each item to bindItem, which forwards it
 * to the holder's bindData. The holder reads its views through the layout container accessors
 * resolved against containerView. Each bind registers contentView as a child click view, so taps
 * reach the adapter's child click listener.
 */
package com.galmeto.module.chat.office

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.module.chat.R

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.chat_official_message_item.*

class OfficialMessageAdapter : BaseQuickAdapter<OfficialMsgBean, OfficialMessageAdapter.OfficialViewHolder>(R.layout.chat_official_message_item, ArrayList<OfficialMsgBean>()) {
    override fun convert(holder: OfficialViewHolder?, item: OfficialMsgBean?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: OfficialViewHolder?, bean: OfficialMsgBean?) {
        holder?.bindData(bean)
    }





    inner class OfficialViewHolder constructor(override val containerView:View?) : BaseViewHolder(containerView), LayoutContainer {


        fun bindData(bean: OfficialMsgBean?) {
            bean?.let {
                contentTv.text = it.title
                // init_time is multiplied by 1000 because formatTime reads its argument as
                // milliseconds.
                timeTv.text = formatTime(it.init_time * 1000)
                detailBtn.visibility = View.GONE



                // The title turns red when either new_jump or href is non-empty, and dark grey
                // only when both are empty; e.g. an empty new_jump with a non-empty href gives
                // red.
                if (TextUtils.isEmpty(it.new_jump) && TextUtils.isEmpty(it.href)) {
                    contentTv.setTextColor(Color.parseColor("#191919"))
                } else {
                    contentTv.setTextColor(Color.parseColor("#F3455B"))
                }


                addOnClickListener(R.id.contentView)
            }


        }

        /**
         * @return 格式化时间，判断是否为今天
         */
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
            // diff is used only within the same year; 0 means today and 1 means yesterday. Across
            // a year boundary (timestamp on 31 December, now on 1 January) it falls to -1 and the
            // full date is shown. A later day in the same year gives a negative diff, which also
            // takes the full date branch.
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

}
