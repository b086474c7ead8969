/*
 * Binds gift beans into selectable rows and tracks one selection. The selection is stored in each
 * bean's isSelection flag, which bindItem reapplies whenever a row is rebound. The clicked holder
 * is also stored in selectedHolder, so onItemClick can clear the old highlight directly.
 */
package com.galmeto.lib_giftview.outroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.GiftModel.GrabsBean
import com.galmeto.lib_giftview.R

import kotlinx.android.synthetic.main.item_outroom_gift.view.*

/**
 *  房间外送礼的item
 */
class OutRoomGiftItemAdapter : BaseQuickAdapter<GrabsBean, BaseViewHolder>(
    R.layout.item_outroom_gift
    , mutableListOf()
) {
    // The dialog's send button reads this value.
    var selectedItem: GrabsBean? = null
    private var selectedHolder: BaseViewHolder? = null
    override fun convert(helper: BaseViewHolder, item: GrabsBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: GrabsBean) {
        ImageLoader.with(mContext)
            .load(item.img)
            .into(helper.itemView.ivGiftImg)
        helper.itemView.tvGiftPrice.text = "${item.grab_price}金币"
        helper.itemView.tvGiftName.text = item.grab_name
        // A recycled row gets its highlight back from the bean rather than from the old view.
        helper.itemView.clItem.isSelected = item.isSelection
        helper.itemView.clItem.setOnClickListener {
            onItemClick(item, helper)
        }
    }

    var itemClickListener: ((GrabsBean) -> Unit)? = null

    private fun onItemClick(
        item: GrabsBean,
        helper: BaseViewHolder
    ) {
        selectedItem?.let {
            // Clears the flag on the previous bean, so a later rebind does not highlight it again.
            selectedItem?.isSelection = false
        }
        selectedItem = item
        item.isSelection = true
        // Removes the highlight from the row view that was clicked last.
        selectedHolder?.itemView?.clItem?.isSelected = false
        helper.itemView.clItem.isSelected = item.isSelection
        selectedHolder = helper
        // This is an optional callback, and it runs after the selection state is updated.
        itemClickListener?.invoke(item)
    }


}
