/*
 * Renders the top three entries of a ranking list as avatars, names, values and level badges, with
 * a day/week/month/all tab group and a hide-rank toggle inflated from one layout. setRankType
 * stores the ranking type ("consume", "spend" or "family") and restyles backgrounds, badge
 * visibility and tab colours, and setTopRankings then fills the three slots using that stored
 * type. So setRankType should be called before setTopRankings, because the value labels, the
 * hide-rank visibility and which badge is shown all read rankType. Avatar clicks, tab changes and
 * hide-rank toggles are forwarded to the public listener properties.
 */
package com.galmeto.moudule.user.fanlist

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.ext.coinNumformat
import com.galmeto.base.widget.HideRankView
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.moudule.user.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 排行榜头部视图，展示前三名
 */
class RankHeadTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The three slot models are kept so the avatar click listeners can hand the tapped entry to
     * itemClickListener; a null slot makes its click do nothing.
     */
    private var topOne: RankingListModel? = null
    private var topTwo: RankingListModel? = null
    private var topThree: RankingListModel? = null
    /**
     * Receives the model behind the tapped avatar; stays silent while unset.
     */
    var itemClickListener: ((RankingListModel) -> Unit)? = null
    /**
     * Called before the tab colours are refreshed for every checked-id change of the rank
     * RadioGroup, including the one that setRankType can trigger.
     */
    var rankCheckListener: RadioGroup.OnCheckedChangeListener? = null
    /**
     * Defaults to "consume" until setRankType runs, so a setTopRankings call made first uses the
     * consume labels.
     */
    private var rankType = "consume"

    /**
     * The Boolean result is passed straight back to HideRankView as the return value of its own
     * callback.
     */
    interface HideRankChangeListener {
        fun onHideRankChanged(isHideRank: Boolean): Boolean
    }
    /**
     * When unset, the HideRankView callback returns false.
     */
    var hideRankListener: HideRankChangeListener? = null

    init {
        initView()
    }

    /**
     * Inflates with attachToRoot true, so every later findViewById lookup searches this
     * FrameLayout's own children.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_rank_header, this, true)
        // This check happens before the change listener is attached, so it notifies neither
        // rankCheckListener nor updateTabColors.
        findViewById<RadioGroup>(R.id.rgRank).check(R.id.rbDay)  // 设置日为初始选中状态

        findViewById<CircleImageView>(R.id.ivTopOne).setOnClickListener {
            topOne?.let { item -> itemClickListener?.invoke(item) }
        }
        findViewById<CircleImageView>(R.id.ivTopTwo).setOnClickListener {
            topTwo?.let { item -> itemClickListener?.invoke(item) }
        }
        findViewById<CircleImageView>(R.id.ivTopThree).setOnClickListener {
            topThree?.let { item -> itemClickListener?.invoke(item) }
        }

        // Any checked-id change calls the outside listener first and then recolours the four tabs
        // with the colours of the current rankType.
        findViewById<RadioGroup>(R.id.rgRank).setOnCheckedChangeListener { group, checkedId ->
            rankCheckListener?.onCheckedChanged(group, checkedId)
            // 更新标签颜色
            updateTabColors(checkedId)
        }

        // Bridges HideRankView's callback to the HideRankChangeListener interface, and null
        // becomes false.
        findViewById<HideRankView>(R.id.hideRankView).setHideRankChange(object : HideRankView.HideRankChange {
            override fun hideRankChange(isHideRank: Boolean): Boolean {
                return hideRankListener?.onHideRankChanged(isHideRank) ?: false
            }
        })
    }

    /**
     * Resets every badge to the non-family defaults first, and the "family" branch then swaps
     * them, so calling this again with another type leaves no family badges behind.
     */
    fun setRankType(posi: String) {
        rankType = posi
        // Kept as the fallback, so an unrecognised type still gets this oval background, while
        // ivBg keeps whatever image it had.
        var flBgId = R.drawable.shape_oval_e8a9d5
        findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = View.GONE
        findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = View.GONE
        findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = View.VISIBLE
        findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = View.VISIBLE
        findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = View.VISIBLE
        // Family rankings show family-level flags instead of user levels; the other two types show
        // user levels.
        when (posi) {
            "consume" -> {
                findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ranking_bg_star_list)
                flBgId = R.drawable.shape_oval_e8a9d5
            }

            "spend" -> {
                findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ranking_bg_consumption_list)
                flBgId = R.drawable.shape_oval_ffa09f
            }

            "family" -> {
                findViewById<ImageView>(R.id.ivBg).setImageResource(R.drawable.ranking_bg_family_list)
                flBgId = R.drawable.shape_oval_ffc791

                findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility =
                    View.VISIBLE

                findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility =
                    View.GONE
                findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility =
                    View.GONE
                findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility =
                    View.GONE
            }
        }
        // All three avatar wraps share the same oval background picked above.
        findViewById<FrameLayout>(R.id.flTopOneWrap).setBackgroundResource(flBgId)
        findViewById<FrameLayout>(R.id.flTopTwoWrap).setBackgroundResource(flBgId)
        findViewById<FrameLayout>(R.id.flTopThreeWrap).setBackgroundResource(flBgId)
        // 初始化选中天标签并更新颜色
        findViewById<RadioGroup>(R.id.rgRank).check(R.id.rbDay)  // 设置日为初始选中状态
        // RadioGroup.check only fires the change listener when the checked id actually changes, so
        // if day was already selected no callback runs. This explicit call recolours the tabs for
        // the new type in every case.
        updateTabColors(R.id.rbDay)
    }

    /**
     * 更新Tab颜色，根据排行榜类型和选中状态
     * @param selectedId 当前选中的按钮ID
     */
    private fun updateTabColors(selectedId: Int) {
        // Lists all four tab buttons so each one is coloured either selected or unselected in a
        // single pass.
        val radioButtons = arrayOf<RadioButton>(
            findViewById<RadioButton>(R.id.rbDay),
            findViewById<RadioButton>(R.id.rbWeek),
            findViewById<RadioButton>(R.id.rbMonth),
            findViewById<RadioButton>(R.id.rbAll)
        )

        // An unrecognised rankType matches no branch, so every button keeps its previous text
        // colour.
        for (radioButton in radioButtons) {
            // 根据排行榜类型设置颜色
            when (rankType) {
                "consume" -> {
                    if (radioButton.id == selectedId) {
                        radioButton.setTextColor(Color.parseColor("#ED85CE")) // 选中状态：粉色（魅力榜颜色）
                    } else {
                        radioButton.setTextColor(Color.parseColor("#FFC4EE")) // 未选中状态：浅粉色
                    }
                }
                "spend" -> {
                    if (radioButton.id == selectedId) {
                        radioButton.setTextColor(Color.parseColor("#FF4444")) // 选中状态：红色（消费榜颜色）
                    } else {
                        radioButton.setTextColor(Color.parseColor("#FFC8C5")) // 未选中状态：浅红色
                    }
                }
                "family" -> {
                    if (radioButton.id == selectedId) {
                        radioButton.setTextColor(Color.parseColor("#FF9A34")) // 选中状态：橙色（家族榜颜色）
                    } else {
                        radioButton.setTextColor(Color.parseColor("#FFDBB9")) // 未选中状态：浅橙色
                    }
                }
            }
        }
    }

    /**
     * Each slot is handled alone: a non-null model makes its avatar, name and value visible and
     * fills them, and a null one hides them. So a list with only two entries leaves the third slot
     * empty.
     */
    fun setTopRankings(
        top1: RankingListModel?,
        top2: RankingListModel?,
        top3: RankingListModel?,
        hideRank: Boolean
    ) {
        this.topOne = top1
        this.topTwo = top2
        this.topThree = top3
        // 隐藏榜单
        findViewById<HideRankView>(R.id.hideRankView).visibility = View.GONE
        findViewById<HideRankView>(R.id.hideRankView).hideRank = hideRank
        // Sets the label under each value for the stored type; an unrecognised type leaves the
        // labels as they were.
        when (rankType) {
            "consume" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "魅力值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "魅力值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "魅力值"
            }

            "spend" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "消费值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "消费值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "消费值"
                findViewById<HideRankView>(R.id.hideRankView).visibility = View.VISIBLE
            }

            "family" -> {
                findViewById<TextView>(R.id.tvCharmTipOne).text = "财富值"
                findViewById<TextView>(R.id.tvCharmTipTwo).text = "财富值"
                findViewById<TextView>(R.id.tvCharmTipThree).text = "财富值"
            }
        }

        // 更新排名信息
        if (top1 != null) {
            // Visibility is restored here because an earlier call with a null top1 may have hidden
            // these views.
            findViewById<CircleImageView>(R.id.ivTopOne).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tvTopOneName).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tvTopOneCharm).visibility =
                View.VISIBLE
            // Repeats the per-type rule from setRankType, since a prior null pass may have hidden
            // the level badge.
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = if(rankType == "family") View.GONE else View.VISIBLE
            // The default circle drawable is used as both the placeholder and the error image for
            // the avatar.
            ImageLoader.with(context).load(top1.avatar)
                .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivTopOne))
            findViewById<TextView>(R.id.tvTopOneName).text = top1.nickname
            // Only "A", "B" and "C" map to flag drawables; anything else, null included, passes 0.
            val iconFamilyId = when (top1.familyLevel) {
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).setImageResource(iconFamilyId)
            // The flag shows only on family rankings with a non-empty familyLevel. For example,
            // family type with "B" shows small_2; with "D" the view is still visible but its
            // resource is 0.
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility =
                if (rankType != "family" || TextUtils.isEmpty(top1.familyLevel)) View.GONE else View.VISIBLE
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).setLevel(top1.level.toString())
            findViewById<TextView>(R.id.tvTopOneName).text = top1.nickname
            findViewById<TextView>(R.id.tvTopOneCharm).text = coinNumformat(top1.numval)
        }
        // Clears the name text as well as hiding the views, so no old entry's name remains if the
        // slot is shown again.
        if (top1 == null) {
            findViewById<CircleImageView>(R.id.ivTopOne).visibility =
                View.GONE
            findViewById<TextView>(R.id.tvTopOneName).text = ""
            findViewById<ImageView>(R.id.ivTopOneFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopOneLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopOneCharm).visibility = View.GONE
        }
        // Same fill steps as the first slot, using the second-place views and top2.
        if (top2 != null) {
            findViewById<CircleImageView>(R.id.ivTopTwo).visibility =
                View.VISIBLE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = if(rankType == "family") View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvTopTwoName).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tvTopTwoCharm).visibility =
                View.VISIBLE
            ImageLoader.with(context).load(top2.avatar)
                .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivTopTwo))
            findViewById<TextView>(R.id.tvTopTwoName).text = top2.nickname
            val iconFamilyId = when (top2.familyLevel) {
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).setImageResource(iconFamilyId)
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility =
                if (rankType != "family" || TextUtils.isEmpty(top2.familyLevel)) View.GONE else View.VISIBLE

            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).setLevel(top2.level.toString())
            findViewById<TextView>(R.id.tvTopTwoName).text = top2.nickname
            findViewById<TextView>(R.id.tvTopTwoCharm).text = coinNumformat(top2.numval)
        }
        // Same clearing as the empty first slot, applied to the second-place views.
        if (top2 == null) {
            findViewById<CircleImageView>(R.id.ivTopTwo).visibility =
                View.GONE
            findViewById<TextView>(R.id.tvTopTwoName).text = ""
            findViewById<ImageView>(R.id.ivTopTwoFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopTwoLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopTwoCharm).visibility = View.GONE
        }
        // Same fill steps as the first slot, using the third-place views and top3.
        if (top3 != null) {
            findViewById<CircleImageView>(R.id.ivTopThree).visibility =
                View.VISIBLE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = if(rankType == "family") View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvTopThreeName).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tvTopThreeCharm).visibility =
                View.VISIBLE
            ImageLoader.with(context).load(top3.avatar)
                .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivTopThree))
            findViewById<TextView>(R.id.tvTopThreeName).text = top3.nickname
            val iconFamilyId = when (top3.familyLevel) {
                "A" -> R.drawable.flag_icon_level_family_small_1
                "B" -> R.drawable.flag_icon_level_family_small_2
                "C" -> R.drawable.flag_icon_level_family_small_3
                else -> 0
            }
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).setImageResource(iconFamilyId)
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility =
                if (rankType != "family" || TextUtils.isEmpty(top3.familyLevel)) View.GONE else View.VISIBLE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).setLevel(top3.level.toString())
            findViewById<TextView>(R.id.tvTopThreeName).text = top3.nickname
            findViewById<TextView>(R.id.tvTopThreeCharm).text = coinNumformat(top3.numval)
        }
        // Same clearing as the empty first slot, applied to the third-place views.
        if (top3 == null) {
            findViewById<CircleImageView>(R.id.ivTopThree).visibility =
                View.GONE
            findViewById<TextView>(R.id.tvTopThreeName).text = ""
            findViewById<ImageView>(R.id.ivTopThreeFamilyLevel).visibility = View.GONE
            findViewById<SmallUserLevelView>(R.id.ivTopThreeLevel).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeName).visibility = View.GONE
            findViewById<TextView>(R.id.tvTopThreeCharm).visibility = View.GONE
        }
    }

    fun recycle() {
    }
}
