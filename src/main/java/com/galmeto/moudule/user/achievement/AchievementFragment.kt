/*
 * Shows one category of medals in a list and lets the user pick which medal is worn. The activity
 * pushes the full medal set in through setMedalData, which filters it by category; data that
 * arrives before the views exist is parked in pendingMedalData and replayed from setViewData.
 * Tapping an item's status tip asks the activity-scoped MyAchievementViewModel to change the wear
 * status. Every tab observes the same wear-status LiveData and updates its own selectedItem from
 * it.
 */
package com.galmeto.moudule.user.achievement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AchievementAdapter
import kotlinx.android.synthetic.main.fragment_achievement.*

class AchievementFragment : SimpleBaseFragment() {
    override fun requestLayoutId() = R.layout.fragment_achievement


    private lateinit var viewModel1: MyAchievementViewModel
    override fun observeLiveData() {
        // Scoping to the activity gives all five tabs one shared ViewModel, so a wear change made
        // in one tab reaches the others.
        viewModel1 = ViewModelProviders.of(activity!!).get(MyAchievementViewModel::class.java)
        // A worn item coming back means it was taken off, so this tab clears its mark. Otherwise
        // the tab drops its previous mark and marks the item only if its own list holds it.
        viewModel1.wearStatusLiveData().observe(this, Observer {
            if (it != null) {
                if (it.isOnWeared) {
                    selectedItem?.apply {
                        isOnWeared = false

                        adapter.notifyDataSetChanged()
                    }
                    selectedItem = null
                } else {
                    if (selectedItem != null) {
                        selectedItem!!.isOnWeared = false
                        selectedItem = null

                        adapter.notifyDataSetChanged()
                    }
                    // When the medal belongs to another tab, pos is -1, so this tab ends with
                    // nothing marked as worn.
                    val pos = adapter.data.indexOf(it)
                    if (pos >= 0) {
                        it.isOnWeared = true
                        selectedItem = it

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun initView(rootView: View?) {
    }

    override fun initData(argments: Bundle?) {
    }

    // medal currently worn in this tab
    var selectedItem: AchievementModel.MedalsItemsBean.ItemsBean? = null

    // Keeps items whose new_category equals mType and marks one as worn when its field equals
    // onuse. For vip, it matches onuse plus the level; for example, level 3 matches "vip3".
    fun setMedalData(mData: AchievementModel, mType: String) {
        // Data that comes before this page's views are made waits for setViewData.
        if (!::adapter.isInitialized) return run { pendingMedalData = mData to mType }
        for (bean in mData.medalsItems.items) {
            if (bean.new_category.equals(mType)) {
                val field: Any? = bean.getField()
                if (field == mData.onuse) {
                    bean.isOnWeared = true
                    selectedItem = bean
                } else if (mData.onuse == "vip" &&
                    field == mData.onuse + mData.onuse_vip_level
                ) {
                    bean.isOnWeared = true
                    selectedItem = bean
                }
                mDataList.add(bean)
            }
        }
        adapter.setNewData(mDataList)
        adapter.notifyDataSetChanged()
    }

    private lateinit var adapter: AchievementAdapter
    private var pendingMedalData: Pair<AchievementModel, String>? = null
    // This is the same list handed to the adapter, so click positions index straight into it.
    private val mDataList = arrayListOf<AchievementModel.MedalsItemsBean.ItemsBean>()

    override fun setViewData(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = layoutManager
        adapter = AchievementAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvStatusTip -> {
                    val data = mDataList[position]
                    viewModel1.changeWearStatus(data)
                }
            }
        }
        // Replays medal data that arrived before the adapter existed.
        pendingMedalData?.let { setMedalData(it.first, it.second) }
    }


}
