/*
 * Backs a guild member screen by loading the member list, removing members and following them
 * through repository calls, then publishing each outcome on a LiveData that the UI observes. Every
 * request passes the current user id from UserInfoManager and subscribes with separate success and
 * error handlers. Only results that pass those handlers reach the LiveData fields.
 */
package com.galmeto.module.member

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity

class GuildMembersMoreViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Receives each loaded list whole, so a later load replaces the earlier value.
     */
    val membersListLiveData by lazy {
        MutableLiveData<GuildMemberListModel>()
    }
    /**
     * Carries the member that was just removed, so an observer can drop that row.
     */
    val leaveLiveData by lazy {
        MutableLiveData<GuildMemberListModel.MemeberBean>()
    }
     /**
      * Carries the member whose follow succeeded, and is set only when the response's isData is
      * true.
      */
     val followlLiveData by lazy {
        MutableLiveData<GuildMemberListModel.MemeberBean>()
    }

    /**
     * Fires with Unit when a follow response reports isYaMedals, independently of followlLiveData.
     */
    val showYaMedalsLiveData by lazy {
        MutableLiveData<Unit>()
    }



    @SuppressLint("CheckResult")
    fun loadMemberList(searchId: String, isNew: String) {
        // searchId and isNew go to the repository unchanged. Errors are only printed, so the
        // observed list keeps its previous value.
        getRepo(GuildReposity::class.java).organizeMemberList(UserInfoManager.getUserId(), searchId, isNew)
                .subscribe({
                    handleMemberList(it)
                }, {
                    logError(it)
                })
    }

    private fun handleMemberList(it: GuildMemberListModel) {
        membersListLiveData.value = it
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun removeMember(memberBean: GuildMemberListModel.MemeberBean, out_form: String) {
        // The member passed in is captured here and posted on success, and the response body
        // itself is not read.
        getRepo(GuildReposity::class.java).leaveOrganizeMember(UserInfoManager.getUserId().toString(), memberBean.uid, out_form)
                .subscribe({
                    onRemoveSuccess(memberBean, it)
                },{
                    onRemoveError(it)
                })
    }

    private fun onRemoveSuccess(t: GuildMemberListModel.MemeberBean, it: Any?) {
        leaveLiveData.value = t
    }

    /**
     * Shows the error message as a toast, and shows nothing when the message is null.
     */
    private fun onRemoveError(it: Throwable) {
        (it.message)?.asToast(getApplication<Application>())
    }

    @SuppressLint("CheckResult")
    fun followMember(memeberBean: GuildMemberListModel.MemeberBean, type: String) {
        // The map step turns a non-OK code into a RenovaceException, so that response reaches
        // onFollowError instead of onFollowSuccess. The last argument is passed as an empty
        // string.
        getRepo(UserReposity::class.java).followUser(UserInfoManager.getUserId(),type, memeberBean.uid,"").map {
            checkFollowResponse(it)
        }.subscribe({
            onFollowSuccess(memeberBean, it)
        }, {
            onFollowError(it)
        })
    }

    /**
     * Prints the stack trace, then toasts the message only when it is neither null nor empty.
     */
    private fun onFollowError(it: Throwable) {
        it.printStackTrace()
        val message = it.message
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplication<Application>(), message!!, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The two flags are checked separately: a response with isYaMedals true and isData false shows
     * the medal prompt without marking the member as followed.
     */
    private fun onFollowSuccess(t: GuildMemberListModel.MemeberBean, it: FollowResponse) {
        val isYaMedals = it.isYaMedals
        if (isYaMedals) {
            showYaMedalsLiveData.value = Unit
        }
        val isData = it.isData
        if (isData) {
            followlLiveData.value = t
        }
    }

    /**
     * A code different from CODE_OK throws with the response's own code and message, while an OK
     * response passes through unchanged.
     */
    private fun checkFollowResponse(it: FollowResponse): FollowResponse {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        return it
    }
}
