/*
 * Group-admin screen that uses no roomUid: every view model call passes the literal 1 as its first
 * argument. Load, search, add and delete go through the group-admin calls, and results return
 * through the base observers.
 */
package com.galmeto.moudule.user.manage

import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_setting_manage.*

@Route(path = "/userCenter/manage/setManager")
class ManageManagersActivity : BaseManageSetActivity<ManageSetViewModel>() {

    override fun initViews() {
        title = "设置管理员"
        tvManageTip.text = getString(R.string.manage_manger_tip)
        tvAddManager.setOnClickListener {
            // Sends the raw text of the search field without the numeric check the search path
            // applies; the new row appears when the add LiveData emits.
            viewModel.addGroupAdmin(1, etSearchUid.text.toString())
        }
        etSearchUid.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (etSearchUid.text.toString() != "" && Utility.isNumeric(etSearchUid.text.toString()!!)) {
                    viewModel.searchGroupAdminList(1, etSearchUid.text.toString())
                } else {
                    ToastUtil.showToast(this, "请输入用户ID")
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onResetState() {
    }

    override fun loadData() {
        viewModel.loadGroupAdminList(1)
    }

    override fun onManagerClick(model: ManagerModel) {
        // A tap deletes the tapped admin at once.
        viewModel.deleteGroupAdmin(1, model)
    }
}
