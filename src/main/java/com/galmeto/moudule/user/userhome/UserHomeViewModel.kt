/*
 * Loads a user's home-page profile, their family anchor list and follow state through the user and
 * room repositories, and publishes each result to LiveData that the screen observes. Each load
 * subscribes to a repository stream and sends success and failure to private handlers. Failures
 * are printed, and for profile and follow their message is also shown as a toast. A
 * private-message check runs alongside every profile load and can only switch a local flag on;
 * here only setPrivateMsgLimited can turn it off. Follow responses are checked against CODE_OK
 * before they reach the result handler, so server rejections take the error path.
 */
package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity

class UserHomeViewModel(application: Application) : BaseViewModel(application) {

    private val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy {
        MutableLiveData<UserHomePageModel>()
    }

    private val familyLiverLiveData: MutableLiveData<List<FamilyBean>> by lazy {
        MutableLiveData<List<FamilyBean>>()
    }

    val followLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Emits Unit as a one-shot signal when a follow response reports isYaMedals.
     */
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Stays false until a check reports code 10001 or the setter changes it.
     */
    private var privateMsgLimited = false

    fun getProfileLiveData() = homePageLiveData

    fun getFamilyLiveData() = familyLiverLiveData



    fun setPrivateMsgLimited(limited: Boolean) {
        privateMsgLimited = limited
    }

    fun isPrivateMsgLimited() = privateMsgLimited

    @SuppressLint("CheckResult")
    fun checkPrivateMsgAndLink(targetUid: Int) {
        getRepo(RoomReposity::class.java)
            .isPrivateMsgAndLinkMac(UserInfoManager.getUserId(), targetUid, 1)
            .subscribe(
                { onPrivateMsgChecked(it) },
                { onPrivateMsgError(it) }
            )
    }

    private fun onPrivateMsgChecked(model: CommonParseModel<*>) {
        LogUtil.error(model.code.toString())
        // Any other code leaves the flag unchanged rather than clearing it.
        if (model.code == 10001) {
            privateMsgLimited = true
        }
    }

    private fun onPrivateMsgError(throwable: Throwable) {
        throwable.printStackTrace()
        // An error carrying code 10001 is treated the same as a successful response carrying it.
        if (throwable is RenovaceException && throwable.errorCode == 10001) {
            privateMsgLimited = true
        }
    }

    /**
     * 获取好友资料
     */
    @SuppressLint("CheckResult")
    fun loadUserHomePage(userId: Int) {
        // Starts the private-message check first, but the two requests are independent, so the
        // flag may be set before or after the profile arrives.
        checkPrivateMsgAndLink(userId)
        getRepo(UserReposity::class.java).userHomePage(userId, UserInfoManager.getUserId())
            .subscribe(
                { onUserHomePageLoaded(it) },
                { onUserHomePageError(it) }
            )
    }

    private fun onUserHomePageLoaded(response: UserHomePageModel?) {
        // A null response is published as it is, so observers must handle null.
        homePageLiveData.value = response
    }

    private fun onUserHomePageError(throwable: Throwable) {
        throwable.printStackTrace()
        throwable.message?.asToast(getApplication<Application>())
    }

    @SuppressLint("CheckResult")
    fun loadFamilyAnchors(userId: Int) {
        getRepo(UserReposity::class.java).familyAnchorList(userId)
            .subscribe(
                { onFamilyAnchorsLoaded(it) },
                { onFamilyAnchorsError(it) }
            )
    }

    private fun onFamilyAnchorsLoaded(response: List<FamilyBean>) {
        familyLiverLiveData.value = response
    }

    private fun onFamilyAnchorsError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 关注好友
     */
    @SuppressLint("CheckResult")
    fun followUser(isFollow: Boolean, userId: Int) {
        // Maps the boolean onto the action string sent to the server.
        val action = if (isFollow) "follow" else "cancel"
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), action, userId.toString(), "")
            .map { checkFollowResponse(it) }
            .subscribe(
                { onFollowResult(isFollow, it) },
                { onFollowError(it) }
            )
    }

    /**
     * Throwing here turns a non-OK code into a RenovaceException, so onFollowError shows the
     * server message instead of onFollowResult running.
     */
    private fun checkFollowResponse(it: FollowResponse): FollowResponse {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        return it
    }

    private fun onFollowResult(isFollow: Boolean, response: FollowResponse) {
        if (response.isYaMedals) {
            showYaMedalsLiveData.value = Unit
        }
        // followLiveData changes only when isData is true; the medal signal above does not depend
        // on it.
        if (response.isData) {
            followLiveData.value = isFollow
        }
    }

    private fun onFollowError(throwable: Throwable) {
        throwable.printStackTrace()
        throwable.message?.asToast(getApplication<Application>())
    }
}
