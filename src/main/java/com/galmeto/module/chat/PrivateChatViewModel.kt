/*
 * Loads the data for a private chat. On init it fetches the peer's user info, exposing the
 * nickname and follow state through LiveData, and it fetches the current user's organize type,
 * which goes to GuildInfoManager instead. inviteToGuild sends the invite result into the chat as a
 * message.
 */
package com.galmeto.module.chat

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.ToastConsumer
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity

@SuppressLint("CheckResult")
class PrivateChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {
    val userInfoLiveData by lazy {
        MutableLiveData<UinfoModelWrap>()
    }

    val followStatuLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    override fun initData() {
        super.initData()

        fetchUinfo()
        fetchOrganizeUserType()
    }

    fun fetchOrganizeUserType() {
        getRepo(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({ t ->
                run {
                    GuildInfoManager.updateOrganizeUserType(t)
                }
            }, { it.printStackTrace() })
    }

    private fun fetchUinfo() {
        getRepo(UserReposity::class.java).getUinfo(peerId, UserInfoManager.getUserId())
            .subscribe({
                // Both values come from the same response; the activity sets its title from the
                // first and redraws its menu on the second.
                userInfoLiveData.value = it
                followStatuLiveData.value = it.isMyconcern

            }, {

            })
    }

    fun inviteToGuild() {
        getRepo(GuildReposity::class.java)
            .inviteOrganize(UserInfoManager.getUserId(), peerId.toInt())
            .subscribe({
                // Failures are passed to ToastConsumer; on success nothing is stored and only the
                // message is sent.
                sendMessage(GuildInviteMessage(it))
            }, ToastConsumer(this))
    }
}
