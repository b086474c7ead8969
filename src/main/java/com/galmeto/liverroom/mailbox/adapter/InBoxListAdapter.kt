package com.galmeto.liverroom.mailbox.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailUtils
import java.util.ArrayList

class InBoxListAdapter : BaseQuickAdapter<MailBoxItemBean, BaseViewHolder>(R.layout.item_inbox_list_layout, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: MailBoxItemBean?) {
        // A null item throws here.
        bindItem(helper, item!!)
    }

    protected fun bindItem(helper: BaseViewHolder?, item: MailBoxItemBean) {
        helper?.let {

            // Long nicknames are shortened, so "abcdefg" shows as "abcde...".
            helper.itemView.findViewById<TextView>(R.id.tvMailContent).text = "一封来自${item.from_nickname.ellipsize()}的邮件"

            // Any other status leaves tvMailGet untouched, so a recycled row keeps its previous
            // text and colour.
            when (item.status) {
                0 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvMailGet).text = "未领取"
                    helper.itemView.findViewById<TextView>(R.id.tvMailGet).setTextColor(mContext.resources.getColor(R.color.color_F3455B))
                }
                1 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvMailGet).text = "过期"
                    helper.itemView.findViewById<TextView>(R.id.tvMailGet).setTextColor(mContext.resources.getColor(R.color.color_F3455B))
                }
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvMailGet).text = "已领取"
                    helper.itemView.findViewById<TextView>(R.id.tvMailGet).setTextColor(Color.parseColor("#34C0A4"))
                }
            }

            var viewhelper = MailUtils.toDate(item.init_time)
            helper.itemView.findViewById<TextView>(R.id.tvMailDate).text = MailUtils.targetTimeFormat(viewhelper)
        }
    }

    /**
     * Up to 5 characters pass unchanged; longer strings keep the first 5 plus "...".
     */
    private fun String.ellipsize(): String {
        return if (this.length > 5) {
            this.substring(0, 5) + "..."
        } else {
            this
        }
    }
}
