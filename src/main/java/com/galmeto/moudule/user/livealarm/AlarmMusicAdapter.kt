/*
 * Binds each AlarmMusicBean row of the item_alarmmusici layout: title text, and the selected state
 * of tvSelect from isSelect. It also registers con as a child-click view, which the hosting screen
 * uses to pick and preview that sound.
 */
package com.galmeto.moudule.user.livealarm

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.AlarmMusicBean
import com.galmeto.moudule.user.R

class AlarmMusicAdapter : BaseQuickAdapter<AlarmMusicBean, BaseViewHolder>(R.layout.item_alarmmusici) {

    override fun convert(helper: BaseViewHolder, item: AlarmMusicBean) {
        convertMusicItem(helper, item)
    }

    protected fun convertMusicItem(helper: BaseViewHolder?, item: AlarmMusicBean?) {
        helper?.let { holder ->
            item?.let { alarmItem ->
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = alarmItem.title
                holder.itemView.findViewById<TextView>(R.id.tvSelect).isSelected = alarmItem.isSelect
                holder.addOnClickListener(R.id.con)
            }
        }
    }
}
