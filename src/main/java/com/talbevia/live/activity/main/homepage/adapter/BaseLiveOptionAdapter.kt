/*
 * Base list adapter for live rooms built on BaseQuickAdapter. Subclasses supply the item layout
 * and the list of LiveModel items, and can call setAnchorTypeIcon from their own binding code to
 * show the anchor badge.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel

abstract class BaseLiveOptionAdapter(layoutResId: Int, liveModels: List<LiveModel>) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, liveModels) {
    /**
     * 根据主播认证类型设置标签图标：2 超级、3 天使、4 魅力，其他类型隐藏
     */
    fun setAnchorTypeIcon(anchorType: Int, ivAnchorType: ImageView) {
        // Each branch sets visibility because rows are recycled. A badge hidden for one item must
        // be shown again when the row is reused for a type 2, 3 or 4 anchor. GONE hides the badge
        // without leaving empty space in the layout.
        when (anchorType) {
            4 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_charm)
            }
            3 -> {
                ivAnchorType.setImageResource(R.drawable.autag_icon_angel)
                ivAnchorType.visibility = View.VISIBLE
            }
            2 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_super)
            }
            else -> {
                ivAnchorType.visibility = View.GONE

            }
        }

    }

    /**
     * 设置直播间封面
     */
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // Uses the cover string as the row's shared-element transition name, so a screen
        // transition can match this view by that same string.
        ViewCompat.setTransitionName(helper.itemView, item.cover)


    }

}
