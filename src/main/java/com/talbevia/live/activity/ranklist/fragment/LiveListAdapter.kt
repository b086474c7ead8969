/*
 * Binds AnchorLiveGiftModel items into ranking rows. Each row shows a rank number, an avatar, a
 * nickname, a detail line chosen by showType, and follow controls chosen by follow_type. Taps on
 * the three follow views are reported as child clicks to whichever listener the owner registers.
 */
package com.talbevia.live.activity.ranklist.fragment

import android.view.View
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AnchorLiveGiftModel
import kotlinx.android.synthetic.main.item_rank.view.*

class LiveListAdapter(var showType: Int) : BaseQuickAdapter<AnchorLiveGiftModel, BaseViewHolder>(R.layout.item_rank, arrayListOf()) {

    // Rank of the page's first row, set by fetchPage; each row adds its position in the list.
    var listIndex = 1
    
    public override fun convert(helper: BaseViewHolder, item: AnchorLiveGiftModel?) {
        bindLiveItem(helper, item as AnchorLiveGiftModel)
    }

    protected fun bindLiveItem(helper: BaseViewHolder, item: AnchorLiveGiftModel) {

        val itemView = helper.itemView
        // The rank is listIndex + layoutPosition − headerLayoutCount. With one header and
        // listIndex 1, the first data row sits at layoutPosition 1 and shows 1+1−1 = 1.
        itemView.tvlivenum.setText("" + (listIndex + helper.layoutPosition - headerLayoutCount))
        ImageLoader.with(mContext)
                .onLoadingResource(R.drawable.default_circle_small)
                .onFailResource(R.drawable.default_circle_small)
                .load(item.getAvatar())
                .into(helper.getView(R.id.ivUserHead))
        itemView.tvliveusername.setText(item.getNickname())
        if (showType == 1) {
            // For example, "120.00" becomes "120" before the suffix is added. Every ".00" is
            // removed, not only a trailing one.
            itemView.tvliveusergiftnum.setText(item.totalShell.replace(".00", "") + "珍珠")
        } else if (showType == 2) {
            // Drops the first 11 characters of openTime, so a shorter string throws. Any showType
            // other than 1 or 2 leaves this text as it was.
            itemView.tvliveusergiftnum.setText(item.openTime.substring(11) + " 开通会员")
        }
        // These ids come from the com.calrovel.zhushou R class; the click handler tells the three
        // views apart by id.
        helper.addOnClickListener(com.calrovel.zhushou.R.id.ll_attention)
        helper.addOnClickListener(com.calrovel.zhushou.R.id.tx_attention_hv)
        helper.addOnClickListener(com.calrovel.zhushou.R.id.tx_mutual_hv)
        // Codes 0, 1 and 2 each show exactly one of the three follow views. Any other value leaves
        // the visibilities as they were last bound.
        when (item.follow_type) {
            0 -> {
                itemView.ll_attention.visibility = View.VISIBLE
                itemView.tx_attention_hv.visibility = View.GONE
                itemView.tx_mutual_hv.visibility = View.GONE
            }
            1 -> {
                itemView.tx_attention_hv.visibility = View.VISIBLE
                itemView.tx_mutual_hv.visibility = View.GONE
                itemView.ll_attention.visibility = View.GONE
            }
            2 -> {
                itemView.tx_mutual_hv.visibility = View.VISIBLE
                itemView.ll_attention.visibility = View.GONE
                itemView.tx_attention_hv.visibility = View.GONE
            }

        }
    }
}
