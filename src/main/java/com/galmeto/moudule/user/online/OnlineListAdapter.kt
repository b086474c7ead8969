/*
 * Fills each online-reminder row with avatar, nickname, signature, level and how the reminder was
 * added. It also registers the cancel button so taps on it reach the activity's item-child click
 * listener.
 */
package com.galmeto.moudule.user.online

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.OnlineBean
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class OnlineListAdapter :
    BaseQuickAdapter<OnlineBean, BaseViewHolder>(R.layout.item_online_result, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: OnlineBean) {
        bindOnlineItem(holder, item)
    }

    protected fun bindOnlineItem(helper: BaseViewHolder, item: OnlineBean) {
        // The default circle drawable shows while the avatar loads and stays if loading fails.
        ImageLoader.with(mContext).load(item.avatar).error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.civAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tvSign).text = item.sign
        helper.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel)
            .setLevel(item.level.toString())

        // Type "1" labels the row as added manually; any other value labels it as added by sending
        // a gift.
        if (item.type == "1") {
            helper.itemView.findViewById<TextView>(R.id.tvType).text = "通过手动添加"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvType).text = "通过送礼添加"
        }
        // Without this registration, taps on tvCancel would not reach setOnItemChildClickListener.
        helper.addOnClickListener(R.id.tvCancel)

    }
}
