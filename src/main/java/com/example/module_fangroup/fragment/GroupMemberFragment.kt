/*
 * Shows one fan group's member list, loaded page by page through the list base class, with a
 * header card that shows the group's name and counts. The group id arrives in the arguments under
 * "auid" and is stored in onCreate. The fetch listener asks FanViewModel for a page, and the
 * observer sends each result to groupInfo, which fills the header and hands the members to the
 * refresh helper. Tapping an avatar reports that member's uid to uidClickListener. Tapping the
 * header card opens the group chat, but only once a result has set fanMember.
 */
package com.example.module_fangroup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.MemberGroupAdapter
import com.example.smart.smartpack.base.fragme.BaseRecycleViewFragment
import com.meldenix.vm.FragmentVmFac
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.FanMemberBean
import com.galmeto.base.bean.Mem
import com.galmeto.base.helper.UserInfoManager
import com.tencent.imsdk.TIMConversationType

/**
 * Rows are Mem items shown by MemberGroupAdapter in a vertical LinearLayoutManager.
 */
class GroupMemberFragment : BaseRecycleViewFragment<Mem>() {
    companion object {
        fun newInstance(item: String): GroupMemberFragment {
            val fragment = GroupMemberFragment()
            val bundle = Bundle()
            bundle.putString("auid", item)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Latest group result, written by groupInfo and read by onGroupCardClick; it stays null until
     * the first page arrives.
     */
    var fanMember: FanMemberBean? = null
    /**
     * Set by the host; it receives the uid of the member whose avatar was tapped, and nothing
     * happens while it is null.
     */
    var uidClickListener: ((String) -> Unit)? = null
    // ViewModel kept in this fragment's store and built by FragmentVmFac
    private val fanViewModel: FanViewModel by createViewModelLazy(
        FanViewModel::class,
        { viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) }
    )
    private var auid = "" //接收启动时带的ID

    var members = arrayListOf<Mem>() //成员列表数据
    private var emptyView: View? = null

    override fun getEmptyLayout(): View {
        // The empty view is inflated once and then reused on every later call.
        if (emptyView == null)
            emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_emptydata, null)
        return emptyView!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            auid = it.getString("auid").toString()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_group

    private val memberAdapter : MemberGroupAdapter by lazy {
        val memberAdapter = MemberGroupAdapter()
        // One child-click listener covers the whole row, so it filters on the avatar view id.
        memberAdapter.setOnItemChildClickListener{adapter, view, pos ->
            if(view.id == R.id.img_head){
                // pos indexes the adapter's current data, so the uid always belongs to the row
                // that was tapped.
                uidClickListener?.invoke(memberAdapter.data[pos].uid)
            }
        }
        return@lazy memberAdapter
    }

    override fun getAdapter(): BaseQuickAdapter<Mem, BaseViewHolder> {
        return memberAdapter
    }

    private val linearLayoutManager by lazy { LinearLayoutManager(requireContext()) }

    override fun getLayoutManager(): RecyclerView.LayoutManager = linearLayoutManager

    // loads page (index + 1) with 10 members per page
    private val onFetchListener : (Int)-> Unit = {
        fanViewModel.loadFansMembers(UserInfoManager.getUserId(), auid.toInt(), (it + 1).toString(), "10")
    }

    override fun getFetchListener() : (Int)-> Unit = onFetchListener

    override fun observeLiveData() {
        fanViewModel.fansMemberLiveData.observe(this, Observer {
            // A null value is reported as a failed fetch; any other value updates the header and
            // the list.
            if (it == null) getRefreshHelper().onFetchDataError() else groupInfo(it)
        })
    }

    private fun groupInfo(it : FanMemberBean) {
        if (it != null) {
            this@GroupMemberFragment.fanMember = it
        }
        // The header texts are replaced on every page, so they always show the latest counts.
        this.requireView().findViewById<TextView>(R.id.tv_whoRoom).text = "   " + it.groupName
        this.requireView().findViewById<TextView>(R.id.tv_allNum).text =
            "在线" + it.groupNum + "人"
        this.requireView().findViewById<TextView>(R.id.tv_memberNum).text =
            "成员列表（" + it.memNum + "）"

        if (it != null) {
            // The empty view shows only when the new page is empty and the adapter holds no rows,
            // so an empty later page leaves the loaded rows visible.
            if (it.memList.isEmpty() && getAdapter().data.size == 0) {
                showEmptyView()
            } else {
                hideEmptyView()
            }
            // The new page's members go to the refresh helper, which adds them to the list.
            getRefreshHelper().onFetchDataFinish(it.memList, true)
        } else {
            showEmptyView()
            getRefreshHelper().onFetchDataFinish(members, true)
        }
    }

    override fun initView() {
        super.initView()
        this.requireView().findViewById<ConstraintLayout>(R.id.con_fg).setOnClickListener(){
            onGroupCardClick(it)
        }
    }

    override fun initData() {

    }

    private fun onGroupCardClick(view: View?) {
        // Taps before the first result arrives are ignored.
        if (fanMember == null) return
        val postcard: Postcard = ARouter.getInstance()
            .build("/message/fanoOficial")
            .withSerializable("conv_type", TIMConversationType.Group)
            .withString("conv_peer", fanMember!!.groupId)
            .withString("auid", auid)
            .withString("auidname", fanMember!!.groupName)
            .withBoolean("hasfanmenember", fanMember!!.memNum > 0)
        PRouter.navigate(requireContext(), postcard)
    }
}
