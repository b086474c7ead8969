/*
 * Shows the user's guild and toggles its buttons by membership and rank. onResume reloads the
 * guild each time the screen is shown. The observer stores organize_id in organizeId, which the
 * edit, invite and leave handlers then read; it stays empty until the first load arrives.
 * Destroying or leaving the guild closes the screen once the view model reports it.
 */
package com.galmeto.module.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.chat.R
import com.galmeto.module.web.InviteGuildDialog
import com.quararen.prouter.PRouter

/**
 * The user's own guild (myOrganizeInfo): its members, the president's management and editing, invites,
 * leaving or dissolving; with no guild, the ways to create or join one.
 */
@Route(path = "/guild/GuildDetails")
class GuildDetailsActivity : BaseActivity<GuildDetailsViewModel>() {

    /**
     * An empty value means the user is in no guild, and the observer derives every button's
     * visibility from that.
     */
    private var organizeId = ""

    override fun requestLayoutId(): Int = R.layout.activity_guild_details

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "公会详情"
        findViewById<View>(R.id.membersBtn).setOnClickListener { PRouter.navigate(this, "/guild/GuildMembersMore") }
        findViewById<View>(R.id.manageBtn).setOnClickListener { PRouter.navigate(this, "/guild/Manage") }
        findViewById<View>(R.id.editBtn).setOnClickListener {
            // Passing organize_id opens the create screen in edit mode for this guild.
            PRouter.navigate(this, ARouter.getInstance().build("/guild/CreatGuild").withString("organize_id", organizeId))
        }
        findViewById<View>(R.id.inviteBtn).setOnClickListener { InviteGuildDialog(this, organizeId).show() }
        findViewById<View>(R.id.destroyBtn).setOnClickListener { viewModel.destroyOrganize() }
        findViewById<View>(R.id.leaveBtn).setOnClickListener {
            // The user's own id is sent as the member who leaves, with "1" as the last argument.
            viewModel.leaveOrganizeMember(organizeId, UserInfoManager.getUserId().toString(), "1")
        }
        findViewById<View>(R.id.createBtn).setOnClickListener { PRouter.navigate(this, "/guild/CreatGuild") }
        findViewById<View>(R.id.joinBtn).setOnClickListener { PRouter.navigate(this, "/guild/ApplyGuild") }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, and not only at creation, picks up changes made on the edit, manage or
        // member screens when the user returns.
        viewModel.loadMyOrganizeInfo()
    }

    override fun observeLiveData() {
        viewModel.createLiveData.observe(this, Observer { model ->
            organizeId = model.organize_id ?: ""
            val inGuild = organizeId.isNotEmpty()
            // Rank is compared with >=, so any type at or above the president's counts. A user
            // without a guild is never treated as president.
            val president = inGuild && model.organize_user_type >= UserType.GuildPresident.type
            findViewById<TextView>(R.id.guildNameTv).text = model.name ?: ""
            findViewById<TextView>(R.id.guildStatementTv).text = model.statement ?: ""
            findViewById<TextView>(R.id.memberNumTv).text = if (inGuild) "成员${model.member_num}人" else "你还没有加入公会"
            // Example: with no guild, only the create and join buttons are visible and the member
            // line shows the no-guild text.
            show(R.id.membersBtn, inGuild)
            show(R.id.inviteBtn, inGuild)
            show(R.id.manageBtn, president)
            show(R.id.editBtn, president)
            show(R.id.destroyBtn, president)
            // Leave is offered to ordinary members and admins only; a president sees dissolve
            // instead.
            show(R.id.leaveBtn, inGuild && !president)
            show(R.id.createBtn, !inGuild)
            show(R.id.joinBtn, !inGuild)
        })
        // Either result closes the screen, since the guild shown is then gone or no longer the
        // user's.
        viewModel.destroyOrganize.observe(this, Observer { finish() })
        viewModel.leaveOrganizeLiveData.observe(this, Observer { finish() })
    }

    private fun show(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
