/*
 * Sends a sign-in request for the current user while a loading indicator is shown, and signals
 * success by emitting Unit on singLiveData; failures are only printed.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class SignDialogViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries no data; each emission means one successful sign-in.
     */
    val singLiveData by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun sign() {
        getRepo(UserReposity::class.java).signin(UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe({
                singLiveData.setValue(Unit)
            }, {
                it.printStackTrace()
            })
    }

}
