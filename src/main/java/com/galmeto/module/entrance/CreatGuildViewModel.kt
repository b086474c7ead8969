/*
 * Saves guild details and loads an existing guild's info through GuildReposity, keyed by the
 * current user id from UserInfoManager. A save publishes the returned CreateGuildModel on
 * createLiveData, or the error text on messageLiveData, so the screen presents errors itself
 * instead of a toast here. Loading info publishes a GuildInfoModel, and its failures are only
 * printed.
 */
package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CreatGuildViewModel(application: Application) : BaseViewModel(application) {
    val createLiveData: MutableLiveData<CreateGuildModel> by lazy {
        MutableLiveData<CreateGuildModel>()
    }

    val messageLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val guildInfoLiveData: MutableLiveData<GuildInfoModel> by lazy {
        MutableLiveData<GuildInfoModel>()
    }

    @SuppressLint("CheckResult")
    fun saveGuildDatum(
        guildName: String,
        guildCover: String,
        guildStatement: String
    ) {
        getRepo(GuildReposity::class.java)
            .editOrganizeDatum(
                UserInfoManager.getUserId(), guildName, guildCover, guildStatement
            )
            .subscribe({
                handleSaveSuccess(
                    this, it
                )
            }, {
                handleSaveError(
                    this, it
                )
            })
    }

    private fun handleSaveSuccess(viewModel: CreatGuildViewModel, it: CreateGuildModel) {
        viewModel.createLiveData.value = it
    }

    private fun handleSaveError(viewModel: CreatGuildViewModel, it: Throwable) {
        // message may be null, so observers of messageLiveData receive null for a throwable
        // without one.
        viewModel.messageLiveData.value = it.message
    }

    @SuppressLint("CheckResult")
    fun loadGuildInfo(organize_id:String) {
        getRepo(GuildReposity::class.java)
            .getOrganizeInfo(
                UserInfoManager.getUserId(), organize_id
            )
            .subscribe({
                handleGuildInfo(
                    this, it
                )
            }, {
                logGuildInfoError(
                    it
                )
            })
    }

    private fun handleGuildInfo(viewModel: CreatGuildViewModel, it: GuildInfoModel) {
        viewModel.guildInfoLiveData.value = it
    }

    /**
     * On failure guildInfoLiveData keeps its previous value, so observers get no update at all.
     */
    private fun logGuildInfoError(it: Throwable) {
        it.printStackTrace()
    }
}
