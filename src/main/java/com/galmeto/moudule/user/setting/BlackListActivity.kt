/*
 * Shows a paged list of blocked users and lets the user unblock them. SmartRefreshHelper asks for
 * pages through requestPage, which calls the view model. The view model's LiveData results come
 * back to onBlackListLoaded, onFetchError and onBlackRemoved. Each loaded page overwrites
 * pageIndex and lastSeq, and the next request sends those values back as its cursor. adapter and
 * smartRefreshHelper are lateinit and are assigned in setViewData, so the LiveData handlers assume
 * that method has already run.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.BlackListAdapter
import kotlinx.android.synthetic.main.activity_black_list.*

@Route(path = "/userCenter/BlackListActivity")
class BlackListActivity : BaseActivity<BlackListViewModel>() {
    // This is the server's page index, taken from each result's inx. It is reset to 0 only when
    // the helper asks for the first page.
    private var pageIndex = 0
    // paging cursor, in seconds
    private var lastSeq:Long = System.currentTimeMillis() / 1000
    private lateinit var adapter: BaseQuickAdapter<BlackListModel.ListBean, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<BlackListModel.ListBean>

    override fun observeLiveData() {
        viewModel.run {
            blackListLiveData.observe(this@BlackListActivity) {
                onBlackListLoaded(it)
            }
            blackListErrorLiveData.observe(this@BlackListActivity) {
                onFetchError(it)
            }
            cancelBlackLiveData.observe(this@BlackListActivity) {
                onBlackRemoved(it)
            }
        }
    }

    // A null result leaves the cursor unchanged, but the helper is still told the fetch finished,
    // with a null list.
    private fun onBlackListLoaded(result: BlackListModel?) {
        result?.let {
            this.pageIndex = it.inx
            lastSeq = it.seq
        }
        smartRefreshHelper.onFetchDataFinish(result?.list)

        // The tip is checked after the page is passed to the helper. It is hidden while the
        // adapter holds no rows and shown otherwise.
        if (adapter.data.isEmpty()){
            findViewById<TextView>(R.id.tvBlackTip).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvBlackTip).visibility = View.VISIBLE
        }
    }

    private fun onFetchError(result: Unit) {
        smartRefreshHelper.onFetchDataError()
    }

    // The row is removed by equality with the item that cancelBlack sent back. The whole list is
    // then redrawn.
    private fun onBlackRemoved(result: BlackListModel.ListBean) {
        adapter.data.remove(result)
        adapter.notifyDataSetChanged()
    }

    override fun requestLayoutId(): Int = R.layout.activity_black_list

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("黑名单")
        adapter = BlackListAdapter()
        var linearLayoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = linearLayoutManager
        // The helper calls this lambda with the page index it wants, and the lambda forwards it to
        // requestPage.
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, 5, 5, true) {
            requestPage(it)
        }
        smartRefreshHelper.refresh()
        // Pull-down refresh is turned off, so the first page comes only from the refresh() call
        // above.
        refresh_layout.setEnableRefresh(false)
        // A click on any child view in a row unblocks that row's item. The position indexes
        // adapter.data directly.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            var item = adapter.data[position] as BlackListModel.ListBean
            viewModel.cancelBlack(item)
        })
    }

    // The helper's index is used only to detect the first page. Later pages send the inx from the
    // last response. For example, after a response with inx 3, a request for page 1 still sends 3.
    // lastSeq is not reset here, even for page 0.
    private fun requestPage(index: Int) {
        // the first page restarts from index 0
        if (index==0){
            pageIndex = 0
        }
        viewModel.loadBlackList(pageIndex, lastSeq)
    }

    fun refreshData() {}
}
