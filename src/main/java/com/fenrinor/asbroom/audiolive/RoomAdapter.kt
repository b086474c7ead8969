/*
 * List adapter that binds RoomSession items into the item_room layout and loads each cover image.
 * Items arrive as Any? and are cast to T in convert. Subclasses extend bindItem to show more
 * fields and may override createContentView to add a view to each row.
 */
package com.fenrinor.asbroom.audiolive

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.absroom.R
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.weight.VerticalAdapter
import com.quararen.imageloader.ImageLoader

open class RoomAdapter<T : RoomSession> : VerticalAdapter<Any?>(R.layout.item_room) {

    protected open fun bindItem(helper: BaseViewHolder, item: T) {
        ImageLoader.with(mContext).load(item.coverUrl).into(helper.itemView.findViewById<ImageView>(R.id.ivRoomCover))
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val item1 = item as T
        bindItem(holder, item1)
    }

    open fun createContentView(parent: ViewGroup): View? {
        return null
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder? {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val view = createContentView(parent)
        // With the default null content view, the flItemContent container keeps the visibility the
        // layout gives it.
        if (view != null) {
            holder.itemView.findViewById<FrameLayout>(R.id.flItemContent).addView(view)
            holder.itemView.findViewById<FrameLayout>(R.id.flItemContent).visibility = View.VISIBLE
        }
        return holder
    }
}
