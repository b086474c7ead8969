/*
 * Bottom dialog for choosing a mail recipient. On open it reads this account's recent recipients,
 * stored as JSON in shared preferences, and merges in the recipient passed through the arguments.
 * It shows them through MailSearchAdapter. An IME search asks MailSearchViewModel for a user, and
 * its LiveData result replaces the shown list with that one user or with nothing. Add and delete
 * taps on a row report the choice to the parent SendMailFragment through setConsignee.
 * addRecentUser and removeRecentUser write an edited copy of the recent list back under the same
 * per-account key.
 */
package com.galmeto.liverroom.mailbox.dialog

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailSearchViewModel
import com.galmeto.liverroom.mailbox.adapter.MailSearchAdapter
import com.galmeto.liverroom.mailbox.fragment.SendMailFragment

/**
 * desc   :选择收件人弹窗
 */
class MailSelectConsigneeDialog : BaseDialogFragment() {
    companion object {
        /**
         * The bean may be null, meaning no recipient is chosen yet. init() reads it back under the
         * same "mailsearchuser" key, so the dialog must be built through this method.
         */
        fun newInstance(bean: MailSearchUserBean?): MailSelectConsigneeDialog {
            val dialog = MailSelectConsigneeDialog()
            val args = Bundle()
            args.putSerializable("mailsearchuser", bean)
            dialog.arguments = args
            return dialog
        }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Assigned in createViewModelAndObserveLiveData. Running a search before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchViewModel: MailSearchViewModel
    private var selectedUser: MailSearchUserBean? = null//搜索到的用户
    private var keyword: String = ""//搜索关键词
    private val mailSearchAdapter by lazy {
        MailSearchAdapter()
    }
    /**
     * Holds the saved recent recipients plus the passed-in one. selectedList is what the adapter
     * actually shows, and the delete and search paths edit that list.
     */
    private var userList = ArrayList<MailSearchUserBean>()//最近邮寄用户列表
    private var selectedList = ArrayList<MailSearchUserBean>()//展示到界面的用户列表

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mail_selectpeople
    }

    override fun createViewModelAndObserveLiveData() {
        searchViewModel = obtainSearchViewModel()
        searchViewModel.searchUserLiveData.observe(this, Observer { showSearchResult(it) })
    }

