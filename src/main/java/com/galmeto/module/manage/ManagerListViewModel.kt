/*
 * Backs a screen that manages guild admins, all on behalf of the current user taken from
 * UserInfoManager. It loads the full member list, searches members by id, and adds or removes
 * members. Each call goes to the guild repository and routes its result into a separate LiveData
 * field, so the screen observes each stream on its own. Add and delete share one result field, and
 * their failures show up only as toasts, unlike search failures.
 */
package com.galmeto.module.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.GuildMemberListModel.MemeberBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ManagerListViewModel(
    application: Application
) : BaseViewModel(application) {

    val membersLiveData by lazy {
        MutableLiveData<GuildMemberListModel>()
    }

    /**
     * Receives the server result of both addAdmin and deleteMember, so an observer cannot tell
     * from this field alone which of the two succeeded.
     */
    val addOrDelLiveData by lazy {
        MutableLiveData<Any>()
    }

    val searchListLiveData by lazy {
        MutableLiveData<List<MemeberBean>>()
    }

    /**
     * Carries the Throwable from a failed search so the screen can react to it, unlike the other
     * failures in this class, which are printed or toasted.
     */
    val searchErrorListLiveData by lazy {
        MutableLiveData<Any>()
    }

    @SuppressLint("CheckResult")
    fun loadMembers() {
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
        membersLiveData.value = model
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun searchMembers(searchId: String) {
        getRepo(GuildReposity::class.java)
            .searchMemberList(
                UserInfoManager.getUserId(),
                searchId,
                "1"
            )
            .subscribe({
                onSearchResult(it)
            }, {
                onSearchError(it)
            })
    }

    private fun onSearchError(it: Throwable) {
        searchErrorListLiveData.value = it
    }

    private fun onSearchResult(list: List<MemeberBean>) {
        searchListLiveData.value = list
    }

    @SuppressLint("CheckResult")
    fun addAdmin(addUid: String) {
        getRepo(GuildReposity::class.java)
            .addOrgAdmin(
                UserInfoManager.getUserId(),
                addUid
            )
            .subscribe({
                onAddAdminSuccess(it)
            }, {
                onAddAdminError(it)
            })
    }

    private fun onAddAdminSuccess(it: Any) {
        addOrDelLiveData.value = it
    }

    private fun onAddAdminError(it: Throwable) {
        it.message?.asToast(getApplication())
    }

    @SuppressLint("CheckResult")
    fun deleteMember(delUid: String) {
        // The current user id is passed as both of the first two arguments, with the target uid
        // last.
        getRepo(GuildReposity::class.java)
            .delOrgMember(
                UserInfoManager.getUserId(),
                UserInfoManager.getUserId(),
                delUid
            )
            .subscribe({
                onDeleteSuccess(it)
            }, {
                onDeleteError(it)
            })
    }

    private fun onDeleteSuccess(it: Any) {
        addOrDelLiveData.value = it
    }

    /**
     * If the error has no message, nothing is shown and the failure stays silent.
     */
    private fun onDeleteError(it: Throwable) {
        it.message?.asToast(getApplication())
    }

}
