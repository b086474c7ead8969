/*
 * Shows the assistant's messages in a pull-to-refresh list and opens a message's link in the
 * in-app web page. The same call, markHelperMessageRead(1), serves the first load and every
 * refresh, and its result reaches the list through HelperMsgBeanLiveData.
 */
package com.galmeto.module.chat.helper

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
 * The assistant's messages (system notices), newest page first; a message with a link opens it.
 */
@Route(path = "/message/helper")
class HelperActivity : BaseActivity<HelperViewModel>() {

    private val adapter = HelperMessageAdapter()

    override fun requestLayoutId(): Int = R.layout.activity_online_remind

    override fun observeLiveData() {
        viewModel.HelperMsgBeanLiveData.observe(this, Observer {
            // A null value marks the refresh as failed and empties the list rather than keeping
            // the old rows.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(it != null)
            adapter.setNewData(it ?: emptyList())
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "小助手"
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Both checks must pass. A message flagged to show details but with an empty href is
            // not opened, and neither is a link without the flag.
            if (item.isIs_show_detail && !TextUtils.isEmpty(item.href)) {
                // The web route receives the url and the message title together in a
                // WebTransportModel under the key web_url_model.
                PRouter.navigate(this, ARouter.getInstance().build("/web/web")
                        .withSerializable("web_url_model", WebTransportModel().apply {
                            url = item.href
                            title = item.title
                        }))
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { viewModel.markHelperMessageRead(1) }
        viewModel.markHelperMessageRead(1)
    }
}
