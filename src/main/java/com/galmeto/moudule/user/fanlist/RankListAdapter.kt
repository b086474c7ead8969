/*
 * Binds one ranked entry per row: the rank number, avatar, name, a subtitle with the formatted
 * value, and a level badge. The ranking type passed to the constructor decides the subtitle text
 * and which badge is shown. The displayed rank is the entry's index in the adapter data plus four,
 * because the fragment moves the first three entries into the header.
 */
package com.galmeto.moudule.user.fanlist

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.ext.coinNumformat
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * position is a ranking type string compared against the RankListFragment TYPE_ constants, not a
 * row index.
 */
class RankListAdapter(val position: String) : BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_rank_list, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: RankingListModel) {
        bindRankItem(helper, item)
    }

    protected fun bindRankItem(helper: BaseViewHolder, item: RankingListModel) {


        // indexOf is a linear search by equality on every bind, so two equal items would both show
        // the first one's rank; index 0 is shown as "4".
        val pos = data.indexOf(item)
        var subTitle = ""

        // DINCond-Bold
        val typeface = Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvPosition).typeface = typeface
        helper.itemView.findViewById<TextView>(R.id.tvPosition).setText("${pos + 4}")

        ImageLoader.with(mContext)
                .error(R.drawable.default_circle_small)
                .placeholder(R.drawable.default_circle_small)
                .load(item.avatar)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.tvAvatar) as View)


        helper.itemView.findViewById<TextView>(R.id.tvName).setText(item.nickname)

        // Every branch of the when below replaces this subtitle, so it survives only for a type
        // string outside the three constants, and then always uses the charm label.
        if (position == RankListFragment.TYPE_FAMILY) {
            // 公会财富值
            subTitle = "${mContext.getString(R.string.coin_value)}${item.numval.coinNumformat()}"
        } else {
            // 魅力值
            subTitle = "${mContext.getString(R.string.charm_value)}${item.numval.coinNumformat()}"
        }

        // A type matching no branch leaves both level views with whatever visibility and image the
        // recycled row had before.
        when (position) {
            RankListFragment.TYPE_CONSUME -> {
                subTitle = "魅力值${item.numval.coinNumformat()}"
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel("${item.level}")
            }
            RankListFragment.TYPE_SPEND -> {
                subTitle = "消费值${item.numval.coinNumformat()}"
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel("${item.level}")
            }
            RankListFragment.TYPE_FAMILY -> {
                subTitle = "财富值${item.numval.coinNumformat()}"
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.GONE
                val level = item.familyLevel
                // levelResId stays 0 for any family level other than A, B or C, so
                // setImageResource below shows no drawable.
                var levelResId = 0
                when (level) {
                    "A" -> levelResId = R.drawable.flag_icon_level_family_small_1
                    "B" -> levelResId = R.drawable.flag_icon_level_family_small_2
                    "C" -> levelResId = R.drawable.flag_icon_level_family_small_3
                    else -> {
                    }
                }
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).setImageResource(levelResId)
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tvSubTitle).setText(subTitle)
    }


}
