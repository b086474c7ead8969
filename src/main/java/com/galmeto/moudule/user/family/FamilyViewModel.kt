/*
 * Joins the current user to a family by code through UserReposity, passing UserInfoManager.userId
 * with the typed code. On success the returned JoinFamilyModel goes to joinfamilyLiveData and a
 * confirmation toast is shown; on failure the error's message is toasted.
 */
package com.galmeto.moudule.user.family

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

class FamilyViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, so observers and joinFamily share one instance.
     */
    val joinfamilyLiveData by lazy { MutableLiveData<JoinFamilyModel>() }

    @SuppressLint("CheckResult")
    fun joinFamily(code: String) {
        getRepo(UserReposity::class.java).joinfamily(UserInfoManager.userId, code).withShowLoading(this).subscribe({
            onJoinSuccess(it)
        }, { onJoinFailure(it) })

    }

    private fun onJoinSuccess(model: JoinFamilyModel) {
        joinfamilyLiveData.value = model
        Toast.makeText(getApplication(), R.string.tips_inform_family, Toast.LENGTH_SHORT).show()
    }

    private fun onJoinFailure(e: Throwable) {
        // A Throwable with a null message produces no toast at all.
        e.message?.asToast(getApplication())
    }

}
