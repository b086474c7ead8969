/*
 * Hosts four ranking pages in a ViewPager under a MagicIndicator tab strip. setViewData builds the
 * fragments, binds the pager to the navigator, and routes each fragment's scroll callback to the
 * alpha of the top bar background vBarBg. On each page change the navigator adapter is replaced so
 * title colors follow the current page. onPageChanged then swaps the bar drawable and asks the
 * shown fragment to report its scroll state again, so the bar alpha matches that page.
 */
package com.galmeto.moudule.user.fanlist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_fan_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@Route(path = "/userCenter/fanListActivity")
class FanListActivity : SimpleBaseActivity() {
    /**
     * Tab labels are matched to pageList by index, and getCount reads this list, so both must hold
     * four entries in the same order.
     */
    private val tabTitles = listOf("家族榜", "明星榜", "消费榜", "PK榜")
    private val pageList = ArrayList<Fragment>()
    override fun requestLayoutId(): Int {
        return R.layout.activity_fan_list
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        pageList.add(RankListFragment.newInstance("family"))
        pageList.add(RankListFragment.newInstance("consume"))
        pageList.add(RankListFragment.newInstance("spend"))
        pageList.add(PKRankListFragment.newInstance())

        // A limit equal to the page count keeps every fragment alive, so each keeps its scroll
        // position and listener while the user switches tabs.
        vpRankPages.setOffscreenPageLimit(pageList.size)
        val mAdapter = CommonPagerAdapter(pageList, supportFM);
        vpRankPages.adapter = mAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = MyCommonNavigatorAdapter()
        magicRankTab.navigator = commonNavigator;
        // Forwards pager scroll and selection events to the tab strip so it tracks swipes.
        ViewPagerHelper.bind(magicRankTab, vpRankPages)
        ivBack.setOnClickListener { onBackClick(it) }

        vpRankPages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // A fresh adapter makes CommonNavigator rebuild its title views, and getTitleView
                // reads the new currentItem to choose their colors.
                commonNavigator.adapter = MyCommonNavigatorAdapter()
                onPageChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        // onPageSelected does not fire for the starting page, so page 0 is set up here by hand.
        onPageChanged(0)

        pageList.forEach {
            if (it is RankListFragment) {
                // The float reported by the fragment is used directly as the bar's alpha.
                it.scrollListener = {
                    vBarBg.alpha = it
                }
            }
            if (it is PKRankListFragment) {
                it.scrollProgressListener = {
                    vBarBg.alpha = it
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.text = tabTitles[index]
            titleView.textSize = 15f
            titleView.selectedColor = Color.WHITE
            // A tab click changes the pager item, which in turn fires onPageSelected.
            titleView.setOnClickListener { onTitleClick(index, it) }
            titleView.normalColor = Color.parseColor("#FFC4EE")
            // The unselected title color depends on the current page, not on this tab. For
            // example, on page 3 every unselected title gets #99FFFFFF, and other positions keep
            // the #FFC4EE default.
            var pos = vpRankPages.currentItem
            when (pos) {
                0 -> titleView.normalColor = Color.parseColor("#FFDBB9")
                1 -> titleView.normalColor = Color.parseColor("#FFC8C5")
                2 -> titleView.normalColor = Color.parseColor("#FFC4EE")
                3 -> titleView.normalColor = Color.parseColor("#99FFFFFF")
            }
            return titleView;
        }

        private fun onTitleClick(position: Int, view: View) {
            vpRankPages.setCurrentItem(position)
        }

        /**
         * Returning null draws no indicator under the tabs; only the title colors mark the
         * selection.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }

    }

    private fun onPageChanged(position: Int) {
        // Each fragment type has its own method for re-reporting scroll state, so the call is
        // chosen by an instance check.
        if (pageList[position] is PKRankListFragment) {
            (pageList[position] as PKRankListFragment).notifyScrollProgress()
        }
        if (pageList[position] is RankListFragment) {
            (pageList[position] as RankListFragment).dispatchScrollFraction()
        }
        // Only positions 0 to 3 have a drawable; any other position leaves the bar background
        // unchanged.
        when (position) {
            0 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_family)
            }
            1 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_customer)
            }
            2 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_star)
            }
            3 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_pk)
            }
        }
    }

    /**
     * With the base toolbar off, the layout's own ivBack acts as the back control.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }


}
