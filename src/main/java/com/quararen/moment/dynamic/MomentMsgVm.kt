/*
 * Loads a user's moment activity messages through MomentReposity and hands the list to a
 * LifeCircleCall, then marks all messages read for the logged-in user. hasMore records whether the
 * server has another page, and a failed load shows its message as a toast.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity

class MomentMsgVm(application: Application) : BaseViewModel(application, null) {

    // false once the server reports no further page (npi == -1)
    var hasMore = true

    @SuppressLint("CheckResult")
    fun loadMoments(uid: String, cpi: String, lifeCircleCall: LifeCircleCall<List<MomentMsg>?>) {
        getRepo(MomentReposity::class.java).momentActivity(uid, cpi)
                .subscribe({
                    // The server reports the next page index in npi, and -1 means there is none,
                    // so a reply with npi -1 sets hasMore to false.
                    hasMore = it.npi != -1
                    lifeCircleCall.onNext(it.data)
                    // Runs only after a successful load, and its own errors are only printed.
                    markAllRead()
                }, {
                    it.message?.asToast()
                    it.printStackTrace()
                    // null tells the caller the load failed, in place of a list.
                    lifeCircleCall.onNext(null)
                })

    }

    fun markAllRead() {
        getRepo(MomentReposity::class.java)
                .setRead(UserInfoManager.getUserId().toString())
                .subscribe({}, { it.printStackTrace() })
    }

    override fun onCleared() {
        super.onCleared()
    }
}
