/*
 * Keeps a list of login-state listeners and calls each one, in registration order, when
 * UserInfoManager reports a login or logout.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel

object UserStatusMonitor {

    val mUserStatusListeners = ArrayList<UserStatusListener>()


    fun register(userStatusListener: UserStatusListener, isAdd: Boolean) {
        if (isAdd) {
            // There is no duplicate check, so a listener registered twice is called twice per
            // event, and remove drops one entry.
            mUserStatusListeners.add(userStatusListener)
        } else {
            mUserStatusListeners.remove(userStatusListener)
        }
    }

    fun disPatchLogin(loginModel: LoginModel) {
        mUserStatusListeners.forEach { it.onLogin(loginModel) }
    }

    fun disPatchLoginOut() {
        mUserStatusListeners.forEach { it.onLoginOut() }
    }

    interface UserStatusListener {
        fun onLogin(loginModel: LoginModel)
        fun onLoginOut()
    }
}
