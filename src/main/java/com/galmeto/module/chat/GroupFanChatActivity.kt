/*
 * Runs a group chat screen for one fan group. Route extras supply the anchor id, group id, display
 * name and membership flag. On setup it loads the chat information, then quits and re-applies to
 * join the IM group, and it quits that group again in onDestroy. LiveData observers keep the
 * title, online count, manager button and banned state in step with the view model. Typed text is
 * sent only for fan members, and a red-envelope result is turned into a message by matching the
 * saved request code; the remaining lifecycle overrides wrap their super calls in tracing hooks.
 */
package com.galmeto.module.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.RequestCodeCreator
import com.calrovel.live.silent.BannedChatHelper
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import com.galmeto.base.utils.Utility
import com.galmeto.chatinput.bean.OperateAction
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.chat_chat_detail_title.*

@Route(path = "/message/fanoOficial")
@NBSInstrumented
class GroupFanChatActivity: BaseChatActivity<GroupChatViewModel>() {

    // Each instance gets its own code, kept across recreation, so onActivityResult only accepts
    // results from the red-envelope page this screen opened.
    private var requestCode = RequestCodeCreator.generate()

    // Filled from the route extra named exactly "hasfanmenember"; while false, the send action
    // only shows a toast and nothing is sent.
    @Autowired(name = "hasfanmenember")
    @JvmField
    var hasFanMember: Boolean = false

    override fun requestLayoutId(): Int {
        return R.layout.chat_chat_detail_title
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // The title stays unchanged until conversation info arrives, and a null value is ignored.
        viewModel.convInfoLiveData.observe(this) { t -> if (t != null) setTitle(t!!.groupName) }

        // Acts only when the ban targets the current user, so bans on other members leave this
        // input enabled; the remaining time is formatted by BannedChatHelper before the helper
        // refreshes its status.
        viewModel.bannedLiveData.observe(this) { t ->
            if (t != null && t.forbidden_uid == UserInfoManager.getUserId()) {
                inputView.setBannedMode(true)
                inputView.setBannedText(String.format("禁言中，约%s后解禁", BannedChatHelper.formatLeftTime(t.times)))
                BannedChatHelper.getInstance().refreshBanStatus()
            }
        }
        // Any unban event clears banned mode, whatever its payload holds.
        viewModel.unbannedLiveData.observe(this) { t -> inputView.setBannedMode(false) }

        viewModel.chatInformaionLiveData.observe(this){
            t ->
            tv_chatname.setText(auidName)
            tv_online.setText("（在线" + t.online + "人）")
            // Values other than 0 or 1 leave the manager icon's visibility as it was.
            when(t.is_anchor){
                0 -> img_manager.visibility = View.GONE
                1 -> img_manager.visibility = View.VISIBLE
            }
            // For 1 the overlay blocks the input and the notice is written into the input field
            // itself; for 0 the overlay is hidden but that text is left in place.
            when(t.nowords){
                0 -> view_canotclick.visibility = View.GONE
                1 -> {
                    view_canotclick.visibility = View.VISIBLE
                    tv_send.setText("您已被禁言")
                }
            }
        }
    }

    var traceUnit: NBSTraceUnit?  = null

    // Parsed with toInt in initView, so a non-numeric value throws there.
    @Autowired(name = "auid")
    @JvmField var auid:String = "0"

    // Group id used both for joining in initView and for quitting in onDestroy.
    @Autowired(name = "conv_peer")
    @JvmField var convPeer :String = "0"

    @Autowired(name = "auidname")
    @JvmField var auidName:String = "0"


    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Must run before auid and convPeer are read below, or their "0" defaults would be used.
        ARouter.getInstance().inject(this)

        viewModel.loadChatInformation(auid!!.toInt())

        joinInGroup(convPeer)

        img_manager.setOnClickListener {
            // The target page receives the id under the key "auidd".
            ARouter.getInstance().build("/fan/manager").withString("auidd",auid!!).apply {
                PRouter.navigate(this@GroupFanChatActivity,this)
            }
        }

        img_back.setOnClickListener{
            finish()
        }

