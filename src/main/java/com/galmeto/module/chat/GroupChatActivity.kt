/*
 * Runs the group chat screen: it observes the view model's group info, ban and unban LiveData to
 * set the title and switch the input view's banned mode. The input panel's red-envelope action
 * opens the send screen for a result, and that result comes back as a RedEnvelopesInfo that is
 * sent as a RedEnvelopesMessage through the view model. EventBus handlers rename the title, push
 * messages sent elsewhere into the list, and close the screen when the guild is destroyed. Each
 * lifecycle override wraps its super call in tracing begin and end calls.
 */
package com.galmeto.module.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.RequestCodeCreator
import com.calrovel.live.silent.BannedChatHelper
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import org.greenrobot.eventbus.Subscribe

@Route(path = "/message/group_chat")
@NBSInstrumented
class GroupChatActivity : BaseChatActivity<GroupChatViewModel>() {
    /**
     * Exposed as a plain JVM field of the tracing library's trace-unit type; nothing in this class
     * assigns it.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * Generated once per instance, so onActivityResult can tell the red-envelope result apart from
     * results of other launches.
     */
    private val requestCode: Int = RequestCodeCreator.generate()
    /**
     * The base observers are registered first; the added observers are tied to this activity's
     * lifecycle.
     */
    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.convInfoLiveData.observe(this, Observer { convInfo -> setGroupTitle(convInfo) })
        viewModel.bannedLiveData.observe(this, Observer<BannedMessage> {  bannedMessage ->
            handleBannedMessage(bannedMessage)
        })

        viewModel.unbannedLiveData.observe(this, Observer<UnBannedMessage> {  unbannedMessage ->
            handleUnBannedMessage(unbannedMessage)
        })
    }

    /**
     * While group info is null, the current title is kept.
     */
    private fun setGroupTitle(convInfo: TIMGroupDetailInfo?) {
        convInfo?.let {
            title = convInfo.groupName
        }
    }

    /**
     * Only a ban aimed at the current user locks input; bans of other members in the group still
     * reach the message list but leave the input view alone.
     */
    private fun handleBannedMessage(bannedMessage: BannedMessage?) {
        if (bannedMessage != null && bannedMessage.forbidden_uid == UserInfoManager.getUserId()) {
            findViewById<ChatInputViewNew>(R.id.inputView).setBannedMode(true)
            // The remaining time comes from BannedChatHelper.formatLeftTime applied to the
            // message's times value.
            findViewById<ChatInputViewNew>(R.id.inputView).setBannedText("禁言中，约${BannedChatHelper.formatLeftTime(bannedMessage.times)}后解禁")

            var bannedChatHelper = BannedChatHelper.getInstance()
            bannedChatHelper.refreshBanStatus()
        }
    }

    /**
     * The input is unlocked for any unban message that the view model forwards for this group,
     * without looking at its contents.
     */
    private fun handleUnBannedMessage(unbannedMessage: UnBannedMessage?) {
        findViewById<ChatInputViewNew>(R.id.inputView).setBannedMode(false)
    }

    override fun requestMenuId(): Int = R.menu.menu_chat_group

    /**
     * The instrumentation enter call must be matched by an exit call on every return path, so the
     * exit call comes before each return.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        NBSActionInstrumentation.onMenuItemClickEnter(item, this)
        if (item!!.itemId == R.id.groupDetail) {
            PRouter.navigate(this, "/guild/GuildDetails")
            NBSActionInstrumentation.onMenuItemClickExit()
            return true
        }
        val onMenuItemClick = super.onMenuItemClick(item)
        NBSActionInstrumentation.onMenuItemClickExit()
        return onMenuItemClick
    }

    /**
     * Only the red-envelope action is offered in the input panel.
     */
    override fun getOperateActions(): List<OperateAction> {
        return mutableListOf<OperateAction>().apply {
            add(OperateActionFactory.redEnvelopesAction)
        }
    }

    /**
     * The base class gets the first chance to handle an action. Here only the
     * "action_redenvelopes" intent action is consumed; anything else returns false.
     */
    override fun onOperate(operateAction: OperateAction): Boolean {
        if (super.onOperate(operateAction)) {
            return true
        }
        if (operateAction.intent.action == "action_redenvelopes") {
            // The config is keyed by the current guild's group id. des2 embeds the member count,
            // so with 25 members the text reads with 25 in it, and it shows 0 until the group info
            // has loaded.
            var envelopesConfig = EnvelopesConfig(GuildInfoManager.getGroupId())
            envelopesConfig.des2 = String.format("公会共%s人", viewModel.getMemberCount())
            envelopesConfig.showMarkWord = true
            envelopesConfig.defaultMarkWord = "恭喜发财，大吉大利"
            envelopesConfig.showBottonLayout = true
            var postcard = ARouter.getInstance().build("/redenvelopes/send")
                .withSerializable("EnvelopesConfig", envelopesConfig)
            // Launched with this instance's request code so the send result returns to
            // onActivityResult.
            postcard.navigation(this, requestCode)
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the OK result and our own request code are required. The returned intent is then
        // expected to carry a RedEnvelopesInfo under "RedEnvelopesSendResult".
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            var redEnvelopesInfo = data!!.getSerializableExtra("RedEnvelopesSendResult") as RedEnvelopesInfo
            val msg = RedEnvelopesMessage(redEnvelopesInfo)
            viewModel.sendMessage(msg)
        }
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only "modify_guild_name" events are acted on, and the event model's string form becomes
        // the new title.
        if (messageEvent.message == "modify_guild_name") {
            title = messageEvent.model.toString()
        }
    }

    /**
     * Chat reset needs no extra work on this screen.
     */
    override fun onChatReset() {
    }

    @Subscribe
    fun onEvent(event: EventMessageSend) {
        // Messages sent from elsewhere are appended to this chat's list through the view model.
        viewModel.postNewMessage(event.imMessage)
    }

    @Subscribe
    fun onEvent(event: EventGuildDestroy) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole create phase is covered.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported to the state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
