/*
 * Creates or edits a guild on one form. With an organize_id extra, the view model loads the guild
 * and its fields fill the form. Saving sends the name, the stored cover and the statement, and the
 * screen closes once createLiveData reports success.
 */
package com.galmeto.module.entrance

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.module.chat.R
import com.quararen.toast.ToastUtil

/**
 * Creates the user's guild, or edits its name and statement when opened with the guild's organize_id.
 */
@Route(path = "/guild/CreatGuild")
class CreatGuildActivity : BaseActivity<CreatGuildViewModel>() {

    /**
     * Keeps the loaded guild's cover so that a save in edit mode sends it back; when creating, it
     * stays empty.
     */
    private var cover = ""

    override fun requestLayoutId(): Int = R.layout.activity_creat_guild

    override fun setViewData(savedInstanceState: Bundle?) {
        val organizeId = intent.getStringExtra("organize_id") ?: ""
        title = if (organizeId.isEmpty()) "创建公会" else "编辑资料"
        if (organizeId.isNotEmpty()) viewModel.loadGuildInfo(organizeId)
        findViewById<android.view.View>(R.id.saveBtn).setOnClickListener {
            val name = findViewById<EditText>(R.id.guildNameEt).text.toString().trim()
            // The name is required after trimming, so a blank or spaces-only name stops with a
            // toast. The statement is sent as typed.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, "请输入公会名称")
                return@setOnClickListener
            }
            viewModel.saveGuildDatum(name, cover, findViewById<EditText>(R.id.guildStatementEt).text.toString())
        }
    }

    override fun observeLiveData() {
        viewModel.guildInfoLiveData.observe(this, Observer {
            cover = it.cover ?: ""
            findViewById<EditText>(R.id.guildNameEt).setText(it.name)
            findViewById<EditText>(R.id.guildStatementEt).setText(it.statement)
        })
        viewModel.createLiveData.observe(this, Observer {
            ToastUtil.show(this, "保存成功")
            finish()
        })
        // Only non-null messages are shown as toasts.
        viewModel.messageLiveData.observe(this, Observer { it?.let { msg -> ToastUtil.show(this, msg) } })
    }
}
