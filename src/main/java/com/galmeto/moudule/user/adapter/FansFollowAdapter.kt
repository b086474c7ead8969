package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.CpncernModel
import com.galmeto.moudule.user.R

/**
 * Rows of the fans / follows list: avatar (ivCover), name and the follow button (tvFollow), whose
 * taps go to the item-child click listener.
 */
class FansFollowAdapter : BaseQuickAdapter<CpncernModel, BaseViewHolder>(R.layout.item_fans_follow, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: CpncernModel) {
        ImageLoader.with(mContext).load(item.avatar)
            .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.ivCover))
        helper.setText(R.id.tvNickName, item.nickname)
        helper.setText(R.id.tvFollow, if (item.isIs_concern) R.string.str_followed else R.string.str_follow)
        helper.addOnClickListener(R.id.tvFollow)
        helper.addOnClickListener(R.id.ivCover)
    }
}
