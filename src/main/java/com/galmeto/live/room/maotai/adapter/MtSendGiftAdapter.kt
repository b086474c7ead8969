/*
 * Binds gift-sending flow records into list rows, showing id, nickname, gift description and time.
 * The constructor's type picks the text color of the id and gift columns only, while nickname and
 * time keep their layout colors.
 */
package com.galmeto.live.room.maotai.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.commonroom.R

class MtSendGiftAdapter(val type: Int) :
    BaseQuickAdapter<MtGrabFlowBean, BaseViewHolder>(R.layout.item_mt_sendgift, listOf()) {
    protected fun bindItem(holder: BaseViewHolder?, item: MtGrabFlowBean) {
        holder ?: return
        // Type 0 uses color_eddfb0 and any other value uses white, and one of these is set on
        // every bind.
        if (type == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id)
                .setTextColor(mContext.resources.getColor(R.color.color_eddfb0))
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_gift)
                .setTextColor(mContext.resources.getColor(R.color.color_eddfb0))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id)
                .setTextColor(mContext.resources.getColor(R.color.white))
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_gift)
                .setTextColor(mContext.resources.getColor(R.color.white))
        }
        // The uid is shown as is, with no "ID:" prefix, unlike the winner list.
        holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id).text = item.uid
        holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_nick).text = item.nickname
        holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_gift).text = item.grab_desc
        holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_time).text = item.init_time
    }

    /**
     * Every row the base adapter binds goes through bindItem.
     */
    override fun convert(holder: BaseViewHolder?, item: MtGrabFlowBean) {
        bindItem(holder, item)
    }
}
