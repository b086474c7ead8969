/*
 * Binds guild join applications into list rows. convert hands each item to the overridable
 * convertApply, which calls the view holder's bind. bind fills the row and registers refuse and
 * agree button clicks for the adapter's child-click listener.
 */
package com.galmeto.module.chat.guildapply

import android.view.View

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.module.chat.R

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.chat_guildapply_list_item.*

class GuildApplyAdapter : BaseQuickAdapter<ApplyMemberModel, GuildApplyAdapter.ApplyViewHolder>(R.layout.chat_guildapply_list_item, ArrayList()) {
    override fun convert(holder: ApplyViewHolder?, item: ApplyMemberModel?) {
        convertApply(holder, item)
    }

    protected open fun convertApply(holder: ApplyViewHolder?, item: ApplyMemberModel?) {
        holder?.bind(item)
    }

    inner class ApplyViewHolder(override val containerView: View?) : BaseViewHolder(containerView), LayoutContainer {
        fun bind(applyMemberModel: ApplyMemberModel?) {
            // A null item skips all binding, so the row keeps whatever the recycled view last
            // showed.
            applyMemberModel?.run {
                nameTv.text = nickname
                // The same small circle drawable serves as the placeholder while loading and as
                // the fallback if the avatar fails.
                headIv.loadCircleImage(avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
                levelIv.setLevel(level.toString())
                addOnClickListener(R.id.refuseBtn)
                addOnClickListener(R.id.agreeBtn)
            }
        }
    }

}
