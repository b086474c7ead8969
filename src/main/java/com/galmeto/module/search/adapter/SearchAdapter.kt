/*
 * Binds one search result row: avatar, nickname, user id, level badge and a follow button. The
 * follow button's text, colour and background come from isFollow, and its visibility comes from
 * showfollowbtn.
 */
package com.galmeto.module.search.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.search.R
import de.hdodenhof.circleimageview.CircleImageView

class SearchAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_result, mutableListOf<SearchModel>()) {

    override fun convert(helper: BaseViewHolder?, item: SearchModel?) {
        // The !! operators throw a NullPointerException if the adapter passes a null holder or
        // item.
        bindItem(helper!!, item!!);
    }

    protected fun bindItem(helper: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar).error(R.drawable.default_circle_small).placeholder(R.drawable.default_circle_small).into(helper.itemView.findViewById<CircleImageView>(R.id.searchCover))
        helper?.setText(R.id.tvNickName, item.nickname)
        helper?.setText(R.id.tvUserID, item.uid)
        // The avatar is registered for child clicks on every row, so the adapter's item-child
        // click listener receives taps on it.
        helper!!.addOnClickListener(R.id.searchCover)
        if (item.isFollow) {
            helper?.setText(R.id.tvFollow, R.string.str_followed)
            helper?.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_BCBCBC))
            helper?.setBackgroundRes(R.id.tvFollow, R.color.transparent)
        } else {
            helper!!.addOnClickListener(R.id.tvFollow)
            helper?.setText(R.id.tvFollow, R.string.str_follow)
            helper?.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_ffff4444))
            helper?.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }
        // The level number is passed to SmallUserLevelView as a string, for example 12 becomes
        // "12".
        helper.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel).setLevel(item.level.toString())


        // Any value other than 1, including 0, takes the else branch.
        if (item.showfollowbtn==1){
            helper.itemView.findViewById<TextView>(R.id.tvFollow).visibility = View.VISIBLE
        }else{
            //不显示但占位置
            helper.itemView.findViewById<TextView>(R.id.tvFollow).visibility = View.INVISIBLE
        }
    }
}