    override fun init() {
        arguments?.let {
            selectedUser = it.getSerializable("mailsearchuser") as MailSearchUserBean?
        }
        val emptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView)
        emptyView.setEmptyIcon(R.drawable.img_mail_moments_nodata)
        emptyView.setEmptyTips("还未添加收件人")
        emptyView.setErrorType(2)
        // The key ends with the account uid, so each account keeps its own list. An empty string
        // means nothing is saved yet, and getUserInfo()!! throws if no user is logged in.
        val result = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(
            SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid,
            ""
        )
        if (result.isEmpty()) {
            requireView().findViewById<CommonEmptyView>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CommonEmptyView>(R.id.emptyView).visibility = View.GONE
            //自定义类型，数组需要用到这种写法
            val type = object : TypeToken<List<MailSearchUserBean>>() {}.type
            userList = JsonUtil.fromJson(result, type) as ArrayList<MailSearchUserBean>
        }
        // This removes any saved entry with the same id and then appends the passed user at the
        // end. For example, saved ids [1,2,3] with user id 2 become [1,3,2]. It uses
        // Iterator.remove so the list is not changed under the running loop.
        selectedUser?.let { user ->
            userList.iterator().run {
                while (hasNext()) {
                    val item = this.next()
                    if (item.getId() == user.getId()) {
                        remove()
                    }
                }
            }
            // Marking the user local lets the add-click check treat it as a recent contact.
            user.setLocal(true)
            userList.add(user)
            requireView().findViewById<CommonEmptyView>(R.id.emptyView).visibility = View.GONE
        }
        mailSearchAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mailSearchAdapter.getItem(position)
            when (view.id) {
                R.id.tvMailPeopleAdd -> {
                    //如果当前收件人不为空
                    selectedUser?.let {
                        //点击的用户不是最近联系人时提示
                        if (!item!!.isLocal()) {
                            val tipDialog = CommonTipDialog.TipBuild()
                                .setContent("需删除联系人后，可再添加")
                                .setPositiveText("确定")
                                .isNeedCancelBtn(false)
                                .build()
                            tipDialog.show(childFragmentManager)
                            return@setOnItemChildClickListener
                        }
                    }
                    // The dialog closes before the parent hears of the choice. The parent is only
                    // told when it is a SendMailFragment.
                    dismiss()
                    if (parentFragment is SendMailFragment) {
                        (parentFragment as SendMailFragment).setConsignee(
                            mailSearchAdapter.getItem(position) as MailSearchUserBean
                        )
                    }
                }
                // Delete clears the choice in both the adapter and the dialog, empties the search
                // box, and gives the parent a placeholder recipient named "添加".
                R.id.tvMailPeopleDelete -> {
                    item?.let { user ->
                        mailSearchAdapter.selectedUser = null
                        selectedUser = null
                        requireView().findViewById<EditText>(R.id.et_mail_select_people).setText("")
                        if (parentFragment is SendMailFragment) {
                            (parentFragment as SendMailFragment).setConsignee(MailSearchUserBean().apply {
                                setNickname("添加")
                            })
                        }
                        //如果当前收件人选择用户，去除该选择用户
                        if (!user.isLocal()) {
                            // A non-local row can only come from showSearchResult, which leaves
                            // that single user alone at index 0.
                            selectedList.removeAt(0)
                        }
                        mailSearchAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mailSearchAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // The adapter gets the current choice before its data, so the first render already
        // reflects it.
        mailSearchAdapter.selectedUser = selectedUser
        // toList() copies the list, so later edits to selectedList leave userList unchanged.
        selectedList.addAll(userList.toList())
        mailSearchAdapter.setNewData(selectedList)


        requireView().findViewById<EditText>(R.id.et_mail_select_people)
            .setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = requireView().findViewById<EditText>(R.id.et_mail_select_people).text.toString()
                    if (keyword.isEmpty()) {
                        ToastUtil.showToast(v.context, "请输入搜索内容")
                        return@setOnEditorActionListener false
                    }
                    searchViewModel.searchUser(keyword)
                    SoftInputUtil.hideSoftInputFromWindow(requireView().findViewById(R.id.et_mail_select_people))
                }
                // The listener always returns false, so the editor's default action handling still
                // runs.
                return@setOnEditorActionListener false
            }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    private fun obtainSearchViewModel(): MailSearchViewModel {
        // Scoping the view model to this dialog means it lives and is cleared with the dialog. The
        // factory receives the same arguments bundle.
        return ViewModelProviders.of(
            this,
            ViewModelFactory(requireActivity().application, arguments)
        )[MailSearchViewModel::class.java]
    }

    private fun showSearchResult(bean: MailSearchUserBean?) {
        // A null bean or an id of "0" counts as not found. Integer.parseInt throws
        // NumberFormatException on an id that is not numeric.
        if (bean == null || Integer.parseInt(bean.getId()) == 0) {
            requireView().findViewById<CommonEmptyView>(R.id.emptyView).setEmptyTips("未找到收件人")
            requireView().findViewById<CommonEmptyView>(R.id.emptyView).visibility = View.VISIBLE
            selectedList.clear()
            mailSearchAdapter.setNewData(selectedList)
        } else {
            requireView().findViewById<CommonEmptyView>(R.id.emptyView).visibility = View.GONE
            // A found user replaces the shown list outright, so the recent users drop off screen,
            // while userList itself stays intact.
            selectedList = arrayListOf(bean)
            mailSearchAdapter.setNewData(selectedList)
        }
    }

    //存入列表
    private fun addRecentUser(user: MailSearchUserBean) {
        // The list drops any entry with this id and keeps at most ten, removing index 0 as the
        // oldest. With ten other saved users, the first is removed and the new one added, leaving
        // ten. With nine, it just appends to reach ten.
        user.setLocal(true)
        val result = userList.filter {
            it.getId() != user.getId()
        }.toMutableList()

        //只存储十个最近邮寄用户
        if (result.size > 9) {
            result.removeAt(0)
            result.add(user)
        } else {
            result.add(user)
        }
        // Only the stored JSON changes here. The in-memory userList keeps its old contents.
        SpUtil.getInstance(SPConstant.AppConfig.spName)
            .put(
                SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid,
                JsonUtil.toJson(result)
            )
    }

    //从列表删除
    private fun removeRecentUser(user: MailSearchUserBean) {
        // With nothing loaded there is nothing to remove, so the stored value is left untouched.
        if (userList.size == 0) return
        val result = userList.filter {
            it.getId() != user.getId()
        }.toMutableList()
        SpUtil.getInstance(SPConstant.AppConfig.spName)
            .put(
                SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid,
                JsonUtil.toJson(result)
            )
    }
}
