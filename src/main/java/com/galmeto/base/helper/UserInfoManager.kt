/*
 * Holds the signed-in user's profile and login data in memory and saves them as JSON in the User
 * preference store. init reloads both at startup, and the update methods and onLogged replace the
 * in-memory copy and write it back. The user id is kept apart from the login model and falls back
 * to the profile's id. onLogged and onLogout notify UserStatusMonitor listeners after the state
 * has changed.
 */
package com.galmeto.base.helper

import android.text.TextUtils
import com.fenrinor.hapilogbeat.LoggerBeatManager
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.toJson
import com.galmeto.base.helper.im.ImHelper

object UserInfoManager {
    private var mUserInfo: UserInfo? = null
    private var mLoginModel: LoginModel? = null

    /**
     * Set from the login model; -1 means none, and any value not above zero makes getUserId use
     * the profile's uid.
     */
    private var uid: Int = -1;
    var last_referer: String = ""

    /**
     * 更新 last_referer 并写入配置
     */
    fun setLastReferer(value: String) {
        last_referer = value
        // Saved in the app-config store, so onLogout, which clears only the User store, leaves it
        // in place.
        SpUtil.getInstance(SPConstant.AppConfig.spName).put("last_referer", value)
    }


    fun init() {
        mUserInfo = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_INFO),
            UserInfo::class.java
        )

        mLoginModel = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL),
            LoginModel::class.java
        )
        mLoginModel?.let {
            uid = it.uid
        }
    }

    fun updateUserInfo(userInfo: UserInfo) {
        mUserInfo = userInfo
        saveUserInfoToSp()
        LoggerBeatManager.resetLoginUid(userInfo.uid)
    }


    fun getUserInfo(): UserInfo? {
        return mUserInfo
    }

    fun updateLoginModel(loginModel: LoginModel) {
        mLoginModel = loginModel
        uid = loginModel.uid
        saveUserLoginModelToSp()
    }

    fun getLoginModel(): LoginModel? {
        return mLoginModel
    }

    fun getUserId(): Int {
        if (uid > 0) {
            return uid
        }

        // Example: after onLogout uid is -1 and mUserInfo is null, so this returns -1.
        return mUserInfo?.uid?.toInt() ?: -1
    }

    fun getUserName(): String {
        return mUserInfo?.nickname ?: ""
    }

    fun getUserToken(): String {
        return mLoginModel?.token ?: ""

    }

    // Kotlin callers also read these as properties.
    @get:JvmName("userIdValue") val userId: Int get() = getUserId()
    /**
     * JvmName renames each property getter, which would otherwise get the same JVM name as the
     * matching get function above.
     */
    @get:JvmName("userInfoValue") val userInfo: UserInfo? get() = getUserInfo()
    @get:JvmName("userNameValue") val userName: String get() = getUserName()
    @get:JvmName("userTokenValue") val userToken: String get() = getUserToken()

    private fun saveUserInfoToSp() {
        mUserInfo?.let {
            SpUtil.getInstance(SPConstant.User.spName)
                .put(SPConstant.User.KEY_USER_INFO, JsonUtil.toJson(it))
        }
    }


    /**
     * Writes even when mLoginModel is null, unlike saveUserInfoToSp, which skips a null profile.
     */
    private fun saveUserLoginModelToSp() {
        SpUtil.getInstance(SPConstant.User.spName)
            .put(SPConstant.User.KEY_USER_LOGIN_MODEL, mLoginModel?.toJson())
    }

    //按用户保存当日状态
    fun saveTodayState(userid: String, state: String) {
        SpUtil.getInstance(SPConstant.TimeMessage.timeName)
            .put(userid, state);
    }

    fun hasLogin(): Boolean {
        // Both are needed: a positive id from either source and a non-empty login token.
        return getUserId() > 0 && !TextUtils.isEmpty(getUserToken())
    }

    /**
     * 登录成功
     */
    fun onLogged(loginModel: LoginModel) {

        if (UserStatusMonitor.mUserStatusListeners.size == 0) {
            ImHelper.init()
        }

        // State is set and saved before dispatch, so listeners that read this object see the new
        // login.
        uid = loginModel.uid;
        mLoginModel = loginModel;
        saveUserLoginModelToSp()
        UserStatusMonitor.disPatchLogin(loginModel)
    }

    fun onLogout() {
        SpUtil.getInstance(SPConstant.User.spName).clear()
        uid = -1;
        mUserInfo = null
        // Entries from saveTodayState live in another store and are not cleared here.
        mLoginModel = null
        UserStatusMonitor.disPatchLoginOut()
    }

}
