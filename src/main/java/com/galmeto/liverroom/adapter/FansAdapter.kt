/*
 * Renders fan rows. convert passes each LiveFansBean to bindFansItem, which sets the nickname, a
 * circle-cropped avatar, an uncropped member badge, the user level, and an animated avatar frame
 * that shows only when img is non-empty. Each of these views is set on every bind, so a recycled
 * row keeps nothing from its previous item.
 */
package com.galmeto.liverroom.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveFansBean
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.liverroom.R

class FansAdapter : BaseQuickAdapter<LiveFansBean, BaseViewHolder>(R.layout.item_fans, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: LiveFansBean) {
        //默认渲染处理
        bindFansItem(helper, item)
    }

    protected fun bindFansItem(helper: BaseViewHolder, item: LiveFansBean) {
        helper.setText(R.id.tvName, item.nickname)
        ImageLoader.with(mContext).load(item.avatar)
                .transform(CircleCrop())
                .into(helper.itemView.findViewById<ImageView>(R.id.ivAvatar))
        // The member badge gets no transform, so it keeps its own shape.
        ImageLoader.with(mContext).load(item.memberImg)
                .into(helper.itemView.findViewById<ImageView>(R.id.ivMember))
        val smallUserLevelView = helper.getView<SmallUserLevelView>(R.id.levelView)
        val simpleWebpView = helper.getView<SimpleWebpView>(R.id.ivAvatarMask)
        // The level is passed in its text form, so a level of 7 becomes "7".
        smallUserLevelView.setLevel(item.level.toString())
        // A null or empty img hides the frame; otherwise the frame loads from the network and
        // starts playing.
        if (!TextUtils.isEmpty(item.img)) {
            simpleWebpView.visibility = View.VISIBLE
            simpleWebpView.loadNet(item.img)
            simpleWebpView.autoPlay = true
        } else {
            // INVISIBLE keeps the frame's space in the layout, so the row does not shift between
            // items.
            simpleWebpView.visibility = View.INVISIBLE
        }
    }

}
