package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.ManagerModel
import com.galmeto.moudule.user.R

/**
 * The users a room-manager screen lists (admins, muted or shut-out users): name and id, and the remove action the
 * screen handles as the row's child click.
 */
class ManagerSettingListAdapter : BaseQuickAdapter<ManagerModel, BaseViewHolder>(R.layout.item_manage_setting) {

    override fun convert(helper: BaseViewHolder, item: ManagerModel) {
        helper.setText(R.id.tvName, "${item.nickname}  ID:${item.uid}")
            .addOnClickListener(R.id.tvRemove)
    }
}
