package com.galmeto.module.chat

import android.content.Intent
import com.galmeto.chatinput.bean.OperateAction

/**
 * The extra actions offered in a chat's "+" panel.
 */
object OperateActionFactory {

    /** Invite the peer into the user's guild (handled by the chat screen, action "action_invite_guild"). */
    val inviteGuild: OperateAction
        get() = OperateAction("邀请入会", R.drawable.chat_action_invite_guild, Intent("action_invite_guild"))

    /** Send a red envelope to the group (handled by the group chat screens, action "action_redenvelopes"). */
    val redEnvelopesAction: OperateAction
        get() = OperateAction("发红包", R.drawable.chat_action_red_envelopes, Intent("action_redenvelopes"))
}
