/*
 * Marks an official message as read for the current user and publishes the repository's returned
 * message list through OfficialMsgBeanLiveData. On success the list replaces the LiveData value.
 * On error the value is set to null, so observers must treat null as failure. officialListLiveData
 * is not written here.
 */
package com.galmeto.module.chat.office

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.OfficialMessageBean
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.official.OfficialReposity

class OfficialViewModel constructor(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val officialListLiveData by lazy {
        MutableLiveData<List<OfficialMessageBean>>()
    }

    val OfficialMsgBeanLiveData by lazy {
        MutableLiveData<List<OfficialMsgBean>>()
    }

    @SuppressLint("CheckResult")
    fun markMessagesRead(messageId: Int) {
        val repo = this.getRepo(OfficialReposity::class.java)
        repo.markOfficialMessageRead(UserInfoManager.getUserId(), messageId)
                .subscribe({onMarkReadSuccess(it)}, {onMarkReadError(it)})
    }

    private fun onMarkReadSuccess(it:List<OfficialMsgBean>) {
        OfficialMsgBeanLiveData.value = it
    }

    private fun onMarkReadError(e: Throwable) {
        // Null, not an empty list, is how a failure is reported.
        OfficialMsgBeanLiveData.value = null
    }

    fun release() {
    }
}
