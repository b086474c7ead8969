/*
 * Hosts a four-tab feed screen: a ViewPager holds three list pages and one video page, and a
 * MagicIndicator tab strip built by navigatorAdapter is bound to it. The tab strip and the pager
 * both read titles and pageFragments by position, so the two lists must keep the same length and
 * order. An activity-scoped DynamicPageVm links this screen to others. This fragment writes the
 * selected page index into it and observes its changeIndicationColor flag. That flag switches
 * every created tab title between two color palettes.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentFragment : SimpleBaseFragment() {

    /**
     * Obtained from the host activity rather than this fragment, so the same instance is shared by
     * the pages and any sibling screen under that activity. Reading it before the fragment is
     * attached fails on the null assertion.
     */
    private val pageVm: DynamicPageVm by lazy {
        ViewModelProviders.of(activity!!).get(DynamicPageVm::class.java)
    }

    /**
     * Tab labels by position; titles[i] labels pageFragments[i].
     */
    private val titles: Array<String> = arrayOf(
        "关注", "热门动态", "短视频", "最新动态"
    )

    /**
     * Lazy, so the page fragments are created the first time initView reads the list, and the same
     * instances are reused afterwards.
     */
    private val pageFragments: List<BaseFragment<out BaseViewModel>> by lazy {
         listOf(
           MomentListFragment.newInstance(MomentListFragment.TYPE_FOLLOW),
            MomentListFragment.newInstance("hot"),
            MomentVideoFragment(),
            MomentListFragment.newInstance("new")
        )
    }

    /**
     * Filled by getTitleView with one entry per call, so updateIndicatorColor can recolor titles
     * after the strip has built them.
     */
    private val titleViews = arrayListOf<ScaleTransitionPagerTitleView>()


    private val navigatorAdapter: CommonNavigatorAdapter =
        object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            // Builds the tab for a position with its label from titles, 3 dp of side padding and
            // the default palette. Clicking it moves the pager to the same position. Each view is
            // also recorded in titleViews for later recoloring.
            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.text = titles[position]
                scaleTransitionPagerTitleView.textSize = 20F
                val padding = ViewUtil.dp2px(3f)
                scaleTransitionPagerTitleView.setPadding(
                    padding,
                    0, padding, 0
                )
                scaleTransitionPagerTitleView.normalColor = Color.parseColor("#9B9B9B")
                scaleTransitionPagerTitleView.selectedColor = Color.parseColor("#191919")
                titleViews.add(scaleTransitionPagerTitleView)
                scaleTransitionPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vpMomentPages)
                        .setCurrentItem(position)
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return QiliaoIndicator(context)
            }

        }


    override fun observeLiveData() {
        super.observeLiveData()
        // Observed with this fragment as lifecycle owner. Each emitted Boolean switches the titles
        // to the alternate palette when true and back to the default when false.
        pageVm.changeIndicationColor.observe(this, Observer {

            updateIndicatorColor(this@MomentFragment, it)

        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.moment_fragment
    }

    override fun initData(argments: Bundle?) {}

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun initView(rootView: View?) {


        val viewPager = requireView().findViewById<ViewPager>(R.id.vpMomentPages)
        // Keeps every page alive off screen. With four pages the limit is 4, so swiping never
        // destroys a page's view. Reading the size here is also what first creates the lazy page
        // list.
        viewPager.offscreenPageLimit = pageFragments.size
        // supportFM comes from the base class; the adapter serves pageFragments by position.
        val pageAdapter = CommonPagerAdapter(pageFragments, supportFM)
        viewPager.adapter = pageAdapter


        val commonNavigator = CommonNavigator(context)
        // Sets where the selected tab settles when the strip scrolls, as a fraction of the strip's
        // width.
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = navigatorAdapter
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.miMomentTabs)
        magicIndicator.navigator = commonNavigator

        // Forwards the pager's scroll and selection callbacks to the tab strip so the highlight
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)


        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            // Stores the new page in the shared view model so other observers know which tab is
            // showing. The surrounding calls are tracing hooks that bracket the handler.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                pageVm.pageIndex = position
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })


    }

    fun lazyLoad() {
    }

    companion object {
        private fun updateIndicatorColor(
            fragment: MomentFragment,
            selected: Boolean,
        ) {
            // Null when the fragment has no view. In that case no index matches, and every title
            // gets its normal color.
            val current = fragment.view?.findViewById<ViewPager>(R.id.vpMomentPages)?.currentItem
            fragment.titleViews.forEachIndexed { index, it ->
                if (selected) {
                    it.normalColor = Color.parseColor("#99FFFFFF")
                    it.selectedColor = Color.parseColor("#FFFFFF")
                } else {
                    it.normalColor = Color.parseColor("#9B9B9B")
                    it.selectedColor = Color.parseColor("#191919")
                }
                // index % titles.size maps a titleViews slot back to its tab position. If the
                // titles were built twice, slot 5 maps to 1, so both copies of tab 1 show as
                // selected while the pager is on page 1.
                it.setTextColor(if (index % fragment.titles.size == current) it.selectedColor else it.normalColor)
            }
        }

    }
}
