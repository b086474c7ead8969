/*
 * Lists pending guild applications and lets each be agreed or refused. setViewData wires the list
 * and its buttons and starts the first load. Each loaded list replaces the adapter's data, and
 * each application the view model posts back as dealt is removed from the rows by equality.
 */
package com.galmeto.module.chat.guildapply

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Applications to join the president's guild: agree (1) or refuse (2) each; a dealt one leaves the list.
 */
@Route(path = "/message/guild_apply")
class GuildApplyActivity : BaseActivity<GuildApplyViewModel>() {

    private val adapter = GuildApplyAdapter()

    override fun requestLayoutId(): Int = R.layout.activity_online_remind

    override fun observeLiveData() {
        viewModel.applyListLiveData.observe(this, Observer {
            // The refresh indicator is always closed as successful, because this observer runs
            // only when a list arrives.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            adapter.setNewData(it)
        })
        viewModel.applyResultLiveData.observe(this, Observer { dealt ->
            val index = adapter.data.indexOf(dealt)
            if (index >= 0) adapter.remove(index)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "公会申请"
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Only the agree and refuse children act. A click on any other child, or at a position
        // with no item, does nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.agreeBtn -> viewModel.dealApply(item, 1)
                R.id.refuseBtn -> viewModel.dealApply(item, 2)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { viewModel.loadApplyList() }
        viewModel.loadApplyList()
    }
}
