/*
 * Runs the repository calls for the blacklist screen and reports the results through three
 * LiveData fields: a page result, a Unit error signal and the removed item. loadBlackList fetches
 * one page for the current user. cancelBlack sends a "cancel" operation for one entry while
 * showing a loading indicator, then shows a success toast.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class BlackListViewModel(application: Application) : BaseViewModel(application) {
    val blackListLiveData: MutableLiveData<BlackListModel> by lazy { MutableLiveData<BlackListModel>() }
    val blackListErrorLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val cancelBlackLiveData: MutableLiveData<BlackListModel.ListBean> by lazy { MutableLiveData<BlackListModel.ListBean>() }

    @SuppressLint("CheckResult")
    fun loadBlackList(pindex:Int,seq: Long) {
        getRepo(UserReposity::class.java)
                .getBlacklist(UserInfoManager.getUserId(),pindex,seq)
                .subscribe({ onBlackListResult(it) }, { onBlackListError(it) })
    }

    /**
     * LiveData.value may only be set on the main thread, so this callback must be delivered there.
     */
    private fun onBlackListResult(result: BlackListModel) {
        blackListLiveData.value = result
    }

    private fun onBlackListError(error: Throwable) {
        // The Throwable is dropped. The screen only learns that the page failed.
        blackListErrorLiveData.value = Unit
    }

    @SuppressLint("CheckResult")
    fun cancelBlack(item: BlackListModel.ListBean){
        // The entry's uid is converted with toInt before it is sent with the "cancel" action.
        getRepo(UserReposity::class.java)
                .optionBlackList(UserInfoManager.getUserId(),item.uid.toInt(),"cancel")
                .withShowLoading(this)
                .subscribe({ onCancelSuccess(item,it) }, { onCancelError(it) })
    }

    /**
     * The response value is ignored. The original item is posted so the activity can remove that
     * same object from its list.
     */
    private fun onCancelSuccess(result: BlackListModel.ListBean, nil: Any?) {
        cancelBlackLiveData.value = result

        "解除成功".asToast(getApplication())
    }

    private fun onCancelError(error: Throwable) {
        error.printStackTrace()
        // A toast appears only when the error has a message.
        error.message?.asToast(getApplication())
    }
}
