/*
 * Blacklist screen for one room. It loads, searches and removes entries of the list keyed
 * "blacklist", with roomUid filled in by the router injector that the base setViewData calls. The
 * add button is hidden, so the screen can only remove entries, one per tap.
 */
package com.galmeto.moudule.user.manage

import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_setting_manage.*
import kotlin.jvm.JvmField

@Route(path = "/userCenter/manage/blacklistManager")
class ManageBlacklistActivity : BaseManageSetActivity<ManageSetViewModel>() {
    @Autowired(required = true)
    @JvmField
    var roomUid: String? = null

    override fun initViews() {
        title = "黑名单管理"
        tvManageTip.text = getString(R.string.manage_blacklist_tip)
        tvAddManager.visibility = View.GONE
        etSearchUid.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search only starts when the text is non-empty and passes Utility.isNumeric;
                // otherwise a toast asks for a user ID.
                if (etSearchUid.text.toString() != "" && Utility.isNumeric(etSearchUid.text.toString()!!)) {
                    viewModel.searchManagerGroupList(roomUid!!, 1, "blacklist", etSearchUid.text.toString())
                } else {
                    ToastUtil.showToast(this, "请输入用户ID")
                }
                // Returning true marks the search action as handled; other IME actions fall
                // through as unhandled.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onResetState() {
    }

    override fun loadData() {
        // roomUid!! throws if injection left the field null, and so do the search and delete
        // calls.
        viewModel.loadManagerGroupList(roomUid!!, 1, "blacklist")
    }

    override fun onManagerClick(model: ManagerModel) {
        // A tap removes the tapped user from the blacklist at once; the view model's delete
        // LiveData then drops the row.
        viewModel.deleteManagerGroupList(roomUid!!, 1, "blacklist", model)
    }
}
