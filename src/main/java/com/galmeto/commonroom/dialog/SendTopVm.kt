/*
 * Loads a ranking list of SendTop entries for a uid and type from RoomReposity and publishes it
 * through sendTopLiveData. The server's total is kept in total, which is set before the list is
 * posted, so observers can read it when the LiveData fires.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SendTop
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.room.RoomReposity

class SendTopVm(app: Application, bundle: Bundle?) : BaseViewModel(app) {
    val sendTopLiveData by lazy {
        MutableLiveData<List<SendTop>>()
    }
    /**
     * Stays "0" until the first successful result replaces it.
     */
    var total: String = "0"

    @SuppressLint("CheckResult")
    fun loadSendTop(uid: String, type: String) {
        getRepo(RoomReposity::class.java)
            .giveGiftList(uid, type)
            .subscribe(
                { result -> onSendTopResult(result) },
                 {e->onSendTopError(e)}
            )
    }

    private fun onSendTopResult(result: CommonListResult<SendTop>) {
        // An empty or null total falls back to "0", so total is never empty; "" becomes "0" and
        // "12" stays "12".
        total = if (TextUtils.isEmpty(result.total)) "0" else result.total
        sendTopLiveData.setValue(result.data)
    }

   private fun onSendTopError(e: Throwable) {
        e.printStackTrace()
        // A failed load posts null, which observers see as different from an empty list.
        sendTopLiveData.setValue(null)
    }
}
