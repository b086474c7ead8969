/*
 * Shows a centered dialog with the result of a PK match. newInstance stores a PkRankFinal in the
 * fragment arguments, and init reads it back. init then decides which participant is the current
 * room and fills a left panel and a mirrored right panel, each with avatar, name, level icon and
 * name, score change, up to three supporter avatars and a protect badge. A win animation plays,
 * and the OK view dismisses the dialog.
 */
package com.galmeto.commonroom.fragment

import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.fenrinor.absroom.live.LivingRoomManager
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PkRankFinal
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.commonroom.R
import kotlinx.android.synthetic.main.dialog_pk_settlement.*

class PkSettlementDialogFrament : BaseDialogFragment() {

    // Stays null until init reads the arguments; if none were supplied, every view-filling step is
    // skipped.
    private var rankData: PkRankFinal? = null

    init {
        // Runs at construction, so the center gravity is in place before the dialog is shown.
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {
        /**
         * The key "pkSettlement" must match the one read by getParcelable in init, or rankData
         * stays null.
         */
        fun newInstance(pkSettlement: PkRankFinal): PkSettlementDialogFrament {
            val fragment = PkSettlementDialogFrament()
            val bundle = Bundle()
            bundle.putParcelable("pkSettlement", pkSettlement)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pk_settlement
    }

    // Any level outside 1..6, such as 0 or 7, falls through the when and keeps the level 1 name.
    private fun getLevelName(level: Int): String {
        //级别 1：青铜，2：白银，3：黄金，4：铂金，5：钻石，6：王者
        var levelName = "青铜"
        when (level) {
            1 -> {
                levelName = "青铜"
            }
            2 -> {
                levelName = "白银"
            }
            3 -> {
                levelName = "黄金"
            }
            4 -> {
                levelName = "铂金"
            }
            5 -> {
                levelName = "钻石"
            }
            6 -> {
                levelName = "王者"
            }
        }
        return levelName
    }


    // Same fallback as getLevelName: an unmatched level, such as 7, gets the bronze icon.
    private fun getLevelIcon(level: Int): Int {
        //级别 1：青铜，2：白银，3：黄金，4：铂金，5：钻石，6：王者
        var levelIcon = R.drawable.pk_pop_st_icon_bronze
        when (level) {
            1 -> {
                levelIcon = R.drawable.pk_pop_st_icon_bronze
            }
            2 -> {
                levelIcon = R.drawable.pk_pop_st_icon_silver
            }
            3 -> {
                levelIcon = R.drawable.pk_pop_st_icon_gold
            }
            4 -> {
                levelIcon = R.drawable.pk_pop_st_icon_pt
            }
            5 -> {
                levelIcon = R.drawable.pk_pop_st_icon_diamond
            }
            6 -> {
                levelIcon = R.drawable.pk_pop_st_icon_king
            }
        }
        return levelIcon
    }

    override fun init() {
        arguments?.apply {
            rankData = getParcelable("pkSettlement")
        }

        rankData?.apply {
            // the left side belongs to the current room, the right side to the opponent
            val leftData = if (getsInfo().uid.toString() == LivingRoomManager.getSession()?.title) getsInfo() else getrInfo()
            // This is the negation of the test above, so the two sides always take different
            // participants.
            val rightData = if (getsInfo().uid.toString() != LivingRoomManager.getSession()?.title) getsInfo() else getrInfo()
            // Only is_win == 1 on the left side selects red_win.zip; any other value selects
            // blue_win.zip.
            if (leftData.is_win == 1) {
                (lottieAnimationView as LottieAnimationView).setAnimation("red_win.zip")
            } else {
                (lottieAnimationView as LottieAnimationView).setAnimation("blue_win.zip")
            }
            (lottieAnimationView as LottieAnimationView).playAnimation()
            tvLeftDuanawImg.setImageResource(getLevelIcon(leftData.level))
            ImageLoader.with(requireContext()).load(leftData.avatar).into(ivLeftAvatar)
            tvLeftName.text = leftData.nickname
            tvLeftDuanawei.text = getLevelName(leftData.level) + "段位"
            tvLeftAddFen.text = leftData.scoreChange
            // Supporter avatars load only for indices that exist; image views for missing
            // supporters are left untouched.
            if (leftData.uidOfData.isNotEmpty()) {
                ImageLoader.with(requireContext()).load(leftData.uidOfData[0].avatar).into(tvLeftAtrbute1)
            }
            if (leftData.uidOfData.size > 1) {
                ImageLoader.with(requireContext()).load(leftData.uidOfData[1].avatar).into(tvLeftAtrbute2)
            }
            if (leftData.uidOfData.size > 2) {
                ImageLoader.with(requireContext()).load(leftData.uidOfData[2].avatar).into(tvLeftAtrbute3)
            }

            // The badge is visible only when is_protect equals 1, and is removed from layout
            // otherwise.
            if (leftData.is_protect == 1) {
                ivProtectLeft.visibility = View.VISIBLE
            } else {
                ivProtectLeft.visibility = View.GONE
            }
            if (rightData.is_protect == 1) {
                ivProtectRight.visibility = View.VISIBLE
            } else {
                ivProtectRight.visibility = View.GONE
            }

            tvRightDuanawImg.setImageResource(getLevelIcon(rightData.level))
            ImageLoader.with(requireContext()).load(rightData.avatar).into(ivRightAvatar)
            tvRightName.text = rightData.nickname
            tvRightDuanawei.text = getLevelName(rightData.level) + "段位"
            tvRightAddFen.text = rightData.scoreChange
            // The right side fills in mirrored order: with two supporters, the first goes into
            // tvRightAtrbute3 and the second into tvRightAtrbute2.
            if (rightData.uidOfData.isNotEmpty()) {
                ImageLoader.with(requireContext()).load(rightData.uidOfData[0].avatar).into(tvRightAtrbute3)
            }
            if (rightData.uidOfData.size > 1) {
                ImageLoader.with(requireContext()).load(rightData.uidOfData[1].avatar).into(tvRightAtrbute2)
            }
            if (rightData.uidOfData.size > 2) {
                ImageLoader.with(requireContext()).load(rightData.uidOfData[2].avatar).into(tvRightAtrbute1)
            }
        }
        // Registered outside the rankData block, so the dialog can still be closed when no data
        // arrived.
        viewOk.setOnClickListener {
            dismiss()
        }
    }
}
