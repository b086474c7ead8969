package com.talbevia.live.activity.homeinfo

import android.annotation.SuppressLint
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 主页途径列表的adapter，条目带序号
 */
class HomeInfoWayAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_info_way, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Every item is cast to String, so any other type throws ClassCastException.
        fillItem(helper, item)
    }

    // 填充item数据
    @SuppressLint("SetTextI18n")
    protected fun fillItem(helper: BaseViewHolder, item: String) {
        // Shows the item's position in data plus one, e.g. the third entry shows "3、". Equal
        // strings each show their own number.
        helper.itemView.findViewById<TextView>(R.id.tvNum).text = "${helper.layoutPosition - headerLayoutCount + 1}、"
        helper.itemView.findViewById<TextView>(R.id.tvDetailWay).text = item
    }

}
