/*
 * Lists lucky users in a paged, pull-to-refresh list backed by the fragment's WinMaotaiViewModel.
 * initView builds a SmartRefreshHelper whose loader calls loadLuckyUsers with the helper's page
 * plus one, then starts the first refresh. luckyUserLiveData feeds each result back into the
 * helper. Tapping a row opens MtSendGiftRecordDialog for that row's flag, and refreshData lets a
 * caller reload the list.
 */
package com.galmeto.live.room.maotai.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MtLuckyUserBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.commonroom.R
import com.galmeto.commonroom.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtLuckyerAdapter
import com.galmeto.live.room.maotai.dialog.MtSendGiftRecordDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MtLuckyerListFragment : BaseFragment<WinMaotaiViewModel>() {

    private lateinit var smartRefreshHelper: SmartRefreshHelper<MtLuckyUserBean>

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    private val adapter: MtLuckyerAdapter by lazy {
        MtLuckyerAdapter().apply {
            // The tapped row's flag is converted to Int and becomes the dialog's mtFlag, so the
            // dialog loads gift records for that entry. The dialog is shown on
            // childFragmentManager.
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as MtLuckyUserBean
                MtSendGiftRecordDialog.newInstance(bean.flag.toInt()).show(childFragmentManager)
            }
        }
    }

    override fun initView(rootView: View?) {
        // The rootView parameter is not used. Views are looked up through requireView, which
        // throws if no view exists yet.
        view?.background = context?.resources?.getDrawable(R.color.transparent)
        val emptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView)
        emptyView.setEmptyTipTextColor(R.color.white, 16)
        emptyView.setEmptyTips("和主播\"干杯\"下一个幸运儿就是你")
        emptyView.setEmptyIcon(0)
        emptyView.setCustomEmptyBackground(emptyView.resources.getColor(R.color.transparent))

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)

        smartRefreshHelper = SmartRefreshHelper(adapter, recyclerView, smartRefreshLayout, emptyView, 20, 0, true) { page: Int ->
            viewModel.loadLuckyUsers(page + 1)
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        smartRefreshHelper.refresh()
    }

    /**
     * Reloads through the same helper, so it must only be called after initView has assigned
     * smartRefreshHelper.
     */
    fun refreshData() {
        smartRefreshHelper.refresh()
    }

    override fun initListener() {}

    override fun initData(argments: Bundle?) {}

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun observeLiveData() {
        viewModel.luckyUserLiveData.observe(this, Observer {
            onLuckyUsersChanged(it)
        })
    }

    /**
     * Null means the load failed. Otherwise more pages are expected only when at least 20 items
     * arrived: 20 items keeps paging on, and 7 items ends it.
     */
    private fun onLuckyUsersChanged(list: List<MtLuckyUserBean>?) {
        if (list == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(list, (list.isNotEmpty() && list.size >= 20))
        }
    }
}
