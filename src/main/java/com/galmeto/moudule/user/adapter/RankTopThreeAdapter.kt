/*
 * Loads each investor's avatar through ImageLoader into a CircleImageView, and binds nothing else.
 * Items are cast from Any to UserHomePageModel.InvesterBean, so an item of another type fails when
 * it is bound.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class RankTopThreeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rank_top, mutableListOf()) {
  override fun convert(helper: BaseViewHolder, item: Any?) = bindInvester(helper, item as UserHomePageModel.InvesterBean)

  protected fun bindInvester(helper: BaseViewHolder, item: UserHomePageModel.InvesterBean) {
    ImageLoader.with(mContext)
            .load(item.avatar)
            .into(helper.itemView.findViewById(R.id.ivAvatar) as CircleImageView)
  }
}
