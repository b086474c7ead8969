package com.galmeto.liverroom.mailbox.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.liverroom.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * 信箱搜索人item
 */
class MailSearchAdapter : BaseQuickAdapter<MailSearchUserBean, BaseViewHolder>(R.layout.item_mail_selectpeople_layout, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: MailSearchUserBean?) {
        // Both the holder and the item must be non-null.
        bindItem(helper!!, item!!)
    }

    /**
     * At most one user is selected; rows are matched to it by id.
     */
    var selectedUser: MailSearchUserBean? = null

    protected fun bindItem(helper: BaseViewHolder, item: MailSearchUserBean) {
        ImageLoader.with(mContext).load(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))

        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname

        helper.itemView.findViewById<TextView>(R.id.tvSubTitle).text = "ID: ${item.id}"
        // Exactly one of add and delete is visible: delete on the selected user's row, add on
        // every other row.
        if (selectedUser != null) {
            if (selectedUser!!.id == item.id) {
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleAdd).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleDelete).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleAdd).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleDelete).visibility = View.GONE
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvMailPeopleAdd).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvMailPeopleDelete).visibility = View.GONE
        }
        // Taps are reported through the adapter's child-click callback. The caller updates
        // selectedUser and rebinds the list.
        helper.addOnClickListener(R.id.tvMailPeopleAdd)
        helper.addOnClickListener(R.id.tvMailPeopleDelete)
    }
}
