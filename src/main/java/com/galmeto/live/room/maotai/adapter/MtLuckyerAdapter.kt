/*
 * Binds winner records into list rows that show the id, nickname and draw time, plus a description
 * whose period marker is tinted.
 */
package com.galmeto.live.room.maotai.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MtLuckyUserBean
import com.galmeto.commonroom.R

class MtLuckyerAdapter : BaseQuickAdapter<MtLuckyUserBean, BaseViewHolder>(R.layout.item_mt_lucky_layout, listOf()) {
    protected fun bindItem(holder: BaseViewHolder?, item: MtLuckyUserBean) {
        // The base adapter passes a nullable holder, so a null row is skipped.
        holder ?: return
        holder.itemView.findViewById<TextView>(R.id.tv_lucky_id).text = "ID:"+item.uid
        holder.itemView.findViewById<TextView>(R.id.tv_lucky_nick).text = item.nickname
        val string = SpannableString(item.desc)
        // Tints from the first 第 through the first 期, inclusive; for "在第12期中奖", 第 is index 1 and 期
        // is index 4, so the span covers indices 1 to 5 exclusive.
        string.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.color_eddfb0)),
            string.indexOf("第"), string.indexOf("期") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.itemView.findViewById<TextView>(R.id.tv_lucky_desc).text = string
        holder.itemView.findViewById<TextView>(R.id.tv_lucky_time).text = "开奖时间:  "+item.init_time
    }

    /**
     * Every row the base adapter binds goes through bindItem.
     */
    override fun convert(holder: BaseViewHolder?, item: MtLuckyUserBean) {
        bindItem(holder, item)
    }
}
