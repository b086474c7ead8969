/*
 * Binds each CommentBean to a row inflated from item_comment through the multitype ItemViewBinder,
 * showing avatar, nickname, emoji-rendered text, owner tag, time and like count.
 * onCreateViewHolder inflates the row. onBindViewHolder first lets ViewHolder.bind fill the views
 * and wire the like toggle, then installs its own reply and long-press handlers that report the
 * row position to replyListener. The like toggle keeps three things in step: the count view's
 * selected flag, the bean's is_like field and its like_num field. It also sends each change
 * through MomentReposity.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionHelper

import de.hdodenhof.circleimageview.CircleImageView

import me.drakeet.multitype.ItemViewBinder

import org.greenrobot.eventbus.EventBus

class ParentCommentAdapter : ItemViewBinder<CommentBean, ParentCommentAdapter.ViewHolder>() {

    /**
     * Receives reply taps and long presses as adapter positions; while it is null both gestures do
     * nothing, though the long press is still consumed.
     */
    var replyListener: OnClickReply? = null

    /**
     * Only the value "2" has an effect: it turns the comment text white when a row is bound.
     */
    var mode = "1"

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean) {
        if (mode == "2") {
            holder.content.setTextColor(Color.parseColor("#FFFFFF"))
        }
        holder.bind(item)
        // This runs after bind, so it replaces the EventBus listener set there; the position is
        // read when the tap happens, not when the row is bound.
        holder.reply.setOnClickListener {
            replyListener?.onReply(holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            replyListener?.onReplyLongClick(holder.adapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_comment, parent, false)
        return ViewHolder(root)
    }

    /**
     * Looks up its child views once when the holder is created, and the same holder is reused for
     * other comments as rows scroll.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: CircleImageView = itemView.findViewById(R.id.ivAvatar)
        var name: TextView = itemView.findViewById(R.id.tvName)
        var ownerTag: TextView = itemView.findViewById(R.id.tvOwner)
        var content: TextView = itemView.findViewById(R.id.tvContent)
        var likeCount: TextView = itemView.findViewById(R.id.tvLikeNum)
        var likeAnim: SimpleWebpView = itemView.findViewById(R.id.webp_like)
        var time: TextView = itemView.findViewById(R.id.tvTime)
        var reply: TextView = itemView.findViewById(R.id.tvReplay)

        fun bind(item: CommentBean) {
            ImageLoader.with(itemView).loadUrl(item.getAvatar()).defaultPlaceHolder(R.drawable.default_circle_small).into(avatar)
            name.text = item.getNickname()
            content.text = EmotionHelper.getSmiledText(itemView.context, SpannableStringBuilder(item.getContent()))
            reply.setOnClickListener {
                EventBus.getDefault().post(MessageEvent("reply", item))
            }
            // The selected state of the count doubles as the liked flag that the click handler
            // below tests, so it is restored from the bean on every bind.
            likeCount.isSelected = item.isIs_like()
            // A zero count is shown as empty text instead of "0".
            likeCount.text = if (item.getLike_num() == "0") "" else item.getLike_num()
            // Hidden on bind so an animation started for another comment in this reused holder
            // does not stay visible.
            likeAnim.visibility = View.GONE
            // Toggles the like state locally and reports it to the server
            likeCount.setOnClickListener {
                if (!likeCount.isSelected) {
                    // like_num must parse as an integer, or toInt throws; for example "3" becomes
                    // "4" and is written back to the bean, so a later rebind shows the new count.
                    item.setLike_num((item.getLike_num().toInt() + 1).toString())
                    likeCount.text = item.getLike_num()
                    likeCount.isSelected = true
                    // The second argument is "1" when liking and "2" when unliking. The request is
                    // subscribed with no handlers, so the local count and flag change whatever the
                    // server answers. The !! throws if no user info is loaded.
                    ReposityManager.getInstance().getReposity(MomentReposity::class.java).commentLike("1", "1", UserInfoManager.getUserInfo()!!.uid, item.getId()).subscribe()
                    item.setIs_like(true)
                    likeAnim.visibility = View.VISIBLE
                    likeAnim.loadRes(R.drawable.comment_like)
                    // Plays the like animation once it is loaded; every listener callback is
                    // empty.
                    likeAnim.setAutoPlay(true, object : AnimationListener {
                        override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                        }

                        override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                        }

                        override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                        }

                        override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                        }

                        override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                        }

                    })
                } else {
                    likeCount.isSelected = false
                    item.setIs_like(false)
                    likeAnim.visibility = View.GONE
                    // Unliking a count of "1" gives "0", which the check below shows as empty
                    // text, matching the rule used on bind.
                    item.setLike_num((item.getLike_num().toInt() - 1).toString())
                    ReposityManager.getInstance().getReposity(MomentReposity::class.java).commentLike("1", "2", UserInfoManager.getUserInfo()!!.uid, item.getId()).subscribe()
                    if (item.getLike_num() == "0") {
                        likeCount.text = ""
                    } else {
                        likeCount.text = item.getLike_num()
                    }
                }
            }
            // Only the exact string "1" shows the owner tag; any other value hides it.
            if (item.getIs_lord() == "1") {
                ownerTag.visibility = View.VISIBLE
            } else {
                ownerTag.visibility = View.GONE
            }
            time.text = item.getTime_desc()
        }
    }

    /**
     * Implemented by the host to handle reply taps and long presses by adapter position.
     */
    interface OnClickReply {
        fun onReply(position: Int)
        fun onReplyLongClick(position: Int)
    }
}
