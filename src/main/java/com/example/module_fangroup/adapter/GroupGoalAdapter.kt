/*
 * Binds each GroupGoalBean row with its gift image, a goal line with progress, an amount text and
 * a words text. No clicks are registered here.
 */
package com.example.module_fangroup.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.GroupGoalBean

class GroupGoalAdapter : BaseQuickAdapter<GroupGoalBean, BaseViewHolder>(R.layout.item_groupgoal) {

    override fun convert(helper: BaseViewHolder?, item: GroupGoalBean?) {
        bindGoal(helper, item)
    }

    protected fun bindGoal(helper: BaseViewHolder?, bean: GroupGoalBean?){
        if (helper != null) {
            ImageLoader.with(mContext).url(bean?.img).into(helper.itemView.findViewById<ImageView>(R.id.img_gift))
            // For example, desctxt "A", complete 2 and target 5 give "A (2/5)". Kotlin's
            // String?.plus writes a null part as "null".
            helper.itemView.findViewById<TextView>(R.id.tv_goal_name).text = bean?.desctxt + " (" + bean?.complete + "/" + bean?.target + ")"
            helper.itemView.findViewById<TextView>(R.id.tv_result).text = bean?.amounttxt
            helper.itemView.findViewById<TextView>(R.id.tv_single).text = bean?.words

        }
    }

}
