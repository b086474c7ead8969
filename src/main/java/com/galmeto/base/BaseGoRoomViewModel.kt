/*
 * Runs the network steps behind entering a live room and reports each outcome through its own
 * LiveData, which BaseGoInRoomActivity observes. getUserHomePage loads the profile. startEnterRoom
 * lets managers enter straight away with secret "1", while others go through a blacklist query. A
 * count of 0 leads to the secret dialog or to getEnterRoom with an empty secret, and any other
 * count leads to the blacklist dialog. getEnterRoom, also called back with the typed secret, wraps
 * the room and its entry data in EnterRoomWrap, and request errors show their message as a toast.
 */
package com.galmeto.base

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

/**
 * 用户封装进房方法
 */
class BaseGoRoomViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created lazily, when the activity first observes it.
     */
    val homePageLiveData by lazy {
        MutableLiveData<UserHomePageModel>()
    }

    val entenModelLiveData by lazy {
        MutableLiveData<EnterRoomWrap>()
    }

    val blackDialogLiveData by lazy {
        MutableLiveData<Unit>()
    }

    val showSecretDialogLiveModel by lazy {
        MutableLiveData<LiveModel>()
    }


    @SuppressLint("CheckResult")
    fun getUserHomePage(uid: Int) {
        // A uid of 0 is treated as no user, and no request is made.
        if (uid == 0) return
        getRepo(UserReposity::class.java).userHomePage(uid, UserInfoManager.userId)
            .subscribe({
                // setValue must run on the main thread, and no scheduler is chosen in this chain.
                homePageLiveData.setValue(it)
            }, { t ->
                t.printStackTrace()
                t.message?.asToast(getApplication())
            })
    }


    fun startEnterRoom(liveModel: LiveModel) {
        // Without a cached user profile the entry stops without any feedback.
        val userInfo = UserInfoManager.userInfo ?: return
        if (userInfo.isManager()) {
            getEnterRoom(liveModel, "1")
        } else {
            checkIsInBlackList(liveModel)
        }
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.userId
        )
            .withShowLoading(this)
            .subscribe({
                entenModelLiveData.setValue(EnterRoomWrap(liveModel, it))
            }, { t ->
                t.message?.asToast(getApplication())
            })
    }


    /**
     * 检查是否在黑名单
     */
    @SuppressLint("CheckResult")
    private fun checkIsInBlackList(liveModel: LiveModel) {
        // A null host ends the check before any request is sent.
        liveModel.host ?: return
        getRepo(LiveReposity::class.java).getGroupManage(
            0,
            liveModel.host.uid,
            liveModel.host.uid,
            "blacklist",
            "search",
            UserInfoManager.userId
        ).withShowLoading(this)
            .subscribe({
                // Example: countNum 0 with isSecret true posts the password dialog, and countNum 2
                // posts the blacklist dialog.
                when (it.countNum) {
                    0 -> {
                        if (liveModel.isSecret) {
                            showSecretDialogLiveModel.setValue(liveModel)
                        } else {
                            getEnterRoom(liveModel, "")
                        }
                    }
                    else -> blackDialogLiveData.setValue(Unit)
                }
            }, { t: Throwable ->
                t.printStackTrace()
                t.message?.asToast(getApplication())
            })
    }


    /**
     * entenModel may be null, and the activity passes it on to the room screen unchanged.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)
}
