/*
 * Shows the gift-record feed in a paged, pull-to-refresh list driven by the fragment's
 * WinMaotaiViewModel. initView wires the empty view, RecyclerView and refresh layout into a
 * SmartRefreshHelper, then starts the first refresh. The helper's loader requests grabFlow pages
 * without passing an mtFlag. Each grabFlowLiveData value is handed back to the helper, and
 * refreshData reloads the list from outside.
 */
package com.galmeto.live.room.maotai.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.commonroom.R
import com.galmeto.commonroom.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtSendGiftAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MtSendGiftListFragment : BaseFragment<WinMaotaiViewModel>() {

    private lateinit var smartRefreshHelper: SmartRefreshHelper<MtGrabFlowBean>

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mt_sendgift_list
    }

    /**
     * Built with 0, whereas MtSendGiftRecordDialog passes 1 to the same adapter type.
     */
    private val adapter: MtSendGiftAdapter by lazy {
        MtSendGiftAdapter(0)
    }

    override fun initView(rootView: View?) {

        val emptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView)
        emptyView.setEmptyTipTextColor(R.color.white, 16)
        emptyView.setEmptyTips("\"干杯\"走起来！！")
        emptyView.setEmptyIcon(0)
        emptyView.setCustomEmptyBackground(emptyView.resources.getColor(R.color.transparent))

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)

        // Helper page 0 becomes request page 1. Unlike in the dialog, mtFlag is left to the
        // default of loadGrabFlow.
        smartRefreshHelper = SmartRefreshHelper(adapter, recyclerView, smartRefreshLayout, emptyView, 20, 0, true) { page: Int ->
            viewModel.loadGrabFlow(page + 1)
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        smartRefreshHelper.refresh()
    }

    /**
     * Only valid after initView, because smartRefreshHelper is lateinit.
     */
    fun refreshData() {
        smartRefreshHelper.refresh()
    }

    override fun initListener() {

    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.grabFlowLiveData.observe(this, Observer {
            onRecordsChanged(it)
        })
    }

    /**
     * Null reports a fetch error. A list of 20 or more items reports that another page may follow,
     * and anything shorter ends paging.
     */
    private fun onRecordsChanged(list: List<MtGrabFlowBean>?) {
        if (list == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(list, (list.isNotEmpty() && list.size >= 20))
        }
    }
}
