/*
 * Fetches the current user's wallet from UserReposity and exposes it through walletLiveData.
 * loadWallet sends UserInfoManager's user id as a string. A success goes to postWallet, while an
 * error is only printed, so observers keep the last value.
 */
package com.galmeto.moudule.user.wallet

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MyWalletViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access, and empty until a load succeeds.
     */
    val walletLiveData: MutableLiveData<MyWalletModel> by lazy { MutableLiveData() }

    @SuppressLint("CheckResult")
    fun loadWallet() {
        val reposity = getRepo(UserReposity::class.java)
        val userId = UserInfoManager.getUserId().toString()
        reposity.getMyWallet(userId).subscribe({ postWallet(it) }, { handleError(it) })
    }

    private fun postWallet(response: MyWalletModel) {
        walletLiveData.setValue(response)
    }

    private fun handleError(t: Throwable) {
        t.printStackTrace()
    }
}
