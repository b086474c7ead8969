/*
 * Shows the current user's online-reminder list with pull-to-refresh, paging and keyword search,
 * and lets the user cancel the reminder for a row. SmartRefreshHelper asks for pages through
 * loadPage, which calls the view model. Results come back through onlineLiveData, where a list
 * completes the page and null marks a failed fetch. The search box stores its word in searchKey so
 * later page loads reuse it. The observer uses smartRefreshHelper, so setViewData must have
 * assigned it before any result is delivered.
 */
package com.galmeto.moudule.user.online

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.OnlineBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.moudule.user.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OnlineActivity : BaseActivity<OnlineViewModel>() {

    /**
     * Built in setViewData; the LiveData observer hands every result or failure to it.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<OnlineBean>
    private lateinit var adapter: BaseQuickAdapter<OnlineBean, BaseViewHolder>
    /**
     * Last submitted search word; loadPage sends it with every later page so paging stays inside
     * the search.
     */
    private var searchKey = ""

    override fun observeLiveData() {
        viewModel.onlineLiveData.observe(this, Observer {
            // The view model posts null when loading fails, so null here means an error, not an
            // empty list.
            if (null == it) {
                smartRefreshHelper.onFetchDataError()
            } else {
                smartRefreshHelper.onFetchDataFinish(it)
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_online
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("上线提醒管理")
        adapter = OnlineListAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            findViewById(R.id.recycler_view),
            findViewById(R.id.refresh_layout),
            findViewById<CommonEmptyView>(R.id.emptyView),
            20,
            5,
            true,
            {
                // Every page load from the helper, on refresh or load-more, goes through here
                // with the current search word.
                loadPage(it)
            }
        )
        // Starts the first load, which reaches the server through loadPage.
        smartRefreshHelper.refresh()

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)

        /*搜索框回车键*/
        findViewById<EditText>(R.id.et_search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = findViewById<EditText>(R.id.et_search_edit).text.toString()
                // An empty word only shows a hint; the search below still runs with the empty
                // word.
                if (key.isEmpty()) {
                    ToastUtil.showToast(this@OnlineActivity, R.string.search_toast_tips)
                }
                searchKey = key
                // Search asks for server page 1 directly instead of going through the helper,
                // after storing the word for later pages.
                viewModel?.loadOnlineList(1, key)
            }
            // Returning false leaves the editor action unconsumed, so the default handling for the
            // key still runs.
            false
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, pos ->
            if (view.id == findViewById<TextView>(R.id.tvCancel).id) {
                // Captured now so the confirmation callback removes this exact item, not whatever
                // sits at pos later.
                val bean = baseQuickAdapter.data[pos] as OnlineBean
                val commonTipDialog = CommonTipDialog.newInstance(
                    "",
                    "确认取消该用户的上线提醒", true, "确定"
                ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
                    @SuppressLint("CheckResult")
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Remove the row only after the server confirmed the cancellation
                        ReposityManager.getInstance().getReposity(UserReposity::class.java)
                            .dealOnlineRemindUser(bean.uid, "2")
                            .subscribe({
                                // The row is looked up again by the item captured when it was
                                // tapped, since the list may have changed meanwhile.
                                val index = adapter.data.indexOf(bean)
                                // indexOf depends on OnlineBean equality; if the row is already
                                // gone it returns -1 and nothing is removed.
                                if (index >= 0) {
                                    adapter.data.removeAt(index)
                                    adapter.notifyDataSetChanged()
                                }
                            }, {
                                // On failure the row stays in the list and the error message is
                                // shown.
                                ToastUtil.showToast(this@OnlineActivity, it.message)
                            })
                    }
                })
                commonTipDialog.show(supportFragmentManager)
            }
        }

    }

    /**
     * The server page is one higher than the helper's page number, e.g. helper page 0 requests
     * page 1 and helper page 1 requests page 2.
     */
    private fun loadPage(page: Int) {
        viewModel.loadOnlineList(page + 1, searchKey)
    }
}
