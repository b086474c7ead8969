/*
 * Adapter that binds each ActiveTabModel to item_active. It shows the item's time span text, loads
 * its cover image, and picks an ended, ongoing or upcoming badge by comparing the current time
 * with the item's start and end times.
 */
package com.talbevia.live.activity.active

import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.ActiveTabModel

class ActiveAdapter: BaseQuickAdapter<ActiveTabModel, BaseViewHolder>(R.layout.item_active,ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: ActiveTabModel) {
        bindItem(helper,item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ActiveTabModel) {
        helper.itemView.findViewById<TextView>(R.id.activeTime).text = item.timespan
        ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.activeCover))
        // time fields are unix seconds
        val now = (System.currentTimeMillis()/1000)
        // The ongoing range includes start_time and end_time.
        if (now > item.end_time.toLong()){
            // For example, with start 100 and end 200, now 201 shows the ended badge, now 100 or
            // 200 shows the ongoing badge, and now 99 shows the upcoming badge.
            helper.itemView.findViewById<ImageView>(R.id.activeType).setImageResource(R.drawable.active_end)
        } else if (now <= item.end_time.toLong() && now >= item.start_time.toLong()){
            helper.itemView.findViewById<ImageView>(R.id.activeType).setImageResource(R.drawable.active_ing)
        } else if (now < item.start_time.toLong()){
            helper.itemView.findViewById<ImageView>(R.id.activeType).setImageResource(R.drawable.active_star)
        }
    }
}
