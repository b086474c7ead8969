/*
 * Decides whether and how the current user may enter a live room, then publishes the entry data.
 * An anchor id is first resolved to the anchor's live model. Managers go straight to entry. Other
 * users are searched in the host's blacklist, then asked for a password if the room is secret.
 * Results reach observers through entenModelLiveData, and the dialogs appear only if the caller
 * has set supportFM beforehand.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.R
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class EnterRoomVm(application: Application) : BaseViewModel(application) {

    /**
     * Must be set by the hosting screen before entering; while null, the password and prohibition
     * dialogs are skipped without notice.
     */
    var supportFM: FragmentManager? = null
    /**
     * Receives an EnterRoomWrap on success, or one whose EntenModel is null when the broadcast has
     * ended.
     */
    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }

    override fun onCleared() {
        super.onCleared()
        // Clears the FragmentManager reference so the view model does not keep it after it is
        // cleared.
        supportFM = null
    }

    @SuppressLint("CheckResult")
    fun startEnterRoom(anchorId: Int) {
        val uId = UserInfoManager.getUserId()
        getRepo(UserReposity::class.java)
                .userHomePage(anchorId, uId)
                .subscribe({ model: UserHomePageModel ->
                    startEnterRoom(model.onLiving)
                }) { e: Throwable ->
                    e.printStackTrace()
                    e.message?.asToast(getApplication())
                }
    }

    fun startEnterRoom(liveModel: LiveModel) {
        // Without cached user info the call does nothing.
        val myInfo = UserInfoManager.getUserInfo() ?: return
        if (myInfo.isManager()) {
            // Managers bypass the blacklist and password checks and pass "1" as the secret.
            getEnterRoom(liveModel, "1")
        } else {
            checkIsInBlackList(liveModel)
        }
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, secret: String?) {
        // A null secret is sent as an empty string, and a loading indicator is shown while the
        // request runs.
        getRepo(LiveReposity::class.java)
                .getEntenModel(liveModel.getHost().getUid(), liveModel.getAvRoomId(), secret ?: "", UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({ model: EntenModel ->
                    entenModelLiveData.value = EnterRoomWrap(liveModel, model)
                }) { t: Throwable? ->
                    if (t?.message?.contains("直播已结束") == true) {
                        // An error whose message holds the broadcast-ended text is not toasted;
                        // observers get a wrap with a null EntenModel instead.
                        entenModelLiveData.value = EnterRoomWrap(liveModel, null)
                    } else {
                        t?.message?.asToast(getApplication())
                    }
                }

    }

    /**
     * 检查是否在房间黑名单
     */
    @SuppressLint("CheckResult")
    private fun checkIsInBlackList(liveModel: LiveModel) {
        // With no host, neither the check nor entry happens.
        liveModel.host ?: return
        // Runs a blacklist search in the host's group for the current user id; a countNum of 0
        // means no match, so entry continues.
        getRepo(LiveReposity::class.java)
                .getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({ result: CommonListResult<*> ->
                    if (result.countNum == 0) {
                        //没有在房间需要密码, 就开启密码
                        if (liveModel.isSecret) {
                            supportFM?.apply {
                                SecretDialog().apply {
                                    setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                            // Only a String result from the dialog is taken as the
                                            // typed password.
                                            if (any is String) {
                                                getEnterRoom(liveModel, any)
                                            }
                                        }
                                    })
                                }.show(this)
                            }
                        } else {
                            // A room that is not secret is entered with an empty secret.
                            getEnterRoom(liveModel, "")
                        }
                    } else {
                        supportFM?.apply {
                            // A non-zero count shows a tip with no cancel button saying entry is
                            // prohibited, and no entry request is made.
                            CommonTipDialog.TipBuild()
                                    .setTittle(getApplication<Application>().getString(R.string.dailog_prohibit_goin))
                                    .setContent(getApplication<Application>().getString(R.string.dialog_content_prohibit_goin))
                                    .isNeedCancelBtn(false).build().show(this)
                        }
                    }
                }) { e: Throwable ->
                    e.printStackTrace()
                    e.message?.asToast(getApplication())
                }

    }

    /**
     * Couples the room's live model with its entry data; a null entenModel marks an ended
     * broadcast.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)
}
