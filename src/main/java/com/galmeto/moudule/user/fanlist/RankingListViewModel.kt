/*
 * Loads the logged-in user's ranking list and PK ranking from LiveReposity and publishes each
 * result through its own LiveData. Each load method builds a request with
 * UserInfoManager.getUserId(), wraps it with withShowLoading tied to this view model, and
 * subscribes a pair of handlers. On success, the handler stores the result in rankListLiveData or
 * pkRankLiveData. On failure, both error handlers toast the throwable's message and emit on the
 * single rankListLiveErrorData.
 */
package com.galmeto.moudule.user.fanlist

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RankingListViewModel(application: Application) : BaseViewModel(application) {

    val rankListLiveData by lazy {
        MutableLiveData<CommonListResult<RankingListModel>>()
    }

    val pkRankLiveData by lazy {
        MutableLiveData<CommonParseModel<PKRankModel>>()
    }
    /**
     * Both error handlers emit Unit here, so an observer cannot tell whether the ranking list or
     * the PK ranking request failed.
     */
    val rankListLiveErrorData by lazy {
        MutableLiveData<Unit>()
    }
    @SuppressLint("CheckResult")
    fun loadRankingList(posi: String,type: String) {
        getRepo(LiveReposity::class.java)
            .getRankingList(
                UserInfoManager.getUserId(),
                posi,
                type
            )
            .withShowLoading(this)
            .subscribe(::handleRankingListResult, ::handleRankingListError)
    }
    private fun handleRankingListResult(result: CommonListResult<RankingListModel>) {
        rankListLiveData.value = result
    }
    private fun handleRankingListError(e: Throwable) {
        // A toast appears only when the throwable has a message, but the error signal below is set
        // either way.
        e.message?.asToast(getApplication())
        rankListLiveErrorData.value = Unit
    }

    @SuppressLint("CheckResult")
    fun loadPkRanking(type: String) {
        getRepo(LiveReposity::class.java)
            .getPKRanking(
                UserInfoManager.getUserId(),
                type
            )
            .withShowLoading(this)
            .subscribe(::handlePkRankResult, ::handlePkRankError)
    }

    private fun handlePkRankResult(model: CommonParseModel<PKRankModel>) {
        pkRankLiveData.value = model
    }
    private fun handlePkRankError(e: Throwable) {
        e.message?.asToast(getApplication())
        rankListLiveErrorData.value = Unit
    }
}
