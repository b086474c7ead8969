/*
 * Fetches a user's home page info, detail data and anchor live info from repositories and
 * publishes each result to its own LiveData for the UI to observe. Each load method subscribes to
 * a repository call, and its success callback pushes the result into the matching MutableLiveData.
 * Its error callback only logs, so observers keep their last value. setValue must run on the main
 * thread, so the callbacks rely on the repository observables emitting there.
 */
package com.talbevia.live.activity.homeinfo

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.AnchorLiveModel
import com.galmeto.base.bean.HomeDetailDataModel
import com.galmeto.base.bean.HomeInfoModel
import com.galmeto.base.service.homeinfo.HomeInfoReposity
import com.galmeto.base.service.live.LiveReposity

class HomeInfoViewModel(application: Application): BaseViewModel(application) {

    /**
     * Created on first access, so an observer attached before any load still gets the same
     * instance that later loads fill.
     */
    val homeInfoLiveData: MutableLiveData<HomeInfoModel> by lazy {
        MutableLiveData<HomeInfoModel>()
    }

    val detailLiveData: MutableLiveData<HomeDetailDataModel> by lazy {
        MutableLiveData<HomeDetailDataModel>()
    }

    val anchorLiveData: MutableLiveData<AnchorLiveModel> by lazy {
        MutableLiveData<AnchorLiveModel>()
    }

    /**
     * Each call starts a new request, and repeated calls can set the LiveData more than once.
     */
    fun loadHomeInfo(uid: String) {
        getRepo(HomeInfoReposity::class.java).getHomeInfo(uid).subscribe({// onNext
            onHomeInfoLoaded(it)
        }, {// onError
            onHomeInfoError(it)
        })
    }

    private fun onHomeInfoLoaded(homeInfoModel: HomeInfoModel) {
        homeInfoLiveData.setValue(homeInfoModel)
    }

    private fun onHomeInfoError(throwable: Throwable) {
        LogUtil.error("请求主页信息网络请求失败")
    }

    fun loadDetailData(uid: String) {
        getRepo(HomeInfoReposity::class.java).getDetailData(uid).subscribe({// onNext
            onDetailDataLoaded(it)
        }, {// onError
            onDetailDataError(it)
        })
    }

    private fun onDetailDataLoaded(detailDataModel: HomeDetailDataModel) {
        detailLiveData.setValue(detailDataModel)
    }

    private fun onDetailDataError(throwable: Throwable) {
        LogUtil.error("请求主页信息网络请求失败")
    }

    /**
     * Uses a numeric uid, unlike the two home-info loads, which take a String.
     */
    fun loadAnchorLiveInfo(uid: Int) {
        getRepo(LiveReposity::class.java).getAnchorLiveInfo(uid).subscribe({// onNext
            onAnchorLiveLoaded(it)
        }, {// onError
            onAnchorLiveError(it)
        })
    }

    private fun onAnchorLiveLoaded(anchorLiveModel: AnchorLiveModel) {
        anchorLiveData.setValue(anchorLiveModel)
    }

    private fun onAnchorLiveError(throwable: Throwable) {
        LogUtil.error("请求开播时长网络请求失败")
    }
}
