/*
 * Shows the privileges of one fan group in a two-column grid. The group id comes from the
 * arguments under "auid" and is stored in onCreate. initView sets up the RecyclerView with a grid
 * layout, the adapter and a spacing decoration. initData asks FanViewModel for the privilege page,
 * and the observer swaps the adapter's data for each list that arrives.
 */
package com.example.module_fangroup.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.module_fangroup.FanGroupViewModel
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.PriviligeAdapter
import com.example.module_fangroup.util.ViewUtil
import com.meldenix.vm.FragmentVmFac
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.UserInfoManager

class GroupPrivilege : BaseFragment<FanGroupViewModel>() {
    companion object {
        fun newInstance(auid: String): GroupPrivilege {
            val privilege = GroupPrivilege()
            val bundle = Bundle()
            bundle.putString("auid",auid)
            privilege.arguments = bundle
            return privilege
        }
    }
    // ViewModel kept in this fragment's store and built by FragmentVmFac
    private val fanViewModel: FanViewModel by createViewModelLazy(
        FanViewModel::class,
        { viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) }
    )
    /**
     * Created lazily on first use, so initView and the observer share this single adapter.
     */
    private val privilegeAdapter by lazy { PriviligeAdapter() }

    private var auid = "" //接收启动时带的ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            auid = it.getString("auid").toString()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_provilege
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View?) {

        // With a span count of 2, positions 0 and 1 make up the first row.
        this.requireView().findViewById<RecyclerView>(R.id.provilege_recycleview).layoutManager = GridLayoutManager(requireContext(),2)
        this.requireView().findViewById<RecyclerView>(R.id.provilege_recycleview).adapter = privilegeAdapter
        this.requireView().findViewById<RecyclerView>(R.id.provilege_recycleview).addItemDecoration(GridLayoutDirection())

    }

    override fun initData(bundle: Bundle?) {
        // auid must parse as an Int, or toInt throws before the request is sent.
        fanViewModel.loadFansGroupPrivilegePage(UserInfoManager.getUserId(), auid.toInt())
    }

    override fun observeLiveData() {
        // setNewData replaces the whole list each time, so only the latest result is shown.
        fanViewModel.fansGroupPrivilegePageLiveData.observe(this, { ladies ->
            privilegeAdapter.setNewData(ladies)
        })
    }

    fun release() {
    }



    /**
     * Gives every grid item a top gap only: 10dp for the first row and 15dp for all later rows.
     */
    class GridLayoutDirection : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutManager = view.layoutParams as RecyclerView.LayoutParams
            // The position is read from the item view's layout params, so the decoration doesn't
            // need the adapter.
            val position = layoutManager.viewLayoutPosition
            // Positions 0 and 1 fill the first row of the two-column grid and get the smaller gap;
            // for example, position 2 starts the second row and gets 15dp.
            if (position <= 1)
                outRect.set(0, ViewUtil.dpToPx(10f), 0, 0)
            else
                outRect.set(0, ViewUtil.dpToPx(15f), 0, 0)
        }
    }

}
