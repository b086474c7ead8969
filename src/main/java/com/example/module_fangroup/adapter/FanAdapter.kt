/*
 * Binds each FanModelBean row of the fan-group list: avatar, nickname, intimacy progress as text
 * and as a bar, member count, fan name and level. Clicks on the more icon and on the chat-room
 * area are registered as child clicks for the host to handle.
 */
package com.example.module_fangroup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.example.module_fangroup.customview.CustomProcessBarView
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.FanModelBean
import com.galmeto.base.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class FanAdapter : BaseQuickAdapter<FanModelBean, BaseViewHolder>(R.layout.item_fanmodel) {
    override fun convert(helper: BaseViewHolder?, item: FanModelBean?) {
        bindFan(helper, item)
    }

    protected fun bindFan(helper: BaseViewHolder?, bean: FanModelBean?){
        // With a null holder, nothing is bound.
        if (helper != null) {
            ImageLoader.with(mContext).url(bean?.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.img_head))
            helper.itemView.findViewById<TextView>(R.id.tv_groupname).text = "主播昵称："+bean?.nickname
            helper.itemView.findViewById<TextView>(R.id.tv_whoRoom).text = bean?.nickname
            // The `!!` calls need a non-null bean, intimacy and allIntimacy. A null in any of them
            // throws here. Both values go through Utility.numformat, joined as "current/total".
            helper.itemView.findViewById<TextView>(R.id.tv_process).text = (Utility.numformat(bean?.intimacy!!.toDouble())+"/"+Utility.numformat(bean.allIntimacy!!.toDouble()))
            helper.itemView.findViewById<TextView>(R.id.tv_allNum).text = bean.fansCnt.toString()+"人"
            helper.itemView.findViewById<TextView>(R.id.tv_groupname222).text = bean.fans_name
            helper.itemView.findViewById<TextView>(R.id.tv_fanlevel).text   = bean.fans_level.toString()
            // proportion is taken as a percentage. For example, 45 gives the bar 0.45. It must be
            // non-null.
            helper.itemView.findViewById<CustomProcessBarView>(R.id.processBar).updateProgress(bean.proportion!!/100f)
            helper.addOnClickListener(R.id.img_more)
            helper.addOnClickListener(R.id.con_chatRoom)
        }

    }
}
