/*
 * Renders rows of users with their pearl amounts. convert passes each LiveShellBean to
 * bindShellItem, which sets the nickname, the amount with its unit, a circle-cropped avatar, and
 * an animated avatar frame that shows only when img is non-empty.
 */
package com.galmeto.liverroom.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveShellBean
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.liverroom.R

class ShellAdapter : BaseQuickAdapter<LiveShellBean, BaseViewHolder>(R.layout.item_shell, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: LiveShellBean) {
        //默认渲染处理
        bindShellItem(helper, item)
    }

    protected fun bindShellItem(helper: BaseViewHolder, item: LiveShellBean) {
        helper.setText(R.id.tvName, item.nickname)
        // The unit is appended with no space, so a shell of 30 shows as 30 directly followed by
        // the unit.
        helper.setText(R.id.tvShell, item.shell + "珍珠")
        ImageLoader.with(mContext).load(item.avatar)
                .transform(CircleCrop())
                .into(helper.itemView.findViewById<ImageView>(R.id.ivAvatar))
        val simpleWebpView = helper.getView<SimpleWebpView>(R.id.ivAvatarMask)
        // A null or empty img takes the else branch, so no network load is started.
        if (!TextUtils.isEmpty(item.img)) {
            simpleWebpView.visibility = View.VISIBLE
            simpleWebpView.loadNet(item.img)
            simpleWebpView.autoPlay = true
        } else {
            // Hiding the frame here also clears one left visible by a recycled row; INVISIBLE
            // keeps its space in the layout.
            simpleWebpView.visibility = View.INVISIBLE
        }

    }

}
