/*
 * Requests a page of the online reminder log from UserReposity and publishes the result in
 * onlineTipLiveData. Success posts the bean. Failure posts null, which the activity treats as a
 * failed refresh.
 */
package com.galmeto.module.chat.online

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.OnlineListBean
import com.galmeto.base.service.user.UserReposity

class OnlineViewModel constructor(application: Application, data: Bundle?) : BaseViewModel(application, data) {


    val onlineTipLiveData by lazy {
        MutableLiveData<OnlineListBean>()
    }

    @SuppressLint("CheckResult")
    fun requestOnlineList(page:Int, posi:String) {
        val repo = this.getRepo(UserReposity::class.java)
        // page and posi go to the repository unchanged; the activity passes its page counter and
        // "list".
        repo.onlineRemindLogList(page, posi).subscribe({onOnlineListSuccess(it)}, {onOnlineListError(it)})
    }

    private fun onOnlineListSuccess(it: OnlineListBean) {
        onlineTipLiveData.value = it
    }

    private fun onOnlineListError(e: Throwable) {
        onlineTipLiveData.value = null
    }
}
