package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.BlackListModel
import com.galmeto.moudule.user.R

/**
 * Rows of the user's blacklist: avatar, nickname and id, and a remove button whose click goes to
 * the item child click listener.
 */
class BlackListAdapter : BaseQuickAdapter<BlackListModel.ListBean, BaseViewHolder>(R.layout.item_black_list, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: BlackListModel.ListBean) {
        ImageLoader.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.ivAvatar))
        helper.setText(R.id.tvNickname, item.nickname)
        helper.setText(R.id.tvUid, "ID: " + item.uid)
        helper.addOnClickListener(R.id.tvRemove)
    }
}
