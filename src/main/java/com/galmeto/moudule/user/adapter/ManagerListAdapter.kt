package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R

/**
 * The rooms a user manages: their own room first (set admins, their blacklist), then the rooms whose anchor made
 * them an admin (muted users, kicked users of that room).
 */
class ManagerListAdapter : BaseQuickAdapter<ManagerModel, BaseViewHolder>(R.layout.item_room_manage) {

    override fun convert(helper: BaseViewHolder, item: ManagerModel) {
        val own = item.uid == UserInfoManager.getUserInfo()?.uid
        helper.setText(
            R.id.tvRoomName,
            if (own) mContext.getString(R.string.anchor_my_room) else mContext.getString(R.string.anchor_room_of, item.nickname)
        )
            .setGone(R.id.tvSetManager, own)
            .setGone(R.id.tvPersonBlack, own)
            .setGone(R.id.tvDumbManage, true)
            .setGone(R.id.tvBlacklistManage, true)
            .addOnClickListener(R.id.tvSetManager, R.id.tvDumbManage, R.id.tvBlacklistManage, R.id.tvPersonBlack)
    }
}
