/*
 * Shows a paged list of either fans (type 0) or followed users (type 1) for targetUserId, and lets
 * the viewer follow or unfollow each entry. initView reads the routed arguments and wires the
 * adapter into a SmartRefreshHelper, whose page callback runs loadData. loadData picks the
 * view-model request and the title from type. Page results come back through the listener set in
 * observeLiveData and are handed to the helper. Follow changes come back through followLiveData
 * and are applied to the matching row in place.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansFollowAdapter
import kotlinx.android.synthetic.main.fanslistfollow.*
import kotlin.jvm.JvmField

@Route(path = "/userCenter/FansFollow")
class FansListFollow : BaseActivity<FansListFollowViewModel>() {

    @Autowired
    @JvmField
    var type: Int = 0

    // type: 0 粉丝, 1 关注
    @Autowired(required = false)
    @JvmField
    var targetUserId: Int = 0 //0 为自己

    private lateinit var smartRefreshHelper: SmartRefreshHelper<CpncernModel>
    private lateinit var listData: FansFollowAdapter

    override fun requestLayoutId(): Int {
        return R.layout.fanslistfollow
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Injection has to run before the check below; otherwise targetUserId would still hold its
        // default 0 and would always be replaced with the viewer's own id.
        ARouter.getInstance().inject(this)
        // A missing or non-positive id falls back to the logged-in user.
        if (targetUserId <= 0) {
            targetUserId = UserInfoManager.getUserId()
        }
        val manager = LinearLayoutManager(this)
        listData = FansFollowAdapter()
        recycler_view.layoutManager = manager
        recycler_view.adapter = listData

        // The callback adds one to the helper's page index, so helper page 0 becomes loadData(1).
        smartRefreshHelper = SmartRefreshHelper(
            listData,
            recycler_view,
            refresh_layout,
            emptyView,
            10,
            0,
            true
        ) { page -> loadData(page + 1) }
        smartRefreshHelper.refresh()
        listData.setOnItemChildClickListener { adapter, view, position ->
            listData.data[position]?.let {
                if (view.id == R.id.tvFollow) {
                    // The request is the opposite of the row's current state: a followed user
                    // sends "cancel" and any other user sends "follow".
                    val type = if (listData.data[position].isIs_concern) "cancel" else "follow"
                    viewModel.followUser(listData.data[position], type)
                }
                // Tapping the cover opens that user's home page, with uid narrowed to Int.
                if (view.id == R.id.ivCover) {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", it.uid.toInt())
                    )
                }
            }
        }
    }

    override fun observeLiveData() {
        // List pages arrive through this listener rather than through LiveData, and both success
        // and failure go to the helper so it can close its refresh or load-more state.
        viewModel.setListener(object : FansListFollowViewModel.FollowFansListner {
            override fun onLoadSuccess(page: Int, list: List<CpncernModel>) {
                smartRefreshHelper.onFetchDataFinish(list)
            }

            override fun onLoadError() {
                smartRefreshHelper.onFetchDataError()
            }

        })
        viewModel.followLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // indexOf matches by equals against the model sent with the follow request, so a row
            // that is no longer in the list (index -1) is left alone.
            val index = listData.data.indexOf(it.cpncernModel)
            if (index < 0) return@Observer
            // The row is flipped locally instead of being reloaded, and only that row is redrawn.
            listData.data[index].isIs_concern = !listData.data[index].isIs_concern
            listData.notifyItemChanged(index)
        })
    }

    fun loadData(page: Int) {
        // The title is set again on every page load, and a type other than 0 or 1 loads nothing.
        when (type) {
            0 -> {
                setTitle(getString(R.string.fans))
                viewModel.loadFansList(targetUserId, page)
            }
            1 -> {
                setTitle(getString(R.string.follow))
                viewModel.loadMyConcernList(targetUserId, page)
            }
        }
    }

    fun onDataEmpty() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }


}
