/*
 * Bottom dialog with two ranking pages for one uid, this week and overall, held in a ViewPager
 * with a custom tab strip linked to it. Two image buttons dismiss it. titles and fragments are
 * parallel lists: the page count comes from titles and the pages from fragments, so both must have
 * the same length.
 */
package com.example.module_fangroup.dialog

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.RankTabAdapter
import com.example.module_fangroup.fragment.FansRankFragment
import com.quararen.module_tab.customTabv.CustomTabLayout
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FanRankingDialog(uid: Int = 0) : BaseDialogFragment() {

    var titles = arrayListOf("本周", "总榜")
    /**
     * The pages are built at construction, and indexes 0 and 1 line up with the two titles.
     */
    var fragments: ArrayList<Fragment> = arrayListOf(FansRankFragment.newInstance(uid, 0), FansRankFragment.newInstance(uid, 1))
    override fun getViewLayoutId() = R.layout.dialog_fanranking

    /**
     * This runs once the view exists, since the helpers use view!!. The pager gets its adapter
     * before the tab strip is linked to it.
     */
    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        dialog?.window?.apply {
            setWindowAnimations(R.style.NoAnimationDialog)
        }

        setupViewPager()
        setupTabLayout()
        setupCloseButtons()
    }

    private fun setupViewPager() {
        val pager = view!!.findViewById<ViewPager>(R.id.rank_viewpager)
        // childFragmentManager is used because the pages are nested inside this dialog fragment.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = fragments[position]
            override fun getCount() = titles.size
        }
    }

    private fun setupTabLayout() {
        val layout = view!!.findViewById<CustomTabLayout>(R.id.tab_rank)
        val pager = view!!.findViewById<ViewPager>(R.id.rank_viewpager)
        val adapter = RankTabAdapter(titles, pager)
        layout.setupWithViewPager(adapter, view!!.findViewById<ViewPager>(R.id.rank_viewpager), 0)
    }

    private fun setupCloseButtons() {
        view!!.findViewById<ImageView>(R.id.img_noeffect).setOnClickListener { dismiss() }
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener { this@FanRankingDialog.dismiss() }
    }
}
