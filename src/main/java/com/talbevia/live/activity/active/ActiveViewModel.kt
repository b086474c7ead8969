/*
 * View model that fetches one page of ActiveTabModel items for the current user and publishes
 * either the list or an error signal through two LiveData fields that the activity observes.
 */
package com.talbevia.live.activity.active

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class ActiveViewModel(application: Application) : BaseViewModel(application) {

    val activeTabLiveData: MutableLiveData<List<ActiveTabModel>> by lazy {
        MutableLiveData<List<ActiveTabModel>>()
    }

    val activeTabErrorLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    fun loadActiveTab(page:Int) {
        // The page number goes to the repository as a string along with the user id, and each
        // result lands in exactly one of the two LiveData fields.
        getRepo(ConfigReposity::class.java)
            .activeColumn(UserInfoManager.getUserId(), page.toString())
            .withShowLoading(this)
            .subscribe(::onTabLoaded, ::onTabError)
    }

    private fun onTabLoaded(list: List<ActiveTabModel>) {
        // setValue must be called on the main thread.
        activeTabLiveData.setValue(list)
    }

    private fun onTabError(e: Throwable) {
        activeTabErrorLiveData.setValue(Unit)
    }
}
