/*
 * Fills each item_rank_top row by loading the item's string, used as the image source, into the
 * round avatar. The !! in convert throws if the holder or the item is null.
 */
package com.galmeto.moudule.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class MyRankTopAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rank_top, mutableListOf<String>()) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
       bindItem(helper!!, item!!)
    }
    protected fun bindItem(helper: BaseViewHolder, item: String) {
        ImageLoader.with(mContext).load(item).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
    }
}
