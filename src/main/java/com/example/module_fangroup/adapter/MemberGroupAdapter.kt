/*
 * Binds each Mem to an item_omember row for a BaseQuickAdapter list: convert hands the holder and
 * item to bindMember, which loads the avatar and fills in the name, weekly and total intimacy, fan
 * group name and fan level.
 */
package com.example.module_fangroup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.Mem
import com.galmeto.base.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class MemberGroupAdapter : BaseQuickAdapter<Mem, BaseViewHolder>(R.layout.item_omember) {
    override fun convert(helper: BaseViewHolder?, item: Mem?) {
        bindMember(helper,item)
    }


    protected fun bindMember(holder:BaseViewHolder?,bean:Mem?){

        // A null holder leaves the row unbound, and a null bean field shows as null text, except
        // for the two intimacy values, whose !! requires them to be non-null.
        if (holder!=null){
            ImageLoader.with(mContext)
                .load(bean?.avatar)
                .into(holder.itemView.findViewById<CircleImageView>(R.id.img_head))
            holder.itemView.findViewById<TextView>(R.id.tv_name).text=bean?.nickname
            holder.itemView.findViewById<TextView>(R.id.tv_content).text="本周亲密度:${Utility.numformat(bean?.week_intimacy!!.toDouble())}  陪伴${bean?.keepdays}天"
            holder.itemView.findViewById<TextView>(R.id.tv_closeNum).text ="总亲密度:"+ Utility.numformat(bean?.total_intimacy!!.toDouble())
            holder.itemView.findViewById<TextView>(R.id.tv_groupname).text=bean?.fans_name
            holder.itemView.findViewById<TextView>(R.id.tv_fanlevel).text=bean?.fans_level

            // Makes avatar taps reach the adapter's item child click listener.
            holder.addOnClickListener(R.id.img_head)
        }

    }


}
