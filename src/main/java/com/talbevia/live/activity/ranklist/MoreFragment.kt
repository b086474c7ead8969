/*
 * Hosts a two-page ViewPager, a MagicIndicator tab strip bound to it, and a publish button whose
 * visibility depends on the user's roles. setViewData builds the pager, navigator and click
 * handlers once the layout exists. onResume asks MeViewModel to reload user info, and the observer
 * re-checks the button once non-null data arrives. Every visibility check reads
 * UserInfoManager.userInfo rather than the emitted value, so it relies on that cache being current
 * when the LiveData fires.
 */
package com.talbevia.live.activity.ranklist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.dynamic.MyDynamicFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.moudule.user.MeViewModel
import kotlinx.android.synthetic.main.fragment_more_page.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MoreFragment : BaseFragment<MeViewModel>() {
    private var currentPage = 0
    /**
     * Titles are index-aligned with fragments, and their count also sets the number of tabs in the
     * navigator.
     */
    private val titles = listOf("更多","动态")
    /**
     * List order fixes page positions: LiveFragment is page 0 and MyDynamicFragment is page 1.
     */
    private val fragments = arrayListOf<BaseFragment<*>>(
            LiveFragment(),
            MyDynamicFragment()
    )

    
    override fun observeLiveData() {
        viewModel.userInfoLiveData.observe(this, Observer {
            if(it != null){
                updatePublishVisibility()
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_more_page
    }

    override fun initView(rootView: View?) {
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Applies the cached role check before the user info reload returns, so the button starts
        // in a known state.
        updatePublishVisibility()

        val adapter = CommonPagerAdapter(fragments, supportFM, titles)
        // A limit equal to the page count (2) keeps both pages attached, so switching tabs does
        // not tear down the other page's views.
        viewpager.offscreenPageLimit = fragments.size
        viewpager.adapter = adapter
        viewpager.setCurrentItem(0)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        indicator.navigator = commonNavigator
        // Binding makes the indicator follow the pager's scroll offset and selected page.
        ViewPagerHelper.bind(indicator, viewpager)

        ivPub.setOnClickListener {
            // Publishing is reached by route path and launched through PRouter with the fragment's
            // context.
            val postcard: Postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
            PRouter.navigate(mContext, postcard)
        }


        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Records the selected page index; swipes and tab clicks both pass through here.
                currentPage = position
            }

        })

    }

    fun refresh(){

    }

    override fun onResume() {
        super.onResume()
        // Each resume requests fresh user info; the result reaches the observer registered in
        // observeLiveData.
        viewModel.loadUserInfo()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can run before the view exists, and ivPub cannot be reached without it, so
        // the check waits for a created view.
        if (isVisibleToUser && view != null) {
            updatePublishVisibility()
        }
    }

    private fun updatePublishVisibility() {
        val userInfo = UserInfoManager.userInfo
        // With no cached user, publishVisible keeps its last value (initially false), so the
        // button keeps its previous state.
        if(userInfo != null){
            // Publishing is offered to family leaders, organisation leaders and signed users
            publishVisible = userInfo!!.isFamLeader || userInfo!!.isOrgLeader ||userInfo!!.isIs_signer
        }

        ivPub.visibility = if (publishVisible) View.VISIBLE else View.GONE
    }

    private var publishVisible = false

    /**
     * Created when the fragment is constructed and attached to the navigator in setViewData;
     * getCount and getTitleView both index into titles.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            simplePagerTitleView.text = titles[index]
            simplePagerTitleView.setTextSize(22f)
            val padding = ViewUtil.dip2px(3f)
            simplePagerTitleView.setPadding(padding,0,padding,0)

            simplePagerTitleView.normalColor = Color.parseColor("#BCBCBC")
            simplePagerTitleView.selectedColor = Color.parseColor("#FF4444")
            // Tapping a title moves the pager, and the ViewPagerHelper binding then moves the
            // indicator to match.
            simplePagerTitleView.setOnClickListener {
                viewpager.currentItem = index
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY draws a fixed-width line rather than one sized to the title text.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(Color.parseColor("#FFFD9A9A"))
            indicator.setRoundRadius(2.0f)
            indicator.setYOffset(2.0f)
            return indicator
        }

    }


}