        // Only IME_ACTION_SEND is consumed, and only for members; every other case returns false
        // so the editor's default handling still runs.
        tv_send.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(!hasFanMember){
                    Toast.makeText(this@GroupFanChatActivity,"你还没有真爱团成员，无法发送消息!",Toast.LENGTH_SHORT).show()
                }else{
                    when (actionId) {
                        EditorInfo.IME_ACTION_SEND -> {
                            sendInputText()
                            return true
                        }
                    }
                }
                return false
            }
        })

        // Having a listener makes the overlay clickable, so taps land on it instead of the input
        // underneath.
        view_canotclick.setOnClickListener{

        }
    }

    // Whitespace-only input is rejected, but accepted text is sent untrimmed; the keyboard is
    // closed in both cases.
    private fun sendInputText() {
        val text = tv_send.text.toString()
        if (!TextUtils.isEmpty(text.trim())) {
            viewModel.sendText(text)
            tv_send.setText("")
            tv_send.clearFocus()
        } else {
            ToastUtil.show(this, "请输入内容")
        }
        Utility.closeKeybord(tv_send, this)
    }

    // The red-envelope entry is the only extra action offered.
    override fun getOperateActions(): MutableList<OperateAction> {
        val actions = ArrayList<OperateAction>()
        actions.add(OperateActionFactory.redEnvelopesAction)
        return actions
    }

    // The base class gets first refusal; only the "action_redenvelopes" intent action is handled
    // here, and anything else returns false.
    override fun onOperate(t: OperateAction): Boolean {
        if (super.onOperate(t)) {
            return true
        } else if (t.intent.action == "action_redenvelopes") {
            var config = EnvelopesConfig(GuildInfoManager.getGroupId())
            // With 25 members this reads "公会共25人".
            config.des2 = "公会共"+viewModel.getMemberCount()+"人"
            config.showMarkWord = true
            config.defaultMarkWord = "恭喜发财，大吉大利"
            config.showBottonLayout = true
            // Starting for a result with this instance's code lets onActivityResult recognise the
            // reply.
            ARouter.getInstance().build("/redenvelopes/send").withSerializable("EnvelopesConfig",config).navigation(this, requestCode)
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold; a canceled send or a result for another code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode ==this.requestCode) {
            // Expects a RedEnvelopesInfo under "RedEnvelopesSendResult" and wraps it as a custom
            // message for the view model to send.
            var info = data!!.getSerializableExtra("RedEnvelopesSendResult") as RedEnvelopesInfo
            val message = RedEnvelopesMessage(info)
            viewModel.sendMessage(message)
        }
    }

    // Turned off because the inflated title layout provides its own back button and name.
    override fun isToolBarEnable(): Boolean {
        return false
    }

    // Leaves the group first, then applies to join it again whether or not leaving succeeded
    private fun joinInGroup(groupId: String) {
        // Both quit callbacks issue the same join request with an empty reason, so success and
        // failure share one outcome, and only a failed join shows a toast.
        val managerTIM:TIMGroupManager = TIMGroupManager.getInstance()
        managerTIM.quitGroup(groupId, object : TIMCallBack {
            override fun onError(code: Int, msg: String) {
                //错误码code和错误描述msg
                LogUtil.e("receiveGroupSystemMsg-->@退群--------<onError")
                managerTIM.applyJoinGroup(groupId, "", object : TIMCallBack {
                    override fun onSuccess() {
                        LogUtil.e("receiveGroupSystemMsg-->@TGS#bBVS5LOER--------<onSuccess")
                    }

                    override fun onError(code: Int, desc: String) {
                        LogUtil.e("receiveGroupSystemMsg-->@加群--------<onError:$code $desc")
                        ToastUtil.show(this@GroupFanChatActivity, "加入群聊失败，请重新进入")
                    }
                })
            }
            override fun onSuccess() {
                managerTIM.applyJoinGroup(groupId, "", object : TIMCallBack {
                    override fun onSuccess() {
                        LogUtil.e("receiveGroupSystemMsg-->@TGS#bBVS5LOER--------<onSuccess")
                    }

                    override fun onError(code: Int, desc: String) {
                        LogUtil.e("receiveGroupSystemMsg-->@加群--------<onError:$code $desc")
                        ToastUtil.show(this@GroupFanChatActivity, "加入群聊失败，请重新进入")
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quits the same group joined in initView; both callbacks ignore the result.
        TIMGroupManager.getInstance().quitGroup(convPeer, object : TIMCallBack {
            override fun onError(code: Int, msg: String) {
            }
            override fun onSuccess() {
            }
        })
    }
    // Left empty, so a chat reset does nothing on this screen.
    override fun onChatReset() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before any other creation work.
        NBSTraceEngine.startTracing(this::class.java.name)
        if (savedInstanceState != null) {
            // Restoring the saved code lets a red-envelope result that arrives after recreation
            // still match; without a saved value the freshly generated code is kept.
            requestCode = savedInstanceState.getInt("red_envelopes_request_code", requestCode)
        }
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, under the same key.
        outState.putInt("red_envelopes_request_code", requestCode)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press before the normal handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Restart is timed by begin and end hooks placed around super.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        // Resume is timed the same way, between begin and end hooks.
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Start and stop report to the application state monitor before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
