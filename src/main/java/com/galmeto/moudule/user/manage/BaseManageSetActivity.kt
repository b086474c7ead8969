/*
 * Shared screen logic for editing a room's member lists: each subclass picks which list it loads,
 * searches and changes, and this base keeps the adapter, a local copy of the rows and the
 * pull-to-refresh helper in step with the view model's LiveData. setViewData injects router
 * extras, builds the adapter, calls initViews, starts the first loadData and then builds the
 * refresh helper. All results come back through the observers set up in observeLiveData.
 */
package com.galmeto.moudule.user.manage

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.ManagerSettingListAdapter
import kotlinx.android.synthetic.main.activity_setting_manage.*

abstract class BaseManageSetActivity<T : ManageSetViewModel> : BaseActivity<T>() {

    lateinit var adapter: BaseQuickAdapter<ManagerModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ManagerModel>
    // Holds the rows the click handler indexes by position; load and search results replace its
    // contents rather than appending.
    private val managers = mutableListOf<ManagerModel>()

    override fun observeLiveData() {
        // A non-null list replaces all rows and tells the refresh helper the fetch finished.
        viewModel.manageLiveData.observe(this, Observer {
            it?.let {
                managers.clear()
                managers.addAll(it)
                adapter.setNewData(managers)
                adapter.notifyDataSetChanged()
                smartRefreshHelper.onFetchDataFinish(managers)
            } ?: smartRefreshHelper.onFetchDataError() // null: the request failed
        })

        // Search results replace the rows the same way as a load, so an empty result clears the
        // list as well as showing the no-results toast; a null value is ignored here.
        viewModel.searchLModeliveData.observe(this, Observer {

            it?.let {
                managers.clear()
                managers.addAll(it)
                adapter.setNewData(managers)
                adapter.notifyDataSetChanged()
                smartRefreshHelper.onFetchDataFinish(managers)
                if (it.isEmpty()){
                    ToastUtil.showToast(this,"搜索无结果")
                }
            }
        })
        viewModel.delModelLiveData.observe(this, Observer {
            // Removes the emitted model from the adapter's data by equality, so nothing changes if
            // no row is equal to it.
            adapter.getData().remove(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.addModelLiveData.observe(this, Observer {
            // A null emission throws here.
            adapter.addData(it!!)
            adapter.notifyDataSetChanged()
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_setting_manage
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        adapter = ManagerSettingListAdapter()
        // The position indexes managers, so managers must hold the same rows in the same order as
        // the adapter.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onManagerClick(managers[position])

        }
        initViews()
        val linearLayoutManager = LinearLayoutManager(this)
        recycler_view.setLayoutManager(linearLayoutManager)
        recycler_view.adapter = adapter
        loadData()
        // On refresh the helper calls fetcherFuc, which reruns loadData and so delivers through
        // the same observers as the first load.
        smartRefreshHelper = SmartRefreshHelper<ManagerModel>(adapter, recycler_view, refresh_layout,
            emptyView as IEmptyView,
            0, 0, false,
            fetcherFuc = {
                loadData()
            }
        )
    }
    abstract fun initViews()

    abstract fun onManagerClick(model: ManagerModel)

    // Empty by default; no code in these classes calls it.
    open fun onResetState() {
    }
    abstract fun loadData()
}
