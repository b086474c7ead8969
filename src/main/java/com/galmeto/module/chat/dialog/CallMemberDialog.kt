package com.galmeto.module.chat.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.module.chat.R

/**
 * Picks a guild member to mention after "@": the positive click carries the member's nickname.
 */
class CallMemberDialog : BaseDialogFragment() {

    private val adapter = object : BaseQuickAdapter<GuildMemberListModel.MemeberBean, BaseViewHolder>(R.layout.chat_item_call_member, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: GuildMemberListModel.MemeberBean) {
            helper.getView<TextView>(R.id.tvMemberName).text = item.nickname
        }
    }

    override fun getViewLayoutId(): Int = R.layout.chat_dialog_call_members

    override fun init() {
        val list = requireView().findViewById<RecyclerView>(R.id.rvMembers)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            basePNdialogListener?.onDialogPositiveClick(this, adapter.data[position].nickname ?: "")
            dismiss()
        }
        val viewModel = ViewModelProviders.of(this).get(CallMembersViewModel::class.java)
        viewModel.membersListLiveData.observe(this, Observer { adapter.setNewData(it.list) })
        viewModel.loadMembers()
    }
}
