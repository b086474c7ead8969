/*
 * Binds one row of the gift-sending ranking: avatar, nickname, formatted amount sent, and a rank
 * marker. The marker is a medal icon for the first three rows and a number for the rest.
 */
package com.galmeto.commonroom.dialog

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SendTop
import com.galmeto.base.utils.Utility
import com.galmeto.commonroom.R

import kotlinx.android.synthetic.main.item_sendtop.view.*

/**
 * Describe: 送礼物排行榜
 *
 */
class SendTopAdapter : BaseQuickAdapter<SendTop, BaseViewHolder>(R.layout.item_sendtop, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: SendTop) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SendTop) {
        ImageLoader.with(mContext).load(item.avatar).error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .into(helper.itemView.ivAvatar)
        helper.itemView.tvName.text = item.nickname
        val sendTotal = item.numval
        helper.itemView.tvSend.text = "送出${Utility.numformat(sendTotal.toDouble())}"
        // The rank comes from searching the adapter's list, so it is the first index of an equal
        // item, or -1 if none matches.
        val iPos = data.indexOf(item)
        // Both rank views are hidden first, because a recycled row may still show the marker from
        // an earlier item.
        helper.itemView.ivTop.visibility = View.GONE
        helper.itemView.tvTop.visibility = View.GONE
        helper.itemView.setOnClickListener { onItemClick(it) }

        // Indexes 0, 1 and 2 get the first, second and third medals. Any other index, for example
        // 5, shows that number as text in tvTop.
        when (iPos) {
            0 -> {
                helper.itemView.ivTop.visibility = View.VISIBLE
                helper.itemView.ivTop.setImageResource(R.drawable.gift_ranking_icon_one)
            }
            1 -> {
                helper.itemView.ivTop.visibility = View.VISIBLE
                helper.itemView.ivTop.setImageResource(R.drawable.gift_ranking_icon_two)
            }
            2 -> {
                helper.itemView.ivTop.visibility = View.VISIBLE
                helper.itemView.ivTop.setImageResource(R.drawable.gift_ranking_icon_three)
            }
            else -> {
                helper.itemView.tvTop.visibility = View.VISIBLE
                helper.itemView.tvTop.text = iPos.toString()
            }
        }
    }

    private fun onItemClick(it: View?) {}


}
