/*
 * Fetches a guardian rank list for the fragment. A successful result is posted to
 * fansRankLiveData, and any failure posts Unit to fansFieldLiveData.
 */
package com.galmeto.moudule.user.fansrank

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FansRankViewModel(application: Application) : BaseViewModel(application) {


    val fansRankLiveData: MutableLiveData<CommonListResult<GuardianModel>> by lazy {
        MutableLiveData<CommonListResult<GuardianModel>>()
    }

    val fansFieldLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    //获取守护排行
    @SuppressLint("CheckResult")
    fun loadFansRank(uid: String, tag: String, room_type: String = "1") {
        // The page argument is fixed at 1, and the current user's id is sent as a string.
        getRepo(UserReposity::class.java).getFansRankList(
            uid, tag,
            1,room_type, UserInfoManager.getUserId().toString()
        )
            .subscribe({
                fansRankLiveData.value = it
            }, {
                it.printStackTrace()
                // The Unit signal carries no error detail. The observer only switches to its error
                // state.
                fansFieldLiveData.value = Unit
            })
    }
}
