package com.galmeto.moudule.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.GuardianModel
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Rows of a guardian (fans) rank: place, avatar, nickname and what the fan gave; taps on the row go
 * to the item-child listener.
 */
class FansRankAdapter : BaseQuickAdapter<GuardianModel, BaseViewHolder>(R.layout.item_fans_rank) {

    override fun convert(helper: BaseViewHolder, item: GuardianModel) {
        helper.itemView.findViewById<TextView>(R.id.tvPosition).text = "${data.indexOf(item) + 1}"
        ImageLoader.with(mContext).load(item.avatar).error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.civAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tvNumber).text = item.score
        helper.addOnClickListener(R.id.ll_fans_item)
    }
}
