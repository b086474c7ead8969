/*
 * Renders an integer list item as a single row that shows the total number of comments.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.moment.R

import me.drakeet.multitype.ItemViewBinder

class CommentCountAdapter : ItemViewBinder<Int, CommentCountAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, count: Int) {
        // For example, a count of 12 displays as 共12条评论; the value is inserted unchanged, so zero
        // or negative counts show as they are.
        val text = "共${count}条评论"
        holder.countView.text = text
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_comment_count, parent, false)
        return ViewHolder(view)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countView: TextView = itemView.findViewById(R.id.tvCount)
    }
}
