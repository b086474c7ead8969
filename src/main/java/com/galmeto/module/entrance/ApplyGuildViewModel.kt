/*
 * Backs the apply-to-guild screen: it fetches the guild list, runs searches and sends a join
 * application, each through GuildReposity. List and search use the same organizeList call and
 * differ only in the search text. They write to separate LiveData, so a search never replaces the
 * full list. List and search failures are only printed, while an apply failure shows a toast. A
 * successful apply publishes both the applied model and the tapped button view.
 */
package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {
    val guildListLiveData: MutableLiveData<List<GuildListModel>> by lazy {
        MutableLiveData<List<GuildListModel>>()
    }

    val searchGuildListLiveData: MutableLiveData<List<GuildListModel>> by lazy {
        MutableLiveData<List<GuildListModel>>()
    }

    val applyGuildLiveData: MutableLiveData<GuildListModel> by lazy {
        MutableLiveData<GuildListModel>()
    }

    /**
     * Carries the button tapped for a successful apply. It is set and then cleared at once, so
     * observers must handle null.
     */
    val applyButtonLiveData: MutableLiveData<View> by lazy {
        MutableLiveData<View>()
    }

    @SuppressLint("CheckResult")
    fun loadGuildList() {
        getRepo(GuildReposity::class.java)
            .organizeList(
                UserInfoManager.getUserId(), ""
            )
            .subscribe({
                handleGuildList(
                    this, it
                )
            }, {
                // Errors here only reach the stack trace, and guildListLiveData keeps its previous
                // value.
                logGuildListError(
                    it
                )
            })
    }

    private fun handleGuildList(viewModel: ApplyGuildViewModel, it: List<GuildListModel>) {
        viewModel.guildListLiveData.value = it
    }

    private fun logGuildListError(it: Throwable) {
        it.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun searchGuildList(search:String) {
        getRepo(GuildReposity::class.java)
            .organizeList(
                UserInfoManager.getUserId(), search
            )
            .subscribe({
                handleSearchResult(
                    this, it
                )
            }, {
                logSearchError(
                    it
                )
            })
    }

    private fun handleSearchResult(viewModel: ApplyGuildViewModel, it: List<GuildListModel>) {
        viewModel.searchGuildListLiveData.value = it
    }

    private fun logSearchError(it: Throwable) {
        it.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun applyToGuild(model: GuildListModel, applyBtn: View) {
        getRepo(GuildReposity::class.java)
            .organizeApply(
                UserInfoManager.getUserId(), model.uid
            )
            .subscribe({
                handleApplySuccess(
                    this, model, applyBtn, it
                )
            }, {
                showApplyError(this, it)
            })
    }

    /**
     * Example: tapping Apply on guild A emits A on applyGuildLiveData, then the button view, then
     * null. An active observer sees the view before null. An observer that subscribes later, such
     * as after a configuration change, receives only the latest value, null, so it is not handed
     * the old View.
     */
    private fun handleApplySuccess(viewModel: ApplyGuildViewModel, model: GuildListModel, applyBtn: View, it: Any) {
        viewModel.applyGuildLiveData.value = model
        viewModel.applyButtonLiveData.value = applyBtn
        viewModel.applyButtonLiveData.value = null
    }

    private fun showApplyError(viewModel: ApplyGuildViewModel, it: Throwable) {
        it.message?.asToast(viewModel.getApplication())
    }
}
