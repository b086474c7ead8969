/*
 * Lists guild members, optionally filtered by a search, and lets higher ranks remove lower ones.
 * Each row keeps its member object as its tag. When the view model posts a removed member on
 * leaveLiveData, the matching row is found and dropped without a reload.
 */
package com.galmeto.module.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.chat.R

/**
 * The guild's members; the president and admins remove members of a lower rank.
 */
@Route(path = "/guild/GuildMembersMore")
class GuildMembersMoreActivity : BaseActivity<GuildMembersMoreViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_guild_list

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "公会成员"
        findViewById<View>(R.id.setAdminBtn).visibility = View.GONE
        findViewById<View>(R.id.searchBtn).setOnClickListener {
            // The trimmed search text is sent with "0"; an empty text means all members. The
            // initial load below uses the same call with an empty query.
            viewModel.loadMemberList(findViewById<EditText>(R.id.searchEt).text.toString().trim(), "0")
        }
        viewModel.loadMemberList("", "0")
    }

    override fun observeLiveData() {
        viewModel.membersListLiveData.observe(this, Observer { model ->
            val rows = findViewById<LinearLayout>(R.id.rowsLl)
            rows.removeAllViews()
            (model.list ?: listOf()).forEach { member ->
                val row = LayoutInflater.from(this).inflate(R.layout.item_guild_row, rows, false)
                // The tag lets the leave observer find this row by identity later.
                row.tag = member
                row.findViewById<TextView>(R.id.rowNameTv).text = member.nickname
                row.findViewById<TextView>(R.id.rowLabelTv).text = GuildInfoManager.getUserTypeLabel(member.organize_user_type)
                val remove = row.findViewById<TextView>(R.id.rowActionBtn)
                // Remove is offered only when the member is not the viewer, ranks strictly below
                // the viewer's guild rank, and the viewer is not a plain member. For example, an
                // admin viewing an ordinary member gets the button, but an admin viewing another
                // admin, of equal rank, does not.
                if (member.uid != UserInfoManager.getUserId().toString() && member.organize_user_type < GuildInfoManager.getUserType()
                    && !GuildInfoManager.isGuildMember()) {
                    remove.text = "移除"
                    remove.setOnClickListener { viewModel.removeMember(member, "2") }
                }
                rows.addView(row)
            }
        })
        viewModel.leaveLiveData.observe(this, Observer { left ->
            val rows = findViewById<LinearLayout>(R.id.rowsLl)
            for (i in 0 until rows.childCount) {
                // The match is by identity, not equality: the posted member must be the same
                // object placed in the tag, or no row is removed.
                if (rows.getChildAt(i).tag === left) {
                    rows.removeViewAt(i)
                    // The loop stops after the first match, because removing a view shifts the
                    // indices of the later ones.
                    break
                }
            }
        })
    }
}
