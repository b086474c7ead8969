/*
 * Loads live room, gift, member, follow, strategy and chart data through LiveReposity and
 * publishes each result on its own MutableLiveData for observers. Each load subscribes once and
 * writes with setValue, which LiveData accepts only on the main thread, so these callbacks must
 * run there. Most failures are only logged. The gift and member loads post null instead,
 * followUser shows a toast, and loadStrategyDetail also prints the stack trace.
 */
package com.talbevia.live.activity.ranklist

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.AnchorLiveGiftModel
import com.galmeto.base.bean.AnchorLiveModel
import com.galmeto.base.bean.BarChartModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.StrategyDetailModel
import com.galmeto.base.bean.StrategyModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class LiveViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each LiveData is created on first access, and the same instance is then shared by observers
     * and setters.
     */
    val showAnchorLiveData: MutableLiveData<AnchorLiveModel> by lazy { MutableLiveData<AnchorLiveModel>() }
    /**
     * Can hold null after a failed gift request, so observers must check for null.
     */
    val showAnchorGiftData: MutableLiveData<CommonListResult<AnchorLiveGiftModel>> by lazy { MutableLiveData<CommonListResult<AnchorLiveGiftModel>>() }
    val showAnchorVIPData: MutableLiveData<CommonListResult<AnchorLiveGiftModel>> by lazy { MutableLiveData<CommonListResult<AnchorLiveGiftModel>>() }
    val followLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val showStrategyData: MutableLiveData<List<StrategyModel>> by lazy { MutableLiveData<List<StrategyModel>>() }
    val showStrategyDetail: MutableLiveData<StrategyDetailModel> by lazy { MutableLiveData<StrategyDetailModel>() }
    val barChartData: MutableLiveData<BarChartModel> by lazy { MutableLiveData<BarChartModel>() }


    /**
     * 直播间信息请求
     * @param roomId Int
     */
    fun loadAnchorLive(roomId: Int) {
        // Only success is published. On failure the previous value stays and a log line is
        // written.
        getRepo(LiveReposity::class.java).getAnchorLiveInfo(roomId)
            .subscribe({
                showAnchorLiveData.setValue(it)
            }, {
                LogUtil.e("请求开播时长网络请求失败")

            })
    }

    /**
     * 直播间送礼数据请求
     * @param roomId Int
     * @param uid Int
     */
    @SuppressLint("CheckResult")
    fun loadAnchorGifts(roomId: Int, uid: Int) {
        // The 1 and the two empty strings are fixed arguments; only roomId and uid change between
        // calls.
        getRepo(LiveReposity::class.java).getAnchorLiveGiftInfo(roomId,1,uid,"","")
            .subscribe({
                showAnchorGiftData.setValue(it)
            }, {
                // Posting null lets an observer tell a failed load apart from an old list still on
                // screen.
                showAnchorGiftData.setValue(null)

                LogUtil.e("关注人数请求失败")

            })
    }


    /**
     * 直播详情获得会员人数
     * @param roomId Int
     * @param uid Int
     */
    fun loadAnchorVip(roomId: Int, uid: Int) {
        getRepo(LiveReposity::class.java).getAnchorLiveVIPInfo(roomId,1,uid,"","")
            .subscribe({
                showAnchorVIPData.setValue(it)
            }, {
                showAnchorVIPData.setValue(null)
                LogUtil.e("会员人数请求失败")

            })
    }





    /**
     * Passes the current user id from UserInfoManager, the given type and the target uid from the
     * gift model to the repository.
     */
    fun followUser(anchorLiveGiftModel: AnchorLiveGiftModel, type: String) {
        getRepo(LiveReposity::class.java)
            .followUser(UserInfoManager.userId, type, anchorLiveGiftModel.uid, "")
            .map {
                // A reply whose code is not CODE_OK becomes a RenovaceException, so it goes to the
                // error callback and the toast instead of the success path.
                if (CODE_OK == it.code) {
                    it
                } else {
                    throw RenovaceException(it.code, it.message)
                }
            }
            .subscribe({
                // followLiveData is set to 1 only when isData is true. An OK reply with isData
                // false changes nothing and shows no message.
                if (it.isData) {
                    followLiveData.setValue(1)
                }

            }, {
                Toast.makeText(appContext(), "关注失败" + it.message, Toast.LENGTH_LONG).show()

            })
    }

    fun loadStrategyList(page:String) {
        getRepo(LiveReposity::class.java).getStrategyListData(page)
            .subscribe({
                showStrategyData.setValue(it)
            }, {
                LogUtil.e("请求攻略数据网络请求失败")

            })
    }

    /**
     * 请求攻略详情
     */
    fun loadStrategyDetail(id: String) {
        getRepo(LiveReposity::class.java).getStrategyDetaik(id)
            .subscribe({
                showStrategyDetail.setValue(it)
            }, {
                it.printStackTrace()
                LogUtil.e("请求攻略数据网络请求失败")

            })
    }

    fun loadBarChart(uid: String) {
        getRepo(LiveReposity::class.java).barChartListData(uid)
            .subscribe({
                barChartData.setValue(it)
            }, {
                LogUtil.e("请求攻略数据网络请求失败")

            })
    }


    /**
     * Reports a strategy click. onClickResult does nothing with the reply, and errors only write a
     * log line.
     */
    fun sendStrategyClick(uid: String) {
        getRepo(LiveReposity::class.java).clickStrategy(uid)
            .subscribe({
                onClickResult(it)
            }, {
                logClickError(it)
            })
    }

    private fun onClickResult(result: Any?) {

    }

    private fun logClickError(throwable: Throwable?) {
        LogUtil.e("请求攻略数据网络请求失败")
    }
}
