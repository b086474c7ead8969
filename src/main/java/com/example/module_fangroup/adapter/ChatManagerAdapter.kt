/*
 * Renders each ChatRoomBean row of a chat-room member list: nickname, avatar, mute button, online
 * label, VIP badge, highlight icon and fan name. Because rows are recycled, each branch sets
 * visibility or selection itself. A value that no `when` matches leaves that view as it was for
 * the previous item. Clicks on the avatar and on the mute button are registered as child clicks,
 * so the adapter's child-click listener handles them.
 */
package com.example.module_fangroup.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.ChatRoomBean
import de.hdodenhof.circleimageview.CircleImageView

class ChatManagerAdapter : BaseQuickAdapter<ChatRoomBean, BaseViewHolder>(R.layout.layout_chatmanagerroom){

    override fun convert(helper: BaseViewHolder, item: ChatRoomBean) {
        bindChatRoom(helper, item)
    }

    protected fun bindChatRoom(helper: BaseViewHolder, item: ChatRoomBean){
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = "昵称："+item.nickname
        ImageLoader.with(mContext).url(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.img_head))
        // noword 1 shows the button selected with one label, and 2 shows it unselected with the
        // other. 0 hides the button. Any other value leaves the previous state in place.
        when(item.noword){
            1 ->{
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).isSelected = true
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).text = "解禁"
            }
            2->{
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).isSelected = false
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).text = "禁言"
            }
            0->{
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).visibility = View.GONE
            }
        }
        // is_online is compared as a string, so only "1" and "0" change the label.
        when(item.is_online){
            "1"->{
                helper.itemView.findViewById<TextView>(R.id.tv_live).isSelected = true
                helper.itemView.findViewById<TextView>(R.id.tv_live).text = "在线"
            }
            "0"->{
                helper.itemView.findViewById<TextView>(R.id.tv_live).isSelected = false
                helper.itemView.findViewById<TextView>(R.id.tv_live).text = "离线"
            }
        }
        helper.addOnClickListener(R.id.img_head)
        helper.addOnClickListener(R.id.tv_jinyan)
        // The badge is made visible first, so the else branch below is the only place it gets
        // hidden. This also brings back a badge that a recycled row had hidden.
        helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).visibility = View.VISIBLE
        // Levels map to drawables with an offset above 1. For example, "5" shows
        // flag_icon_noble_small_4. "2", and any value outside the list, hides the badge.
        when(item.vip_level){
            "1" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_1)
            }
            "3" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_2)
            }
            "4" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_3)
            }
            "5" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_4)
            }
            "6" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_5)
            }
            "7" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_6)
            }
            "8" ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_7)
            }
            else ->{
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).visibility = View.GONE
            }
        }
        // Only "1" and "0" set the icon's visibility. Other values keep the recycled state.
        when(item.gnid){
            "1"->{
                helper.itemView.findViewById<ImageView>(R.id.img_light).visibility = View.VISIBLE
            }
            "0"->{
                helper.itemView.findViewById<ImageView>(R.id.img_light).visibility = View.GONE
            }
        }
        helper.itemView.findViewById<TextView>(R.id.img_reallove).text = item.fans_name
    }
}
