/*
 * Binds each Privilege into an item_privilege row with its name and icon. isGet drives the
 * selected state of both views, and ivIcon taps go through the adapter's child-click listener.
 */
package com.galmeto.moudule.user.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_privilege.view.*

class PrivilegeAdapter : BaseQuickAdapter<PrivilegeAdapter.Privilege, BaseViewHolder> {
    constructor() : super(R.layout.item_privilege, java.util.ArrayList<Privilege>())

    // isGet is mutable, so the state changes on rebind.
    class Privilege(val name: String, val icon: Int, var isGet: Boolean = false)

    override fun convert(helper: BaseViewHolder, item: Privilege) {
        bindPrivilege(helper, item)
    }

    protected fun bindPrivilege(helper: BaseViewHolder, item: Privilege) {

        helper.itemView.tvName.text = item.name
        helper.itemView.ivIcon.setImageResource(item.icon)
        helper.itemView.tvName.isSelected = item.isGet
        helper.itemView.ivIcon.isSelected = item.isGet
        helper.addOnClickListener(R.id.ivIcon)
    }
}
