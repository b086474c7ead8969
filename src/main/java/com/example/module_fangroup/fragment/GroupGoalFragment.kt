/*
 * Shows one target user's fan-group tasks in a list, with pull-to-refresh and load-more turned
 * off. The target uid comes from the fragment arguments. The fetch listener asks the
 * activity-scoped FanViewModel to load tasks, and observeLiveData passes each result to the
 * refresh helper and toggles the empty view. handleOption picks an action by option code: show a
 * join prompt, close the parent RealLoveDialog and hand back the text, or finish a task. A
 * finished task shows a toast and reloads the list.
 */
package com.example.module_fangroup.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.GroupGoalAdapter
import com.example.module_fangroup.dialog.RealLoveDialog
import com.example.module_fangroup.dialog.SureOutGroupDialog
import com.example.smart.smartpack.base.fragme.BaseRecycleViewFragment
import com.meldenix.vm.ActivityVmFac
import com.galmeto.base.bean.FinishTask
import com.galmeto.base.bean.GroupGoalBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GroupGoalFragment : BaseRecycleViewFragment<GroupGoalBean>() {
    companion object {
        /**
         * The uid goes into arguments so that onCreate can read it back, including after the
         * fragment is recreated.
         */
        fun newInstance(auid: String) = GroupGoalFragment().apply {
            arguments = Bundle().apply {
                putString("auid", auid)
            }
        }
    }

    private var targetUid = ""
    private val adapter by lazy {
        GroupGoalAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getString gives null for a missing key, and toString turns that into the text
            // "null".
            targetUid = getString("auid").toString()

        }

    }

    override fun getAdapter(): BaseQuickAdapter<GroupGoalBean, BaseViewHolder> {
        return adapter
    }

    // Shared with the hosting activity, built from the activity's intent extras
    private val viewModel: FanViewModel by activityViewModels {
        ActivityVmFac(requireActivity().application, requireActivity().intent.extras, requireActivity())
    }


    private val outDialog by lazy {
        // The dialog is built once, and both listener callbacks just close it.
        SureOutGroupDialog("请先加入粉丝团").apply {
            mDefaultListener = object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    dismiss()
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    dismiss()
                }

            }
        }
    }
    private fun handleOption(text: String, option: Int, value: Int) {
        when (option) {
            0 -> {
                // Both the tag lookup and isAdded are checked so the same lazily held dialog is
                // not shown twice.
                if (childFragmentManager.findFragmentByTag("sureOutt") == null && !outDialog.isAdded) {
                    outDialog.show(childFragmentManager, "sureOutt")
                }
            }
            1 -> {
                (parentFragment as RealLoveDialog).apply {
                    dismiss()
                    this@GroupGoalFragment.resultCallback?.invoke(text)
                }
            }
            2 -> {
                // targetUid must parse as an Int here. The server's answer comes back through
                // finishTaskLiveData.
                viewModel.finishFansGroupTask(UserInfoManager.getUserId(), targetUid.toInt(), value)
            }
        }

    }
    var resultCallback: ((String) -> Unit)? = null
    private val layoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    override fun initView() {
        super.initView()
        (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans)).apply {
            // The task list arrives in one call, so there is nothing to page or pull.
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    /**
     * The page number is ignored, and every fetch loads the full list. The !! throws if no user
     * info is stored.
     */
    private val fetchListener = { page: Int ->
        viewModel.loadFansGroupTask(UserInfoManager.getUserInfo()!!.uid, targetUid)
    }

    override fun getFetchListener(): (page: Int) -> Unit {
        return fetchListener
    }

    var goals = arrayListOf<GroupGoalBean>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_goal
    }

    override fun observeLiveData() {
        viewModel.fanGroupTaskLiveData.observe(this, Observer {
            // Clearing first makes each emission replace the list instead of appending to it.
            goals.clear()
            if (it != null) {
                goals.addAll(it)
                // adapter data still holds the previous list here. If it held 3 goals and the new
                // list is empty, the empty view stays hidden.
                if (goals.isEmpty() && getAdapter().data.size == 0) {
                    showEmptyView()
                } else {
                    hideEmptyView()
                }
                getRefreshHelper().onFetchDataFinish(goals, true)
            } else {
                // A null result is handled like an empty list and is still passed on to the
                // refresh helper.
                showEmptyView()
                getRefreshHelper().onFetchDataFinish(goals, true)

            }
            getAdapter().setEnableLoadMore(false)
        })
        viewModel.finishTaskLiveData.observe(this, Observer<FinishTask> {
            Toast.makeText(requireContext(), it.desctxt, Toast.LENGTH_SHORT).show()
            // The list is reloaded so that the finished task's new state appears.
            viewModel.loadFansGroupTask(UserInfoManager.getUserInfo()!!.uid, targetUid)
        })

    }

    override fun initData() {

    }
}
