/*
 * Supplies the publish screen with the current user's topic list and address. Each load call
 * fetches from the user repository by the logged-in user's uid and posts the result to its
 * LiveData. Failures are only logged and leave the LiveData unchanged.
 */
package com.quararen.moment.dynamic.publish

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

  @SuppressLint("CheckResult")
  fun loadTopics() {
    // getUserInfo() is asserted non-null, so calling either load while it returns null throws.
    getRepo(UserReposity::class.java)
        .topicList(UserInfoManager.getUserInfo()!!.uid)
        .subscribe({
          topicLiveData.value = it
        }, {
          LogUtil.error(it.message)
        })
  }


  @SuppressLint("CheckResult")
  fun loadAddress() {
    getRepo(UserReposity::class.java)
        .getAddress(UserInfoManager.getUserInfo()!!.uid)
        .subscribe({
          addressLiveData.value = it
        }, {
          LogUtil.error(it.message)
        })
  }

}
