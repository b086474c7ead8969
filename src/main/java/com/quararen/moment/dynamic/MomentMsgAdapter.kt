/*
 * Binds each interaction message to a row showing the avatar, name, HTML message text, time with
 * an action phrase, an unread dot, and a preview that is either text or an image. Tapping the
 * avatar opens the sender's home page. Tapping the row opens the moment, marks the item read and
 * hides the dot at once.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.widget.RoundImageView
import com.galmeto.base.bean.MomentMsg
import de.hdodenhof.circleimageview.CircleImageView

class MomentMsgAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_moment_msg, arrayListOf()) {
    /**
     * Every list item must be a MomentMsg; any other type fails this cast.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val itemMsg = item as MomentMsg
        bindMsg(helper, itemMsg)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindMsg(helper: BaseViewHolder, item: MomentMsg) {
        // Listeners are set again on every bind because holders are recycled, and the closures
        // must capture the current item.
        helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar).setOnClickListener {
            val navigation = ARouter.getInstance().build("/userCenter/userHome")
                .withInt("uid", item.uid.toInt())
            PRouter.navigate(mContext, navigation)
        }

        helper.itemView.setOnClickListener {
            // type "1" opens the single-moment page and any other value opens the video page, both
            // keyed by authid.
            val navigation = if (item.type == "1") {
                ARouter.getInstance().build("/Moment/MomentSingleActivity")
                    .withString("momentId", item.authid)
            } else {
                ARouter.getInstance().build("/Moment/MomentVideoSingleActivity")
                    .withString("momentId", item.authid)
            }
            // The item is changed in place, so a later rebind of the same row still hides the dot.
            item.is_read = "1"
            helper.itemView.findViewById<View>(R.id.readIcon).visibility = View.GONE
            PRouter.navigate(mContext, navigation)
        }

        // Both branches set visibility because a recycled row keeps whatever its previous item
        // left.
        if (item.is_read == "1") {
            helper.itemView.findViewById<View>(R.id.readIcon).visibility = View.GONE
        } else {
            helper.itemView.findViewById<View>(R.id.readIcon).visibility = View.VISIBLE
        }

        ImageLoader.with(mContext).load(item.avatar)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))

        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tvComment).text =
            Html.fromHtml(item.showMsgHtmlnoNick)

        // posi picks the action phrase. For example, "5" gives the time, a space and the reply
        // phrase, while an unknown code leaves only the time and a trailing space.
        helper.itemView.findViewById<TextView>(R.id.tvTime).text =
            item.time_desc + " " + when (item.posi) {
                "3" -> "评论了你的作品"
                "4" -> "打赏了你的作品"
                "5" -> "回复了你"
                else -> ""
            }

        // mine_type "0" shows content as text. Any other value loads content as an image into the
        // cover; the play icon is hidden for "1" and shown for every other value.
        if (item.mine_type == "0") {
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
            helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.content
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
            helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.VISIBLE
            if (item.mine_type == "1") {
                helper.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
            }
            ImageLoader.with(mContext).load(item.content)
                .into(helper.itemView.findViewById<RoundImageView>(R.id.ivCover))
        }

    }
}
