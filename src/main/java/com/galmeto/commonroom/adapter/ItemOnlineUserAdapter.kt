/*
 * Binds each MamberModel in the adapter's list to an item_online_user row, showing the avatar, an
 * optional animated mask, a phone-type icon, the name, the ID and the level. convert passes every
 * row to bindItem, which looks up each view by id and fills it in. Taps on the avatar are
 * forwarded to userClickListener with the row's uid.
 */
package com.galmeto.commonroom.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.commonroom.R

import de.hdodenhof.circleimageview.CircleImageView

class ItemOnlineUserAdapter :
    BaseQuickAdapter<MamberModel, BaseViewHolder>(R.layout.item_online_user, mutableListOf()) {


    /**
     * This is read when the avatar is tapped, not when the row is bound, so it can be set or
     * replaced after rows are already shown; while it is null, taps do nothing.
     */
    var userClickListener: ((String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MamberModel) {

        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MamberModel) {
        helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar).setOnClickListener {
            userClickListener?.invoke(item.uid)
        }


        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar) as View)

        // Rows are reused, so both branches set visibility: an empty or null img hides a mask left
        // over from an earlier row, and a non-empty one is loaded and played.
        if (!TextUtils.isEmpty(item.img)) {
            helper.itemView.findViewById<SimpleWebpView>(R.id.ivAvatarMask).visibility = View.VISIBLE
            helper.itemView.findViewById<SimpleWebpView>(R.id.ivAvatarMask).loadNet(item.img)
            helper.itemView.findViewById<SimpleWebpView>(R.id.ivAvatarMask).setAutoPlay(true)
        } else {
            helper.itemView.findViewById<SimpleWebpView>(R.id.ivAvatarMask).visibility = View.GONE
        }
        if (!item.isIs_robotic) {
            helper.itemView.findViewById<ImageView>(R.id.ivPhoneType).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivPhoneType).visibility = View.GONE

        }
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        // For uid 1024 this reads ID:1024, and level 5 below reads LV 5.
        helper.itemView.findViewById<TextView>(R.id.tvId).text = "ID:${item.uid}"
        helper.itemView.findViewById<TextView>(R.id.tvLevel).text = "LV ${item.level}"


    }
}
