/*
 * Shows the manager list with the current user pinned first. The list comes from
 * RoomManageViewModel.manageLiveData and is displayed through SmartRefreshHelper, whose refresh
 * callback calls loadManagerList again. Row buttons open the set-manager, dumbManager,
 * blacklistManager and personal blacklist routes. The dumbManager and blacklistManager routes
 * receive the row's uid as roomUid.
 */
package com.galmeto.moudule.user.manage

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.ManagerListAdapter
import kotlinx.android.synthetic.main.activity_room_manage.*

@Route(path = "/userCenter/roomManager")
@NBSInstrumented
class RoomManageActivity : BaseActivity<RoomManageViewModel>() {

    private lateinit var adapter: BaseQuickAdapter<ManagerModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<ManagerModel>
    // Rows are read from this list by position: index 0 is the current user, followed by the
    // loaded managers in the order they were received. Item clicks index into it directly.
    private val managerList = mutableListOf<ManagerModel>()
    override fun observeLiveData() {
        viewModel.manageLiveData.observe(this, Observer { models ->
            onManagerListChanged(models)
        })
    }

    private fun onManagerListChanged(models: List<ManagerModel>?) {
        if (models != null) {
            // The current user is always listed first, ahead of the loaded managers
            val defModel = ManagerModel()
            // getUserInfo() is read three times with !!, so a missing user profile throws
            // NullPointerException here instead of showing the error state.
            defModel.uid = UserInfoManager.getUserInfo()!!.uid
            defModel.avatar = UserInfoManager.getUserInfo()!!.avatar
            defModel.nickname = UserInfoManager.getUserInfo()!!.nickname
            // Clearing first stops a refresh from duplicating rows. With 3 loaded managers the
            // list is always 4 long, not the new 4 added to the previous 4.
            managerList.clear()
            managerList.add(0, defModel)
            managerList.addAll(models)
            smartRefreshHelper.onFetchDataFinish(managerList)
        } else {
            // The view model posts null when the request fails.
            smartRefreshHelper.onFetchDataError()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_room_manage
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("直播间管理")
        adapter = ManagerListAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        // onManagerListChanged uses smartRefreshHelper, so the helper has to be assigned before
        // the first result reaches the observer.
        viewModel.loadManagerList()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, 0, 0, false) {
            viewModel.loadManagerList()
        }

        // position comes from the adapter and is used to index managerList, which only works while
        // the rows follow managerList order. Tapping a button on row 0 passes the current user's
        // own uid.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvSetManager -> {
                    PRouter.navigate(this, "/userCenter/manage/setManager")
                }
                R.id.tvDumbManage -> {
                    val postcard = ARouter.getInstance().build("/userCenter/manage/dumbManager").withString("roomUid", managerList[position].uid)
                    PRouter.navigate(this, postcard)
                }
                R.id.tvBlacklistManage -> {
                    val postcard = ARouter.getInstance().build("/userCenter/manage/blacklistManager").withString("roomUid", managerList[position].uid)
                    PRouter.navigate(this, postcard)
                }
                R.id.tvPersonBlack -> {
                    PRouter.navigate(this, "/userCenter/BlackListActivity")
                }
            }
        }
    }

}
