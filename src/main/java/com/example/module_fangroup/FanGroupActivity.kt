/*
 * Shows the current user's fan groups in a list and routes taps to detail or group-chat screens.
 * setViewData builds the RecyclerView, asks FanViewModel to load data for the logged-in uid, and
 * wires listeners. Results come back through homeFansListLiveData, which is observed in
 * observeLiveData and replaces the adapter's contents.
 */
package com.example.module_fangroup

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_fangroup.adapter.FanAdapter
import com.meldenix.vm.ActivityVmFac
import com.meldenix.vm.LoadingObserverView
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseGoInRoomActivity
import com.galmeto.base.BaseGoRoomViewModel
import com.galmeto.base.bean.FanModelBean
import com.galmeto.base.helper.UserInfoManager
import com.tencent.imsdk.TIMConversationType

@Route(path = "/fan/fanGroup")
class FanGroupActivity: BaseGoInRoomActivity<BaseGoRoomViewModel>(),LoadingObserverView {


    /**
     * Scoped to this activity's ViewModelStore; the factory receives the application, the intent
     * extras and this activity.
     */
    private val fanViewModel : FanViewModel by ViewModelLazy(FanViewModel::class, { viewModelStore }, { ActivityVmFac(application, intent.extras, this) })

    val adapter by lazy {
        val adapter = FanAdapter()
        // The clicked child view's id picks the target. The item at position is cast to
        // FanModelBean, so the adapter must only hold that type.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when(view.id) {
                R.id.img_more -> {
                    //粉丝团的详细介绍
                    (baseQuickAdapter.data[position] as FanModelBean).apply {
                        // Remembers the uid of the last group whose detail screen was opened.
                        targetUid = this.uid
                        val postcard = ARouter.getInstance().build("/fan/fantitle")
                        PRouter.navigate(this@FanGroupActivity, postcard, null)
                    }
                }
                R.id.con_chatRoom ->{
                    (baseQuickAdapter.data[position] as FanModelBean).apply {
                        // Opens the group conversation. hasfanmenember is true only when fansCnt
                        // is above zero; for example, 0 gives false.
                        val postcard = ARouter.getInstance().build("/message/fanoOficial")
                            .withSerializable("conv_type", TIMConversationType.Group)
                            .withString("conv_peer", groupID)
                            .withString("auid",uid)
                            .withString("auidname",nickname)
                            .withBoolean("hasfanmenember",fansCnt > 0)
                        PRouter.navigate(this@FanGroupActivity, postcard)
                    }
                }
            }
        }
        return@lazy adapter
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_fangroup
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的粉丝团")
        initRecyclerView()
        loadFans()
        setupListeners()
    }




    override fun setLoading(b: Boolean) {

    }

    override fun observeLiveData() {
        super.observeLiveData()
        fanViewModel.homeFansListLiveData.observe(this) {
            // Each emission is one FanModelBean, so after clear and add the list holds exactly one
            // entry, which is handed to the adapter again.
            fanModels.clear()
            fanModels.add(it)
            adapter.setNewData(fanModels)
        }
    }

    private fun setupListeners() {


    }


    private fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.recycleview_fansmodel).adapter = adapter
        findViewById<RecyclerView>(R.id.recycleview_fansmodel).layoutManager = LinearLayoutManager(this)
    }

    override fun isToolBarEnable(): Boolean {
        return true
    }


    /**拿取当前用户的涉及到的粉丝模块信息*/
    private fun loadFans() {
        // With no logged-in user nothing is requested and the list stays empty.
        val mCurrentUser = UserInfoManager.getUserInfo()
        mCurrentUser?.also {
            fanViewModel.loadHomeFansGroup(it.uid)
        }
    }


    var fanModels : ArrayList<FanModelBean> = ArrayList()


    var targetUid: String = "0"
}
