/*
 * Lists the guild's admins, reusing the shared guild list layout with its search controls hidden.
 * onResume reloads the admins each time the screen returns, so admins set or removed on the admin
 * list screen show up here. Each reload clears and rebuilds the rows.
 */
package com.galmeto.module.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.module.chat.R
import com.quararen.prouter.PRouter

/**
 * The president's management page: the guild's admins, and the way to set them.
 */
@Route(path = "/guild/Manage")
class ManageActivity : BaseActivity<ManageViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_guild_list

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "公会管理"
        findViewById<View>(R.id.searchEt).visibility = View.GONE
        findViewById<View>(R.id.searchBtn).visibility = View.GONE
        // This button is the page's only action. The rows carry a name and a rank label but no
        // wired button.
        findViewById<View>(R.id.setAdminBtn).setOnClickListener { PRouter.navigate(this, "/guild/ManagerList") }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadManagers()
    }

    override fun observeLiveData() {
        viewModel.managersListLiveData.observe(this, Observer { list ->
            val rows = findViewById<LinearLayout>(R.id.rowsLl)
            // Clearing first keeps repeated reloads from stacking rows; a null list leaves the
            // page empty.
            rows.removeAllViews()
            list?.forEach {
                val row = LayoutInflater.from(this).inflate(R.layout.item_guild_row, rows, false)
                row.findViewById<TextView>(R.id.rowNameTv).text = it.nickname
                row.findViewById<TextView>(R.id.rowLabelTv).text = GuildInfoManager.getUserTypeLabel(it.organize_user_type)
                rows.addView(row)
            }
        })
    }
}
