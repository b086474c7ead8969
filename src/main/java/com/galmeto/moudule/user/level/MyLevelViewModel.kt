/*
 * Loads a user's level and profile through UserReposity and posts each result to its own LiveData
 * for MyLevelActivity to observe. The two requests are independent, so either may arrive first or
 * fail alone, and failures are only printed.
 */
package com.galmeto.moudule.user.level

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.service.user.UserReposity

/**
 * @description 我的等级
 *
 */
class MyLevelViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Lazy, so each LiveData is created on the first observe or post.
     */
    val userLevelLiveData by lazy { MutableLiveData<UserLevelModel>() }
    val userInfoLiveData by lazy { MutableLiveData<UserInfo>() }

    @SuppressLint("CheckResult")
    fun loadUserData(uid: String) {
        this.getRepo(UserReposity::class.java)
                .getUserLevel(uid)
                .subscribe ({
                    userLevelLiveData.value = it
                },{
                    it.printStackTrace()
                })
        // A non-numeric uid makes toInt throw here, after the level request has already been
        // subscribed.
        this.getRepo(UserReposity::class.java)
                .getUserInfo(uid.toInt())
                .subscribe({
                    userInfoLiveData.value = it
                },{
                    it.printStackTrace()
                })

    }

}
