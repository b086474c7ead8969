/*
 * Loads one guild's details for the current user and sends an apply request, exposing the results
 * through two LiveData fields that a screen observes. Both requests go through the guild
 * repository. Success feeds a LiveData, while failures are either printed or shown as a toast.
 */
package com.galmeto.module.info

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class GuildInfoViewModel(
    application: Application
) : BaseViewModel(application) {

    val guildInfoLiveData by lazy {
        MutableLiveData<GuildInfoModel>()
    }

    val applyButtonLiveData by lazy {
        MutableLiveData<View>()
    }

    @SuppressLint("CheckResult")
    fun loadGuildInfo(organize_id: String) {
        getRepo(GuildReposity::class.java)
            .getOrganizeInfo(UserInfoManager.getUserId(), organize_id)
            .subscribe({
                onGuildInfoLoaded(it)
            }, {
                printError(it)
            })
    }

    private fun onGuildInfoLoaded(model: GuildInfoModel) {
        guildInfoLiveData.value = model
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun applyToGuild(organizeId: String, applyBtn: View) {
        getRepo(GuildReposity::class.java)
            .organizeApply(UserInfoManager.getUserId(), organizeId)
            .subscribe({
                onApplySuccess(applyBtn, it)
            }, {
                onApplyError(it)
            })
    }

    /**
     * Emits the clicked button and then null straight away. An active observer gets the view once
     * as a one-shot signal, and an observer that attaches later sees null rather than the stale
     * button, so observers must accept null.
     */
    private fun onApplySuccess(applyBtn: View, it: Any?) {
        applyButtonLiveData.value = applyBtn
        applyButtonLiveData.value = null
    }

    private fun onApplyError(it: Throwable) {
        it.message?.asToast(getApplication())
    }

}
