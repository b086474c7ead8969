/*
 * Loads the current user's pending guild applications and accepts or refuses them through
 * GuildReposity, publishing the outcomes on LiveData. dealApply posts the handled member on
 * applyResultLiveData once the server confirms. On acceptance it also sends a group message
 * announcing the new member. A failure in either repository request surfaces as a toast message
 * through the base class's showToastLiveData.
 */
package com.galmeto.module.chat.guildapply

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.MessageSender
import com.galmeto.base.msg.custom.GuildInviteAcceptMessage
import com.galmeto.base.service.guild.GuildReposity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

import io.reactivex.functions.Consumer

class GuildApplyViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    val applyListLiveData: MutableLiveData<List<ApplyMemberModel>> by lazy {
        MutableLiveData<List<ApplyMemberModel>>()
    }

    val applyResultLiveData: MutableLiveData<ApplyMemberModel?> by lazy {
        MutableLiveData<ApplyMemberModel?>()
    }

    fun loadApplyList() {
        getRepo(GuildReposity::class.java).getApplyList(UserInfoManager.getUserId())
                .subscribe(Consumer { applyListLiveData.value = it }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /**
     * A type of 1 is treated as acceptance, and any other value only reports the member as
     * handled. The organize info is dereferenced with !!, so if it is absent the call throws
     * before any request is made.
     */
    fun dealApply(applyMemberModel: ApplyMemberModel, type: Int) {
        getRepo(GuildReposity::class.java)
                .dealGuildApply(applyMemberModel.uid, GuildInfoManager.getOrganizeUserType()!!.organize_id, "", "list", type)
                .subscribe(Consumer {
                    when (type) {
                        1 -> {
                            // The announcement is sent before the result is posted, and its
                            // outcome does not affect what is posted.
                            sendAccpetMessage(applyMemberModel)
                            applyResultLiveData.value = applyMemberModel
                        }
                        else -> {
                            applyResultLiveData.value = applyMemberModel
                        }
                    }
                }, Consumer {
                    showToastLiveData.value = it.message
                })


    }

    private fun sendAccpetMessage(applyMemberModel: ApplyMemberModel) {
        // The group id goes both into the message body and into the choice of conversation it is
        // sent to.
        val guildMessage = GuildInviteAcceptMessage(applyMemberModel.uid, applyMemberModel.nickname, GuildInfoManager.getGroupId())
        MessageSender.sendMessage(TIMConversationType.Group, GuildInfoManager.getGroupId(), guildMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess(msg: TIMMessage) {
            }
        })
    }


}
