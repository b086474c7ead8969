/*
 * Lets the president grant or revoke admin rights. Members arrive from a full load or from a
 * search and render through showMembers. After any grant or revoke, the full list is reloaded, so
 * an active search is replaced by all members.
 */
package com.galmeto.module.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.GuildMemberListModel.MemeberBean
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.module.chat.R

/**
 * The guild's members for the president: a member is made an admin, an admin loses the rights.
 */
@Route(path = "/guild/ManagerList")
class ManagerListActivity : BaseActivity<ManagerListViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_guild_list

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "设置管理员"
        findViewById<View>(R.id.setAdminBtn).visibility = View.GONE
        findViewById<View>(R.id.searchBtn).setOnClickListener {
            val search = findViewById<EditText>(R.id.searchEt).text.toString().trim()
            // An empty search box loads every member instead of searching.
            if (search.isEmpty()) viewModel.loadMembers() else viewModel.searchMembers(search)
        }
        viewModel.loadMembers()
    }

    override fun observeLiveData() {
        viewModel.membersLiveData.observe(this, Observer { showMembers(it.list) })
        viewModel.searchListLiveData.observe(this, Observer { showMembers(it) })
        // A failed search shows no rows rather than the previous ones.
        viewModel.searchErrorListLiveData.observe(this, Observer { showMembers(listOf()) })
        viewModel.addOrDelLiveData.observe(this, Observer { viewModel.loadMembers() })
    }

    private fun showMembers(list: List<MemeberBean>?) {
        val rows = findViewById<LinearLayout>(R.id.rowsLl)
        rows.removeAllViews()
        // Only members ranked below the president are listed, so the president can never be
        // granted or stripped of admin rights here. For example, a list holding the president, one
        // admin and two members shows three rows.
        list?.filter { it.organize_user_type < UserType.GuildPresident.type }?.forEach { member ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_guild_row, rows, false)
            row.findViewById<TextView>(R.id.rowNameTv).text = member.nickname
            row.findViewById<TextView>(R.id.rowLabelTv).text = GuildInfoManager.getUserTypeLabel(member.organize_user_type)
            val action = row.findViewById<TextView>(R.id.rowActionBtn)
            // Current admins get the revoke action by uid, and every other listed rank gets the
            // grant action.
            if (member.organize_user_type == UserType.GuildManager.type) {
                action.text = "取消管理员"
                action.setOnClickListener { viewModel.deleteMember(member.uid) }
            } else {
                action.text = "设为管理员"
                action.setOnClickListener { viewModel.addAdmin(member.uid) }
            }
            rows.addView(row)
        }
    }
}
