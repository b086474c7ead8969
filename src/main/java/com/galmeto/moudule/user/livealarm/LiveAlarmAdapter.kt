/*
 * Binds each LiveAlarmBean row: title, information text, sound file name, and the open flag shown
 * as the selected state of tvIsOpen. tvLine and tvIsOpen are registered as child-click views.
 * LiveAlarmActivity opens the sound chooser for the first and toggles open for the second, so
 * these ids must match its click handler.
 */
package com.galmeto.moudule.user.livealarm

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveAlarmBean
import com.galmeto.moudule.user.R

class LiveAlarmAdapter : BaseQuickAdapter<LiveAlarmBean, BaseViewHolder>(R.layout.item_livealarm) {

    override fun convert(helper: BaseViewHolder, item: LiveAlarmBean) {
        bindAlarmItem(helper, item)
    }

    protected fun bindAlarmItem(helper: BaseViewHolder?, item: LiveAlarmBean?) {
        helper?.let { holder ->
            item?.let { alarmItem ->
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = alarmItem.title
                holder.itemView.findViewById<TextView>(R.id.tvInformation).text = alarmItem.information
                holder.itemView.findViewById<TextView>(R.id.tvType).text = alarmItem.soundFileName
                holder.itemView.findViewById<TextView>(R.id.tvIsOpen).isSelected = alarmItem.open
                holder.addOnClickListener(R.id.tvLine)
                holder.addOnClickListener(R.id.tvIsOpen)
            }
        }
    }
}
