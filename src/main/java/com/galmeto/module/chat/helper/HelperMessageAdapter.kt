/*
 * Renders helper notification rows with a title, a time label and a detail button, and makes the
 * whole content view clickable through the adapter's child-click mechanism. formatTime compares
 * the calendar year and day of year against now to choose between a today label, a yesterday label
 * and a full date.
 */
package com.galmeto.module.chat.helper

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.HelperMsgBean
import com.galmeto.module.chat.R

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.chat_helper_message_item.*

class HelperMessageAdapter : BaseQuickAdapter<HelperMsgBean, HelperMessageAdapter.HelperViewHolder>(R.layout.chat_helper_message_item, ArrayList()) {
    override fun convert(holder: HelperViewHolder?, item: HelperMsgBean?) {
        convertHelper(holder, item)
    }

    protected open fun convertHelper(holder: HelperViewHolder?, item: HelperMsgBean?) {
        holder?.bind(item)
    }

    inner class HelperViewHolder(override val containerView: View?) : BaseViewHolder(containerView), LayoutContainer {
        fun bind(helperMsgBean: HelperMsgBean?) {
            helperMsgBean?.run {
                contentTv.text = title
                // Multiplying init_time by 1000 turns seconds into the milliseconds that
                // formatTime expects.
                timeTv.text = formatTime(init_time * 1000)

                // The detail button shows only when the item is flagged for detail and has a
                // non-empty href; otherwise it is removed from the layout.
                if (helperMsgBean.isIs_show_detail && !TextUtils.isEmpty(helperMsgBean.href)) {
                    detailBtn.visibility = View.VISIBLE
                } else {
                    detailBtn.visibility = View.GONE
                }

                addOnClickListener(R.id.contentView)
            }
        }

        private fun formatTime(timeMills: Long): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeMills
            val today = Calendar.getInstance()
            val Year_1 = calendar[Calendar.YEAR]
            val Day_1 = calendar[Calendar.DAY_OF_YEAR]
            val Year_2 = today[Calendar.YEAR]
            val Day_2 = today[Calendar.DAY_OF_YEAR]
            calendar.clear()
            today.clear()
            // For example, day 100 and a current day of 101 in the same year give 1 and the
            // yesterday label. Day 365 of last year viewed on day 1 gives yearDiffer 1, so d is -1
            // and the full date shows, even though only a day has passed.
            val dayDiffer = Day_2 - Day_1
            val yearDiffer = Year_2 - Year_1
            val d = if (yearDiffer == 0 && dayDiffer <= 1) {
                dayDiffer
            } else {
                -1
            }
            // A timestamp on a later day this year gives a negative difference, and both the -1
            // case and the else case print the full date.
            return when (d) {
                -1 -> {
                    val sf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                    sf.format(timeMills)
                }
                0 -> {
                    val sf = SimpleDateFormat("今天 HH:mm")
                    sf.format(timeMills)
                }
                1 -> {
                    val sf = SimpleDateFormat("昨天 HH:mm")
                    sf.format(timeMills)
                }
                else -> {
                    val sf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                    sf.format(timeMills)
                }
            }
        }
    }
}
