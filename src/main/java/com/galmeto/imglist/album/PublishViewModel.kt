/*
 * Loads topic and address data for a publish screen, using the current user's uid from
 * UserInfoManager. Topics load as soon as the ViewModel is built, and addresses load only when
 * loadAddress is called. Results reach observers through the two LiveData fields, and errors are
 * only logged, leaving the last value in place.
 */
package com.galmeto.imglist.album

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.AddressBean
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class PublishViewModel(application: Application) : BaseViewModel(application) {

    val topicLiveData by lazy { MutableLiveData<List<TopicBean>>() }
    val addressLiveData by lazy { MutableLiveData<AddressBean>() }
    init {
       loadTopics()
    }

    @SuppressLint("CheckResult")
    fun loadTopics(){
        // The !! throws if no user info is stored; setValue must be called on the main thread, so
        // the observable has to emit there.
        getRepo(UserReposity::class.java).topicList(UserInfoManager.getUserInfo()!!.uid).subscribe({
            topicLiveData.setValue(it)
        }, {

            LogUtil.error(it.message)
        })
    }
    @SuppressLint("CheckResult")
    fun loadAddress(){
        getRepo(UserReposity::class.java).getAddress(UserInfoManager.getUserInfo()!!.uid).subscribe({
            addressLiveData.setValue(it)
        }, {

            LogUtil.error(it.message)
        })
    }
}
