/*
 * Renders chat participant rows in a list. convert passes each LiveChatBean to bindChatItem, which
 * sets the nickname, an interaction-count label and a circle-cropped avatar, and shows an animated
 * avatar frame only when the item has an img URL.
 */
package com.galmeto.liverroom.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveChatBean
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.liverroom.R

class ChatAdapter : BaseQuickAdapter<LiveChatBean, BaseViewHolder>(R.layout.item_chat, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: LiveChatBean) {
        //默认渲染处理
        bindChatItem(helper, item)
    }

    protected fun bindChatItem(helper: BaseViewHolder, item: LiveChatBean) {
        helper.setText(R.id.tvName, item.nickname)
        // The count is appended to the fixed label with no formatting, so a say_cnt of 12 reads as
        // the label followed by 12.
        helper.setText(R.id.tvChatValue, "互动次数：" + item.say_cnt)
        ImageLoader.with(mContext).load(item.avatar)
                .transform(CircleCrop())
                .into(helper.itemView.findViewById<ImageView>(R.id.ivAvatar))

        val simpleWebpView = helper.getView<SimpleWebpView>(R.id.ivAvatarMask)
        // A null img and an empty img both count as missing, so no network load starts for them.
        if (!TextUtils.isEmpty(item.img)) {
            simpleWebpView.visibility = View.VISIBLE
            simpleWebpView.loadNet(item.img)
            simpleWebpView.autoPlay = true
        } else {
            // A recycled holder may still show a frame from an earlier row, so the frame is hidden
            // here; INVISIBLE rather than GONE keeps its space, so the row does not shift.
            simpleWebpView.visibility = View.INVISIBLE
        }

    }

}
