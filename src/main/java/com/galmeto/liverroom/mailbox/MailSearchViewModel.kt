/*
 * Looks up one user by a uid string through RoomReposity and publishes the MailSearchUserBean to a
 * lazily created LiveData. A failed lookup only shows a toast with the error message and leaves
 * the LiveData's previous value in place.
 */
package com.galmeto.liverroom.mailbox

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.base.service.room.RoomReposity

/**
 * 邮箱搜索用户vm
 */
class MailSearchViewModel(application: Application) : BaseViewModel(application) {

    private val searchUserLazy = lazy { MutableLiveData<MailSearchUserBean>() }

    val searchUserLiveData get() = searchUserLazy.value

    // 根据用户id搜索用户
    @SuppressLint("CheckResult")
    fun searchUser(searchUid: String) {
        // searchUid is passed to the repository as a String with no checks here, and the returned
        // Disposable is not kept.
        getRepo(RoomReposity::class.java).searchUserByUid(searchUid)
            .subscribe({ onSearchUserLoaded(it) }, { showSearchUserError(it) })
    }

    private fun onSearchUserLoaded(it: MailSearchUserBean) {
        this.searchUserLiveData.setValue(it)
    }

    private fun showSearchUserError(it: Throwable) {
        ToastUtil.showToast(AppCache.getContext(), it.message)
    }
}
