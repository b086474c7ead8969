/*
 * Holds the list LiveData the activity observes and fetches online-reminder pages for the
 * logged-in user. loadOnlineList posts the fetched list on success and null on failure, and the
 * activity reads null as an error. dealRemind sends the same cancel request the activity issues
 * directly and passes the outcome to two handlers.
 */
package com.galmeto.moudule.user.online

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.OnlineBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class OnlineViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access through the getter below, so the activity's observer and the fetch
     * callbacks share one instance.
     */
    private val onlineLiveDataLazy by lazy { MutableLiveData<List<OnlineBean>>() }
    val onlineLiveData: MutableLiveData<List<OnlineBean>>
        get() = onlineLiveDataLazy

    private val removeLiveDataLazy by lazy { MutableLiveData<Int>() }
    val removeLiveData: MutableLiveData<Int>
        get() = removeLiveDataLazy

    @SuppressLint("CheckResult")
    fun loadOnlineList(page: Int, word: String) {
        // The user id is sent as text, together with the page and search word given by the caller.
        getRepo(UserReposity::class.java).onlineRemindList(
            UserInfoManager.getUserId().toString(), page, word
        )
            .subscribe(
                {
                    onlineLiveData.value = it
                },
                {
                    // Null is posted rather than an empty list so the observer can tell a failure
                    // from no results.
                    onlineLiveData.value = null
                })
    }

    @SuppressLint("CheckResult")
    fun dealRemind(uid: String) {
        // Type "2" is the same value the activity sends when the user confirms a cancellation.
        getRepo(UserReposity::class.java).dealOnlineRemindUser(uid, "2")
            .subscribe(
                { onDealSuccess(it) },
                { onDealError(it) })
    }

    private fun onDealSuccess(result:Any){

    }

    private fun onDealError(result:Throwable){

    }
}
