package com.galmeto.moudule.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.FamilyBean
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The anchors of an agent's family, in a row on the agent's home page: avatar and nickname.
 */
class FamilyLiverAdapter : BaseQuickAdapter<FamilyBean, BaseViewHolder>(R.layout.item_family_liver) {

    override fun convert(helper: BaseViewHolder, item: FamilyBean) {
        ImageLoader.with(mContext).load(item.avatar).error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.civAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
    }
}
