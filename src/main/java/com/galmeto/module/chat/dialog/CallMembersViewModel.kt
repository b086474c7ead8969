/*
 * Fetches member lists for the current user from GuildReposity and publishes each result on its
 * own LiveData. loadMembers requests the full list and searchMembers a list for searchId. On
 * failure the stack trace is printed and the LiveData keeps its previous value.
 */
package com.galmeto.module.chat.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CallMembersViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, so observers and the subscribe callback share one instance.
     */
    val membersListLiveData: MutableLiveData<GuildMemberListModel> by lazy {
        MutableLiveData<GuildMemberListModel>()
    }
    val searchListLiveData: MutableLiveData<List<GuildMemberListModel.MemeberBean>> by lazy {
        MutableLiveData<List<GuildMemberListModel.MemeberBean>>()
    }

    @SuppressLint("CheckResult")
    fun loadMembers() {
        getRepo(GuildReposity::class.java)
            .organizeMemberList(UserInfoManager.getUserId(), "", "0")
            .subscribe({
                // LiveData accepts an assigned value only on the main thread, so this callback
                // must run there.
                membersListLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun searchMembers(searchId: String) {
        getRepo(GuildReposity::class.java)
            .searchMemberList(UserInfoManager.getUserId(), searchId, "0")
            .subscribe({
                searchListLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }
}
