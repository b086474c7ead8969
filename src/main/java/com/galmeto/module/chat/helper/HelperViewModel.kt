/*
 * Marks helper messages read up to a given post id for the current user, then publishes the list
 * the repository returns on HelperMsgBeanLiveData.
 */
package com.galmeto.module.chat.helper

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.HelperMsgBean
import com.galmeto.base.bean.OfficialMessageBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.helper.HeplerReposity

import io.reactivex.functions.Consumer

class HelperViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val HelperListLiveData: MutableLiveData<List<OfficialMessageBean>> by lazy {
        MutableLiveData<List<OfficialMessageBean>>()
    }

    val HelperMsgBeanLiveData: MutableLiveData<List<HelperMsgBean>?> by lazy {
        MutableLiveData<List<HelperMsgBean>?>()
    }

    /**
     * The Disposable returned by subscribe is discarded, and the annotation suppresses the lint
     * warning about that.
     */
    @SuppressLint("CheckResult")
    fun markHelperMessageRead(lastPostId:Int) {
        getRepo(HeplerReposity::class.java).markHeplerMessageRead(UserInfoManager.getUserId(),lastPostId).subscribe(Consumer {
            HelperMsgBeanLiveData.value = it
        }, Consumer {
            // Failure posts null rather than an empty list, so observers must treat null as the
            // error case.
            HelperMsgBeanLiveData.value = null
        })
    }

    fun refresh() {
    }

}
