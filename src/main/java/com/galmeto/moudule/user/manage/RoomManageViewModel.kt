/*
 * Loads the managers for the logged-in user through UserReposity.getManager and exposes them in
 * manageLiveData, which RoomManageActivity observes.
 */
package com.galmeto.moudule.user.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class RoomManageViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built lazily on first read and then reused. Values are assigned with setValue, so the
     * repository callbacks must arrive on the main thread.
     */
    private val manageLiveDataLazy = lazy { MutableLiveData<List<ManagerModel>>() }


    val manageLiveData: MutableLiveData<List<ManagerModel>>
        get() = manageLiveDataLazy.value


    /**
     * A failure is printed and posts null, which observers take as the error state.
     */
    @SuppressLint("CheckResult")
    fun loadManagerList() {
        val repo = getRepo(UserReposity::class.java)
        repo.getManager(UserInfoManager.getUserId().toString()).subscribe({ models ->
            onManagerListLoaded(models)

        }, {
            logError(it)
        })
    }

    private fun onManagerListLoaded(models: List<ManagerModel>) {
        manageLiveData.value = models
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
        // No toast is shown, so the observing screen's error state is the only visible sign of the
        // failure.
        manageLiveData.value = null
    }

}
