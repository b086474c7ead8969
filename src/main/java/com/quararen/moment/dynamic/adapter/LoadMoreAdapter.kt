/*
 * Binds a CommentType item to a reply expander row, choosing its label and icon state from the
 * item's type, and passes taps to an OnLoadMore listener. Type 0 offers to expand a given number
 * of replies, type 1 offers to expand more, and any other value offers to collapse. The listener
 * gets the tapped row's adapter position, so the host decides which replies to add or remove.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.galmeto.base.bean.CommentType

import me.drakeet.multitype.ItemViewBinder

class LoadMoreAdapter : ItemViewBinder<CommentType, LoadMoreAdapter.ViewHolder>() {

    var loadMoreListener: OnLoadMore? = null

    // type：0 展开N条回复，1 展开更多回复，其他 收起
    override fun onBindViewHolder(holder: ViewHolder, item: CommentType) {
        // The listener is read at tap time, not at bind time, so a listener set after binding
        // still receives clicks; with no listener a tap does nothing.
        holder.itemView.setOnClickListener {
            if (loadMoreListener != null) {
                if (item.type == 0) {
                    loadMoreListener!!.onExpandReplies(holder.adapterPosition)
                } else if (item.type == 1) {
                    loadMoreListener!!.onExpandMore(holder.adapterPosition)
                } else {
                    loadMoreListener!!.onCollapse(holder.adapterPosition)
                }
            }
        }

        // For example, type 0 with replyCount 5 shows 展开5条更多回复 with the icon unselected; only the
        // collapse case selects the icon.
        if (item.type == 0) {
            holder.expandText.text = "展开${item.replyCount}条更多回复"
            holder.expandIcon.isSelected = false
        } else if (item.type == 1) {
            holder.expandText.text = "展开更多回复"
            holder.expandIcon.isSelected = false
        } else {
            holder.expandText.text = "收起"
            holder.expandIcon.isSelected = true
        }
    }

    /**
     * Payload rebinds, such as a notifyItemChanged with a payload after the type changes, run the
     * superclass bind and then set the label and icon again from the current type.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: CommentType, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, item, payloads)
        LogUtil.d("onBindViewHolder--> " + item.type)
        if (item.type == 0) {
            holder.expandText.text = "展开${item.replyCount}条更多回复"
            holder.expandIcon.isSelected = false
        } else if (item.type == 1) {
            holder.expandText.text = "展开更多回复"
            holder.expandIcon.isSelected = false
        } else {
            holder.expandText.text = "收起"
            holder.expandIcon.isSelected = true
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_comment_more, parent, false)
        return ViewHolder(view)
    }

    /**
     * Positions come from adapterPosition, which RecyclerView reports as NO_POSITION when the row
     * has no current adapter position, for example while it is being removed.
     */
    interface OnLoadMore {
        fun onExpandReplies(position: Int)
        fun onExpandMore(position: Int)
        fun onCollapse(position: Int)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var expandText: TextView = itemView.findViewById(R.id.tvExpand)
        var expandIcon: ImageView = itemView.findViewById(R.id.ivExpand)
    }
}
