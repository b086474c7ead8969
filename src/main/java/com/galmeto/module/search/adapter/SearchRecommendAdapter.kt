/*
 * Binds a recommended-user card: the avatar is loaded with no placeholder or error image, and the
 * nickname is shown. The follow button's text and background switch on isFollow.
 */
package com.galmeto.module.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.R
import de.hdodenhof.circleimageview.CircleImageView

class SearchRecommendAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_recommentd, mutableListOf<SearchModel>()) {

    override fun convert(helper: BaseViewHolder?, item: SearchModel?) {
        bindItem(helper!!, item!!)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.iv_avatar))
        helper?.setText(R.id.tv_nickName, item.nickname);
        // Both the follow button and the avatar are registered for child clicks on every row,
        // whatever the follow state. A listener therefore also gets follow taps for users who are
        // already followed and has to check isFollow itself.
        helper!!.addOnClickListener(R.id.tv_follow)
        helper!!.addOnClickListener(R.id.iv_avatar)

        if (item.isFollow) {
            helper?.setText(R.id.tv_follow, R.string.str_followed)
            helper?.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_follow_btn_bg_on)
        } else {
            helper?.setText(R.id.tv_follow, R.string.str_follow)
            helper?.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_follow_btn_bg)
        }


    }
}
