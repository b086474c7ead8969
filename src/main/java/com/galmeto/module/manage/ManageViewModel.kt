/*
 * Fetches the current user's guild member list and publishes only its admin entries for a manager
 * screen to observe. Load errors are only printed.
 */
package com.galmeto.module.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.GuildMemberListModel.MemeberBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ManageViewModel(
    application: Application
) : BaseViewModel(application) {

    val managersListLiveData by lazy {
        MutableLiveData<List<MemeberBean>>()
    }

    @SuppressLint("CheckResult")
    fun loadManagers() {
        // The empty string and "1" are passed to the repository unchanged, the same arguments
        // ManagerListViewModel.loadMembers uses.
        getRepo(GuildReposity::class.java)
            .organizeMemberList(
                UserInfoManager.getUserId(),
                "",
                "1"
            )
            .subscribe({
                onMembersLoaded(it)
            }, {
                printError(it)
            })
    }

    private fun onMembersLoaded(model: GuildMemberListModel) {
        // Everything in the member model except the admin list is dropped here.
        managersListLiveData.value = model.admin
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

}
