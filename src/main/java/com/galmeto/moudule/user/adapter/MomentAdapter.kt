/*
 * Binds each moment item to a rounded cover image and sets the play icon and mask overlay from the
 * item's fields. The adapter stores items as Any, and convert casts each one to
 * UserHomePageModel.MomentBean.ListBean, so an item of any other type throws ClassCastException
 * when it is bound.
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
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R

class MomentAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_moment, mutableListOf()) {
  override fun convert(helper: BaseViewHolder, item: Any?) = bindMoment(helper, item as UserHomePageModel.MomentBean.ListBean)
  protected fun bindMoment(helper: BaseViewHolder, item: UserHomePageModel.MomentBean.ListBean) {
    // The cover loads from path with 6dp rounded corners, and default_square_small serves as both
    // placeholder and error image.
    Glide.with(mContext).load(item.path).apply(RequestOptions()
      .transform(RoundedCorners(ScreenUtils.dip2px(mContext, 6f)))
      .placeholder(R.drawable.default_square_small)
      .error(R.drawable.default_square_small)
    ).into(helper.itemView.findViewById(R.id.ivCover) as ImageView)
    val maskLayout = helper.itemView.findViewById(R.id.rl_mask) as RelativeLayout
    val playView = helper.itemView.findViewById(R.id.ivPlay) as ImageView
    // A mine_type of "2" shows the play icon, and any other value hides it.
    if (item.mine_type == "2") {
      playView.visibility = View.VISIBLE
    } else {
      playView.visibility = View.GONE
    }
    // This check runs after the mine_type check and overrides it. With status "1" the mask shows
    // and the play icon is hidden, even when mine_type is "2".
    if (item.status.equals("1")) {
      maskLayout.visibility = View.VISIBLE
      playView.visibility = View.GONE
    } else {
      maskLayout.visibility = View.GONE
    }
  }

}
