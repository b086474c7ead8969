package com.galmeto.im

import com.quararen.logger.LogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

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

    /**
     * A full image link: a relative path is taken as one on the given host.
     */
    fun buildImageUrl(url: String?, host: String?): String {
        if (url.isNullOrEmpty() || url.startsWith("http") || host.isNullOrEmpty()) return url ?: ""
        return host.trimEnd('/') + "/" + url.trimStart('/')
    }

    companion object {
        private val INSTANCE = TCUserInfoMgr()

        /** The IM profile (nickname, avatar) of one user. */
        @JvmStatic
        fun queryUserProfile(identifier: String, callback: TIMValueCallBack<TIMUserProfile>) {
            TIMFriendshipManager.getInstance().getUsersProfile(listOf(identifier), false, object : TIMValueCallBack<List<TIMUserProfile>> {
                override fun onError(code: Int, desc: String?) = callback.onError(code, desc)
                override fun onSuccess(profiles: List<TIMUserProfile>) {
                    if (profiles.isEmpty()) callback.onError(-1, "no profile") else callback.onSuccess(profiles[0])
                }
            })
        }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
