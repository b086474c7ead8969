package com.galmeto.module.chat.conv

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.emoji.EmotionHelper
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.formatTime
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView

/**
 * The private chats of the conversation list: avatar, name, last message or draft, time and unread count.
 */
class ConversationListAdapter : BaseQuickAdapter<ConversationItem, BaseViewHolder>(R.layout.chat_conversation_item, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: ConversationItem) {
        ImageLoader.with(mContext)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .load(item.avatar)
                .into(helper.getView<ImageView>(R.id.headIv))
        helper.setText(R.id.nameTv, item.nickname ?: item.peer)
        val shown = if (item.hasDraft && item.draftStr.isNotEmpty()) "[草稿] " + item.draftStr else item.message
        helper.getView<TextView>(R.id.contentTv).text = EmotionHelper.getSmiledText(mContext, SpannableStringBuilder(shown))
        helper.setText(R.id.timeTv, (item.time * 1000).formatTime())
        val unread = item.unreadMessageNum
        helper.setText(R.id.unreadCountTv, unread.toString())
        helper.getView<View>(R.id.unreadCountTv).visibility = if (unread > 0) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.topFlag).visibility = if (item.topType == 1) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.headIv)
    }

    /** Redraws one row, counting the header. */
    fun refreshNotifyItemChanged(position: Int) {
        notifyItemChanged(position + headerLayoutCount)
    }
}
