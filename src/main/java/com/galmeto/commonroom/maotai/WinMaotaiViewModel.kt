/*
 * Loads three data sets for a screen from RoomReposity and publishes each into its own LiveData: a
 * grab flow list, a lucky-user list, and page head info for the user id that UserInfoManager gives
 * at call time. Each load subscribes once and posts its result. Each failure toasts the error
 * message and prints the stack trace. The loads share no state and may run in any order.
 */
package com.galmeto.commonroom.maotai

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MaotaiHeadBean
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.base.bean.MtLuckyUserBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class WinMaotaiViewModel(application: Application) : BaseViewModel(application) {

    val grabFlowLiveData by lazy { MutableLiveData<List<MtGrabFlowBean>>() }

    val luckyUserLiveData by lazy { MutableLiveData<List<MtLuckyUserBean>>() }

    val pageHeadInfoLiveData by lazy { MutableLiveData<MaotaiHeadBean>() }

    @SuppressLint("CheckResult")
    fun loadGrabFlow(pagenum: Int = 1, pagesize: Int = 20, type: Int = 1, mtFlag: Int = 0) {
        getRepo(RoomReposity::class.java).getGrabFlow(pagenum, pagesize, type, mtFlag)
            .subscribe({ postGrabFlow(it) }, { handleGrabFlowError(it) })
    }

    private fun postGrabFlow(list: List<MtGrabFlowBean>) {
        // postValue lets the result arrive from a background thread. If several posts land before
        // the main thread runs, observers see only the last one.
        grabFlowLiveData.postValue(list)
    }

    private fun handleGrabFlowError(t: Throwable) {
        // A throwable with no message shows no toast but is still printed.
        t.message?.asToast()
        t.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun loadLuckyUsers(pagenum: Int = 1, pagesize: Int = 20) {
        getRepo(RoomReposity::class.java).getLuckyUserList(pagenum, pagesize)
            .subscribe({ postLuckyUsers(it) }, { handleLuckyUsersError(it) })
    }

    private fun postLuckyUsers(list: List<MtLuckyUserBean>) {
        luckyUserLiveData.postValue(list)
    }

    private fun handleLuckyUsersError(t: Throwable) {
        t.message?.asToast()
        t.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun loadPageHeadInfo() {
        getRepo(RoomReposity::class.java).maotaiPageHeadInfo(UserInfoManager.getUserId())
            .subscribe({ postPageHeadInfo(it) }, { handlePageHeadInfoError(it) })
    }

    private fun postPageHeadInfo(bean: MaotaiHeadBean) {
        pageHeadInfoLiveData.postValue(bean)
    }

    private fun handlePageHeadInfoError(t: Throwable) {
        t.message?.asToast()
        t.printStackTrace()
    }

}
