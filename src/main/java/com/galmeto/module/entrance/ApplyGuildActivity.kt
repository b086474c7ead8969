/*
 * Lists guilds to join in a LinearLayout that is rebuilt by hand rather than a RecyclerView. The
 * initial list and search results both render through showGuilds. A tapped apply button is handed
 * to the view model, and the view it posts back on applyButtonLiveData is marked applied and
 * disabled.
 */
package com.galmeto.module.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.GuildListModel
import com.galmeto.module.chat.R

/**
 * The guilds to join, searchable by id or name; each row sends a request to join.
 */
@Route(path = "/guild/ApplyGuild")
class ApplyGuildActivity : BaseActivity<ApplyGuildViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_guild_list

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "加入公会"
        // The admin button of the shared list layout has no use on this screen.
        findViewById<View>(R.id.setAdminBtn).visibility = View.GONE
        findViewById<View>(R.id.searchBtn).setOnClickListener {
            // The query is trimmed but still sent when it is empty.
            viewModel.searchGuildList(findViewById<EditText>(R.id.searchEt).text.toString().trim())
        }
        viewModel.loadGuildList()
    }

    override fun observeLiveData() {
        viewModel.guildListLiveData.observe(this, Observer { showGuilds(it) })
        viewModel.searchGuildListLiveData.observe(this, Observer { showGuilds(it) })
        viewModel.applyButtonLiveData.observe(this, Observer {
            (it as? TextView ?: return@Observer).text = "已申请"
            it.isEnabled = false
        })
    }

    private fun showGuilds(list: List<GuildListModel>?) {
        val rows = findViewById<LinearLayout>(R.id.rowsLl)
        // Rows are cleared first so that a search replaces the current list instead of appending
        // to it. A null list leaves the page empty.
        rows.removeAllViews()
        list?.forEach { model ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_guild_row, rows, false)
            row.findViewById<TextView>(R.id.rowNameTv).text = model.name
            row.findViewById<TextView>(R.id.rowLabelTv).text = "${model.member_num}人"
            val apply = row.findViewById<TextView>(R.id.rowActionBtn)
            apply.text = "申请"
            apply.setOnClickListener { viewModel.applyToGuild(model, it) }
            rows.addView(row)
        }
    }
}
