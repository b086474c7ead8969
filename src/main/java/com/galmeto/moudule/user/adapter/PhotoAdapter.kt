/*
 * Binds photo items, each cast from Any to PhotoOrVideoBeen, by loading path into the cover with
 * 16dp rounded corners and the default square drawable for placeholder and error. The item's
 * status then toggles the mask overlay.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R

class PhotoAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_photo, mutableListOf()) {
  override fun convert(helper: BaseViewHolder, item: Any?) = bindPhoto(helper, item as PhotoOrVideoBeen)
  protected fun bindPhoto(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
    Glide.with(mContext).load(item.path).apply(RequestOptions()
      .transform(RoundedCorners(ScreenUtils.dip2px(mContext, 16f)))
      .placeholder(R.drawable.default_square_small)
      .error(R.drawable.default_square_small)
    ).into(helper.itemView.findViewById(R.id.ivCover) as ImageView)
    val maskLayout = helper.itemView.findViewById(R.id.rl_mask) as RelativeLayout
    // Status "1" shows the mask, and any other value hides it. Both branches set visibility so
    // that a reused holder never keeps the previous item's mask.
    if (item.status.equals("1")){
      maskLayout.visibility = View.VISIBLE
    }else{
      maskLayout.visibility = View.GONE
    }
  }
}
