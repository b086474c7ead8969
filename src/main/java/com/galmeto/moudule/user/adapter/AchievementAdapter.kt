package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R

/**
 * Rows of medals: the picture (lit once obtained), name, how to get it, and for an obtained one the
 * wear / take-off button, whose taps go to the item-child listener.
 */
class AchievementAdapter :
    BaseQuickAdapter<AchievementModel.MedalsItemsBean.ItemsBean, BaseViewHolder>(R.layout.item_achievement) {

    override fun convert(helper: BaseViewHolder, item: AchievementModel.MedalsItemsBean.ItemsBean) {
        val obtained = item.process == "1"
        ImageLoader.with(mContext).load(if (obtained) item.onimg else item.img)
            .into(helper.itemView.findViewById<ImageView>(R.id.ivIcon))
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.medals
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.desctxt
        val status = helper.itemView.findViewById<TextView>(R.id.tvStatusTip)
        status.text = when {
            !obtained -> "未获得"
            item.isOnWeared -> "取消佩戴"
            else -> "佩戴"
        }
        status.isSelected = item.isOnWeared
        if (obtained) {
            helper.addOnClickListener(R.id.tvStatusTip)
        }
    }
}
