/*
 * Backs the user-info edit screen: it loads profile data through `UserReposity` into LiveData,
 * uploads an avatar or voice file as a multipart form, and submits text edits. Repository calls
 * are RxJava subscriptions whose results go to private handlers that set LiveData or show toasts.
 * Upload responses are parsed as JSON and handled inside `MainThreadHelper.post` before any
 * LiveData is touched. After a successful avatar upload or text edit, `loadUserInfo` fetches the
 * user again so `UserInfoManager` holds the updated profile.
 */
package com.galmeto.moudule.user.edit

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.TCUserInfoMgr
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject
import java.io.File

class UserInfoEditViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filled by `loadHomePage`; created lazily on first access.
     */
    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy {
        MutableLiveData<UserHomePageModel>()
    }

    /**
     * Filled by `loadMultInfo` with the current user's `EditInfoBean`.
     */
    val remainNumLiveData: MutableLiveData<EditInfoBean> by lazy {
        MutableLiveData<EditInfoBean>()
    }

    /**
     * Set to true when the avatar upload answers code 200 and to false for any other code;
     * transport errors leave it untouched, so observers get no value then.
     */
    val uploadAvatarLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Loads the profile page of `uid` as seen by the logged-in user; the returned subscription is
     * not kept, which is why `CheckResult` is suppressed.
     */
    @SuppressLint("CheckResult")
    fun loadHomePage(uid: Int) {
        getRepo(UserReposity::class.java).userHomePage(uid, UserInfoManager.getUserId())
            .subscribe({ onHomePageLoaded(this, it) }, { onHomePageError(this, it) })
    }

    private fun onHomePageLoaded(viewModel: UserInfoEditViewModel, model: UserHomePageModel) {
        viewModel.homePageLiveData.value = model
    }

    /**
     * Errors are printed and their message, possibly null, is shown as a toast.
     */
    private fun onHomePageError(viewModel: UserInfoEditViewModel, e: Throwable) {
        e.printStackTrace()
        ToastUtil.show(viewModel.getApplication<Application>(), e.message)
    }

    @SuppressLint("CheckResult")
    fun loadMultInfo() {
        getRepo(UserReposity::class.java).getMultInfo(UserInfoManager.getUserId())
            .subscribe({ onEditInfoLoaded(this, it) }, { onEditInfoError(this, it) })
    }

    private fun onEditInfoLoaded(viewModel: UserInfoEditViewModel, bean: EditInfoBean) {
        viewModel.remainNumLiveData.value = bean
    }

    private fun onEditInfoError(viewModel: UserInfoEditViewModel, e: Throwable) {
        e.printStackTrace()
        ToastUtil.show(viewModel.getApplication<Application>(), e.message)
    }

    /**
     * `avatar` is a local file path, sent as the "avatar" part with an image/jpeg type together
     * with the current uid as a form field.
     */
    fun uploadAvatar(avatar: String) {
        "头像上传中".asToast(getApplication<Application>())

        UploadRequest(UploadHttpConfig::class.java)
            .setUrl("${EnvironmentConfig.HOST_URL}/q100/updateUserInfo")
            .addUploadFileInfo(UploadRequest.FileInput(File(avatar), "avatar", "image/jpeg; charset=utf-8".toMediaTypeOrNull()))
            .addFormKeyValuePair("uid", UserInfoManager.getUserId().toString())
            .doUploadAsync(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    // The body is read once as a string and logged before parsing; all later
                    // branches use this single `JSONObject`.
                    val result = response?.body?.string()?.trim()
                    LogUtil.log("updateUserInfo" + result)
                    val json = JSONObject(result)
                    // `optInt` yields 0 when "code" is absent, so such a response takes the
                    // failure branch.
                    val code = json.optInt("code")
                    // LiveData `value` may only be set on the main thread, so the result handling
                    // is posted there.
                    MainThreadHelper.post {
                        if (code == 200) {
                            val data = json.getJSONObject("data")
                            val avatar = data.optString("avatar")
                            // The toast depends on auth status: users whose `authStatus` equals
                            // `AuthType.OK.type` get the review-pending message, everyone else
                            // gets the changed message.
                            if (UserInfoManager.getUserInfo()?.authStatus == AuthType.OK.type) {
                                "提交成功，运营人员正在加紧审核".asToast(getApplication<Application>())
                            } else {
                                "头像修改成功".asToast(getApplication<Application>())
                            }
                            // Passes the new avatar URL with a null nickname, the mirror of
                            // `onUpdateSuccess`, which passes a nickname with a null avatar.
                            TCUserInfoMgr.getInstance().updateUserProfile(null, avatar)
                            // Refetches the user so the cached profile in `UserInfoManager`
                            // carries the new avatar.
                            loadUserInfo()
                            uploadAvatarLiveData.value = true
                        } else {
                            val msg = json.optString("message")
                            msg.asToast(getApplication<Application>())
                            uploadAvatarLiveData.value = false
                        }
                    }
                }

                // Network-level failures only show the throwable's message; nothing is shown when
                // it has none.
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    throwable?.message?.let { it.asToast(getApplication<Application>()) }
                }
            })
    }

    /**
     * Posts to the same endpoint as `uploadAvatar`, with the file as an audio/mp3 "voice" part
     * plus `voice_time`; the outcome is reported only by toast, with no LiveData and no user
     * refetch.
     */
    fun uploadVoice(voice: String, voice_time: String) {
        UploadRequest(UploadHttpConfig::class.java)
            .setUrl("${EnvironmentConfig.HOST_URL}/q100/updateUserInfo")
            .addUploadFileInfo(UploadRequest.FileInput(File(voice), "voice", "audio/mp3; charset=utf-8".toMediaTypeOrNull()))
            .addFormKeyValuePair("uid", UserInfoManager.getUserId().toString())
            .addFormKeyValuePair("voice_time", voice_time)
            .doUploadAsync(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    val result = response?.body?.string()?.trim()
                    LogUtil.log("updateUserInfo" + result)
                    val json = JSONObject(result)
                    val code = json.optInt("code")
                    MainThreadHelper.post {
                        if (code == 200) {
                            "提交成功，运营人员正在加紧审核".asToast(getApplication<Application>())
                        } else {
                            val msg = json.optString("message")
                            msg.asToast(getApplication<Application>())
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    throwable?.message?.let { it.asToast(getApplication<Application>()) }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(nickname: String, age: String, sign: String, sex: String, constellation:String) {
        // Display labels are mapped to codes: "男" becomes "1" and "女" becomes "2". Any other value
        // is sent unchanged, so "1" stays "1".
        var sexStr = sex
        if (sex == "男") {
            sexStr = "1"
        }
        if (sex == "女") {
            sexStr = "2"
        }
        getRepo(UserReposity::class.java).updateUserInfo(UserInfoManager.getUserId(), nickname, age, sign ,sexStr ,constellation)
            .subscribe({ onUpdateSuccess(this, nickname, it) }, { onUpdateError(this, it) })
    }

    /**
     * On success: toast, push a non-empty nickname to `TCUserInfoMgr`, refresh the cached user and
     * close the topmost activity.
     */
    private fun onUpdateSuccess(viewModel: UserInfoEditViewModel, nickname: String, it: Any?) {
        "修改成功".asToast(viewModel.getApplication<Application>())
        // `nickname` is a non-null String here, so this only skips the IM update when the nickname
        // is empty.
        if (!nickname.isNullOrEmpty()) {
            TCUserInfoMgr.getInstance().updateUserProfile(nickname, null)
        }
        viewModel.loadUserInfo()
        ActivityManager.getInstance().finishTopActivity()
    }

    private fun onUpdateError(viewModel: UserInfoEditViewModel, e: Throwable) {
        e.printStackTrace()
        ToastUtil.show(viewModel.getApplication<Application>(), e.message)
    }

    @SuppressLint("CheckResult")
    private fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({ onUserInfoLoaded(it) }, { onUserInfoError(it) })
    }

    private fun onUserInfoLoaded(info: UserInfo) {
        UserInfoManager.updateUserInfo(info)
    }

    private fun onUserInfoError(e: Throwable) {
        ToastUtil.show(AppCache.getContext(), e.message)
    }
}
