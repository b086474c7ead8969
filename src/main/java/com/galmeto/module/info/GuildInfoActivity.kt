/*
 * Shows one guild chosen by its organize_id extra and sends a join request for it. The tapped
 * button goes to the view model, and the view it posts back on applyButtonLiveData is labelled
 * applied and disabled.
 */
package com.galmeto.module.info

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.module.chat.R

/**
 * Another guild's page (organize_id), with the request to join it.
 */
@Route(path = "/guild/GuildInfo")
class GuildInfoActivity : BaseActivity<GuildInfoViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_guild_info

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "公会信息"
        // A missing extra leaves the id empty, and the load and apply calls still run with it.
        val organizeId = intent.getStringExtra("organize_id") ?: ""
        findViewById<TextView>(R.id.applyBtn).setOnClickListener { viewModel.applyToGuild(organizeId, it) }
        viewModel.loadGuildInfo(organizeId)
    }

    override fun observeLiveData() {
        viewModel.guildInfoLiveData.observe(this, Observer {
            findViewById<TextView>(R.id.guildNameTv).text = it.name
            findViewById<TextView>(R.id.guildStatementTv).text = it.statement
            findViewById<TextView>(R.id.memberNumTv).text = "成员${it.member_num}人"
        })
        viewModel.applyButtonLiveData.observe(this, Observer {
            (it as? TextView ?: return@Observer).text = "已申请"
            it.isEnabled = false
        })
    }
}
