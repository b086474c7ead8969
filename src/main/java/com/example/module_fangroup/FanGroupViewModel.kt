/*
 * Loads and edits the current user's fan-group name settings through FanGroupReposity and
 * publishes the results as LiveData. Fetch results go to fanNameManagerLiveData. Name updates go
 * to updateLiveData on success or to updateErrorLiveData on failure.
 */
package com.example.module_fangroup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FanNameManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.fanggroup.FanGroupReposity

class FanGroupViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val updateErrorLiveData by lazy { MutableLiveData<Any>() }

    val updateLiveData by lazy { MutableLiveData<Any>() }

    val fanNameManagerLiveData by lazy { MutableLiveData<FanNameManager>() }


    /** 粉丝群管理，获取粉丝群相关信息 **/
    fun fetchFanNameManagement() {
        // A failed fetch is only printed; no LiveData changes, so observers keep their last value.
        getRepo(FanGroupReposity::class.java).getFansNameManagement(UserInfoManager.userId)
            .subscribe({
                onFanNameManagerLoaded(it)
            }, {
                it.printStackTrace()
            })
    }

    private fun onFanNameManagerLoaded(fanNamemanager: FanNameManager) {
        fanNameManagerLiveData.setValue(fanNamemanager)
    }

    /** 更新粉丝群名称 **/
    fun updateFansName(fansName: String) {
        getRepo(FanGroupReposity::class.java).updateFansName(UserInfoManager.userId,fansName)
            .subscribe({
                onUpdateSuccess(it)
            }, {
                onUpdateError(it)
            })
    }

    private fun onUpdateSuccess(obj : Any) {
        updateLiveData.setValue(obj)
    }

    private fun onUpdateError(t : Throwable) {
        t.printStackTrace()
        // Posts the constant 1; the value carries no error detail, only the fact that the update
        // failed.
        updateErrorLiveData.setValue(1)
    }

}
