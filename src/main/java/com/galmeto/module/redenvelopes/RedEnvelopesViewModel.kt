/*
 * Turns `RedEnvelopesReposity` calls into three LiveData streams: the fee config, the send result
 * and a group envelope's open detail. Each public method subscribes to one repository call and
 * writes the success value into its LiveData. Send failures become a toast message; the other
 * failures are only printed. Values are written with `setValue`, which Android allows only on the
 * main thread, so the repository streams must deliver there.
 */
package com.galmeto.module.redenvelopes

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.RedEnvelopesAssignConfig
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity

class RedEnvelopesViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Created lazily on first access, which is the activity's `observe` call.
     */
    val redConfigLiveData: MutableLiveData<RedEnvelopesAssignConfig> by lazy { MutableLiveData<RedEnvelopesAssignConfig>() }

    val sendLiveData: MutableLiveData<RedEnvelopesInfo> by lazy { MutableLiveData<RedEnvelopesInfo>() }

    val groupDetailLiveData: MutableLiveData<RedEnvelopesOpenDetail> by lazy { MutableLiveData<RedEnvelopesOpenDetail>() }

    fun loadRedConfig() {
        getRepo(RedEnvelopesReposity::class.java).getRedConfig().subscribe({ postRedConfig(it) }, { it.printStackTrace() })
    }

    /**
     * The sender is the current user from `UserInfoManager`; `groupId` is the config's `targetId`.
     */
    fun sendRedEnvelope(groupId: String, totalMoney: String, totalNum: String, sendWord: String) {
        getRepo(RedEnvelopesReposity::class.java)
                .sendGroupRed(UserInfoManager.getUserId(), groupId, totalMoney, totalNum, sendWord)
                .subscribe({ postSendResult(it) }, { postSendError(it) })
    }

    fun loadGroupRedList(sendUserId: String?, envelopesId: String?) {
        // A missing id publishes null instead of making a request, so observers must handle a null
        // detail.
        if (sendUserId == null || envelopesId == null) {
            groupDetailLiveData.value = null
            return
        }
        getRepo(RedEnvelopesReposity::class.java).getGroupRedList(UserInfoManager.getUserId(), sendUserId, envelopesId).subscribe({ postGroupDetail(it) }, { it.printStackTrace() })
    }

    private fun postRedConfig(redConfig: RedEnvelopesAssignConfig) {
        redConfigLiveData.value = redConfig
    }

    private fun postSendResult(resultInfo: RedEnvelopesInfo) {
        sendLiveData.value = resultInfo
    }

    private fun postSendError(error: Throwable) {
        // Prefixes the throwable's message; a null message shows as "null".
        showToastLiveData.value = "红包发送失败:${error.message}"

    }

    private fun postGroupDetail(detail: RedEnvelopesOpenDetail?) {
        groupDetailLiveData.value = detail
    }
}
