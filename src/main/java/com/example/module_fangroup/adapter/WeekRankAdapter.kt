/*
 * Binds each AllListBean to an item_member ranking row: bindRank picks a rank badge, loads the
 * avatar and fills in the name, weekly and total intimacy, fan group name and level. Ranks 1 to 3
 * show a drawable with no number, while other ranks show the number as text over a transparent
 * shape.
 */
package com.example.module_fangroup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AllListBean
import com.galmeto.base.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class WeekRankAdapter : BaseQuickAdapter<AllListBean, BaseViewHolder>(R.layout.item_member) {
    override fun convert(helper: BaseViewHolder?, item: AllListBean?) {

        bindRank(helper,item)

    }


    protected fun bindRank(holder:BaseViewHolder?,bean:AllListBean?){
        if (holder!=null){
            // Clears the rank text first because rows are recycled; a holder last bound to rank 5
            // would otherwise still show its number over a top-three badge.
            holder.itemView.findViewById<TextView>(R.id.tv_ranknum).setText("")
            // The !! requires a non-null bean, and later lines then read it directly.
            when(bean!!.rank){
                1->{
                    holder.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_one)
                }
                2->{
                    holder.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_two)
                }
                3->{
                    holder.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_three)
                }
                else ->{
                    holder.itemView.findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.shape_translate)
                    // Two trailing spaces follow the number, so rank 7 shows as "7  ".
                    holder.itemView.findViewById<TextView>(R.id.tv_ranknum).text =bean.rank.toString()+"  "
                }
            }


            ImageLoader.with(mContext)
                .load(bean.avatar)
                .into(holder.itemView.findViewById<CircleImageView>(R.id.img_head))
            holder.itemView.findViewById<TextView>(R.id.tv_name).text=bean.name
            holder.itemView.findViewById<TextView>(R.id.tv_content).text="本周亲密度:${Utility.numformat(bean.week_intimacy.toDouble())}"
            holder.itemView.findViewById<TextView>(R.id.tv_closeNum).text="总亲密度:${Utility.numformat(bean.total_intimacy.toDouble())}"

            holder.itemView.findViewById<TextView>(R.id.tv_groupname).text=bean.fans_name
            holder.itemView.findViewById<TextView>(R.id.tv_fanlevel).text=bean.level.toString()
        }



    }
}
