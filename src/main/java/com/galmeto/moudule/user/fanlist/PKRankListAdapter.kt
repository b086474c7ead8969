/*
 * Binds PK ranking rows, each pairing a viewer and an anchor with their avatars and nicknames.
 * Each row also shows its PK value and a 1-based rank taken from the item's place in the adapter
 * data.
 */
package com.galmeto.moudule.user.fanlist

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_pk_rank_item.view.*

class PKRankListAdapter : BaseQuickAdapter<PKRankModel.ListBean, BaseViewHolder>
    (R.layout.item_pk_rank_item, ArrayList<PKRankModel.ListBean>()) {
    override fun convert(helper: BaseViewHolder, item: PKRankModel.ListBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: PKRankModel.ListBean) {
        // Both avatars are circle-cropped and use the same drawable as placeholder and error
        // image.
        ImageLoader.with(mContext).error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small).load(item.uid_avatar)
            .transform(CircleCrop())
            .into(helper.itemView.ivViewerAvatar)
        ImageLoader.with(mContext).error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small).load(item.auid_avatar)
            .transform(CircleCrop())
            .into(helper.itemView.ivAnchorAvatar)
        helper.itemView.tvViewerName.setText(item.uid_nickname)
        // The pk_number is formatted by Utility.numformatTwoDecimals and prefixed with the PK
        // label.
        helper.itemView.tvViewerNum.setText("PK值:" + Utility.numformatTwoDecimals(item.pk_number))
        helper.itemView.tvAnchorName.setText(item.auid_nickname)
        // indexOf returns the first equal element, so the item at index 2 shows "3". Concatenating
        // with a string hands setText a CharSequence instead of an Int, which would be read as a
        // resource id.
        helper.itemView.tvTop.setText("" + (data.indexOf(item) + 1))
    }
}
