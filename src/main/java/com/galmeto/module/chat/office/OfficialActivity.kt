/*
 * Shows official announcements in a pull-to-refresh list and opens the link of a tapped one in the
 * in-app web page. Loading and refreshing both go through markMessagesRead(1). Its result arrives
 * on OfficialMsgBeanLiveData and replaces the rows.
 */
package com.galmeto.module.chat.office

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Official announcements; listing them marks them read, and one with a link opens it.
 */
@Route(path = "/message/official")
class OfficialActivity : BaseActivity<OfficialViewModel>() {

    private val adapter = OfficialMessageAdapter()

    override fun requestLayoutId(): Int = R.layout.activity_online_remind

    override fun observeLiveData() {
        viewModel.OfficialMsgBeanLiveData.observe(this, Observer {
            // A null value ends the refresh as failed and clears the rows.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it != null)
            adapter.setNewData(it ?: emptyList())
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "官方公告"
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // new_jump takes precedence, and href is the fallback only when new_jump is empty. For
            // example, an empty new_jump with a set href opens href, and when both are empty
            // nothing opens.
            val link = if (TextUtils.isEmpty(item.new_jump)) item.href else item.new_jump
            if (!TextUtils.isEmpty(link)) {
                // The chosen link and the announcement title are passed together in a
                // WebTransportModel under web_url_model.
                PRouter.navigate(this, ARouter.getInstance().build("/web/web")
                        .withSerializable("web_url_model", WebTransportModel().apply {
                            url = link
                            title = item.title
                        }))
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { viewModel.markMessagesRead(1) }
        viewModel.markMessagesRead(1)
    }
}
