/*
 * Binds video items, each cast from Any to PhotoOrVideoBeen, by loading cover_path rather than
 * path into the cover with 6dp rounded corners. It then toggles the mask and play icon as a pair
 * from the item's status.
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

class VideoAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_video, mutableListOf()) {
  override fun convert(helper: BaseViewHolder, item: Any?) = bindVideo(helper, item as PhotoOrVideoBeen)
  protected fun bindVideo(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
    Glide.with(mContext).load(item.cover_path).apply(RequestOptions()
      .transform(RoundedCorners(ScreenUtils.dip2px(mContext, 6f)))
      .placeholder(R.drawable.default_square_small)
      .error(R.drawable.default_square_small)
    ).into(helper.itemView.findViewById(R.id.ivCover) as ImageView)
    val maskLayout = helper.itemView.findViewById(R.id.rl_mask) as RelativeLayout
    val playView = helper.itemView.findViewById(R.id.ivPlay) as ImageView
    // Exactly one of the two views is visible. Status "1" gives the mask and no play icon, and any
    // other status gives the play icon and no mask. Both are set on every bind because holders are
    // reused.
    if (item.status.equals("1")){
      maskLayout.visibility = View.VISIBLE
      playView.visibility = View.GONE
    }else{
      maskLayout.visibility = View.GONE
      playView.visibility = View.VISIBLE
    }
  }
}
