package com.galmeto.im

import com.quararen.logger.LogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile

/**
 * Keeps the IM profile of the logged-in user (nickname, avatar) in step with the app's profile, so
 * chat partners see the new name and picture.
 */
class TCUserInfoMgr private constructor() {

    /**
     * Sets what is given; a null value leaves that part of the IM profile as it is.
     */
    fun updateUserProfile(nickname: String?, avatar: String?) {
        val profile = HashMap<String, Any>()
        nickname?.let { profile[TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK] = it }
        avatar?.let { profile[TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL] = it }
        if (profile.isEmpty()) return
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                LogUtil.error("modifySelfProfile failed: $code $desc")
            }

            override fun onSuccess() {
                LogUtil.log("modifySelfProfile succeeded")
            }
        })
    }

    companion object {
        private val INSTANCE = TCUserInfoMgr()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
