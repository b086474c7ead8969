/*
 * Binds each PrivilegeBean to an item_privige row: bindPrivilege loads the icon, shows the
 * prerogative name and status words, and colours the status text by status.
 */
package com.example.module_fangroup.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PrivilegeBean

class PriviligeAdapter : BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_privige) {

    override fun convert(helper: BaseViewHolder?, item: PrivilegeBean?) {
        bindPrivilege(helper,item)
    }

    protected fun bindPrivilege(holder:BaseViewHolder?, bean:PrivilegeBean?){

        if (holder!=null){
            ImageLoader.with(mContext)
                .load(bean?.icon)
                .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
            holder.itemView.findViewById<TextView>(R.id.tv_icon_name).text=bean?.prerogative
            holder.itemView.findViewById<TextView>(R.id.tv_icon_content).text=bean?.statusWords
            // Status 0 uses color_ff8b8484 and status 1 uses color_F3455B. Any other value, or a
            // null bean, sets no colour, so a recycled row keeps whatever colour it was last
            // given.
            when(bean?.status){
                0->{
                    holder.itemView.findViewById<TextView>(R.id.tv_icon_content).setTextColor(mContext.resources.getColor(R.color.color_ff8b8484))

                }
                1->{
                    holder.itemView.findViewById<TextView>(R.id.tv_icon_content).setTextColor(mContext.resources.getColor(R.color.color_F3455B))

                }
            }

        }

    }


}
