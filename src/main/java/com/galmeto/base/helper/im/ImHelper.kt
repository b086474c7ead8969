/*
 * Keeps the instant-messaging SDK in step with the app's own login state. init builds the SDK and
 * user configs, registers a login/logout listener and a user-info provider, starts ImManager, and
 * then attaches the message parsers and interceptors. Each app login triggers loginIm. When that
 * succeeds, the app quits and then re-applies to the big group, and the result is stored in
 * isApplyJoinGroup so checkApplyJoinGroup can retry. The system-message interceptor copies
 * server-pushed settings into EnvironmentConfig and logs the user out when the same uid signs in
 * on the web.
 */
package com.galmeto.base.helper.im

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.quararen.im.ImCallback
import com.quararen.im.ImManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.ImMsgInterceptor
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.im.imnew.im.NormalIsOpenGeneral
import com.galmeto.base.helper.im.imnew.im.NormalSwitchShell
import com.galmeto.base.helper.im.imnew.im.NormalTsTicket
import com.galmeto.base.helper.im.imnew.im.NormalWaplogin
import com.galmeto.base.helper.im.imnew.im.SysActionMsg
import com.galmeto.base.helper.im.imnew.parse.C2cMessageParser
import com.galmeto.base.helper.im.imnew.parse.GroupMessageParser
import com.galmeto.base.helper.im.imnew.parse.SysMessageParser
import com.galmeto.im.IMManager
import com.galmeto.im.UserinfoProvider
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSettings
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserStatusListener

object ImHelper {

    /**
     * Held only in memory and starts false. It becomes true only when the big-group join succeeds
     * and goes back to false when a join attempt fails; checkApplyJoinGroup reads it to decide
     * whether to try again.
     */
    private var isApplyJoinGroup: Boolean = false
    /**
     * IM login is driven by the UserStatusMonitor listener registered here, so loginIm can only
     * run after init has been called.
     */
    fun init() {

        //初始化SDK基本配置
        val sdkConfig = TIMSdkConfig(EnvironmentConfig.IMSDK_APPID)
            .setLogLevel(2)
            .enableLogPrint(false)//关闭控制台日志

        sdkConfig.setLogListener { level, tag, msg ->
        }
        val userConfig = TIMUserConfig()

        userConfig.setGroupSettings(TIMGroupSettings())
        userConfig.disableAutoReport(true)
        userConfig.setReadReceiptEnabled(true) //开启已读回执
        // A forced offline leads to the same openLoginDialog path as a login failure with code
        // 6208.
        userConfig.setUserStatusListener(object : TIMUserStatusListener {
            override fun onForceOffline() {
                openLoginDialog()
            }

            override fun onUserSigExpired() {
                if (!TextUtils.isEmpty(IMManager.uid)) {
                }
            }

        })

        // This later call sets the same option again, so the earlier true is replaced and read
        // receipts end up disabled.
        userConfig.setReadReceiptEnabled(false)

        // An app login starts an IM login with the same model, and an app logout logs out of IM
        // without a callback.
        UserStatusMonitor.register(object : UserStatusMonitor.UserStatusListener {
            override fun onLogin(loginModel: LoginModel) {
                ImHelper.loginIm(loginModel)
            }

            override fun onLoginOut() {
                ImManager.logout(null)
            }

        }, true)

        //用户信息提供
        IMManager.provider(object : UserinfoProvider {
            // When no user info is loaded, the name, avatar and sig fall back to empty strings and
            // the level falls back to 1.
            override fun getUid(): String {
                return UserInfoManager.getUserId().toString()
            }

            override fun getNickName(): String {
                return UserInfoManager.getUserInfo()?.nickname ?: ""
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()?.avatar ?: ""

            }

            override fun getSign(): String {
                return UserInfoManager.getLoginModel()?.sig ?: ""
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()?.level ?: 1
            }
        })
        // The parsers and interceptors are attached after init, with one app parser added to each
        // of the group, system and c2c lists.
        ImManager.init(AppCache.getContext(), userConfig, sdkConfig)
        ImMsgDispatcher.groupParsers.add(GroupMessageParser())
        ImMsgDispatcher.systemParsers.add(SysMessageParser())
        ImMsgDispatcher.c2cParsers.add(C2cMessageParser())

        //设置群聊消息拦截器
        ImMsgDispatcher.groupInterceptor = (object : ImMsgInterceptor {
            override fun onNewMsg(msg: IMsgBean): Boolean {
                return false
            }
        })
        //设置系统消息拦截器
        ImMsgDispatcher.beanInterceptor = (object : ImMsgInterceptor {
            override fun onNewMsg(msg: IMsgBean): Boolean {
                // Actions that match no branch are passed over, and this interceptor returns false
                // for every message, whichever branch runs.
                when (msg.action) {
                    SysActionMsg.normal_tsTicket -> {
                        val normalTsTicket = msg as NormalTsTicket
                        // All four ticket fields are copied together, so a null body or ticket
                        // sets all four to null.
                        EnvironmentConfig.TB = normalTsTicket.msgBody?.tsTicket?.tb
                        EnvironmentConfig.TF = normalTsTicket.msgBody?.tsTicket?.tf
                        EnvironmentConfig.TL = normalTsTicket.msgBody?.tsTicket?.tl
                        EnvironmentConfig.TX = normalTsTicket.msgBody?.tsTicket?.tx
                    }
                    SysActionMsg.normal_switchShell -> {
                        val switchShell = (msg as NormalSwitchShell).msgBody
                        // Only the exact string "1" turns the gift shell on; any other value or a
                        // null body gives false.
                        EnvironmentConfig.isUseGiftShell = switchShell?.room_show_newshell == "1"
                    }
                    SysActionMsg.normal_waplogin -> {
                        if (msg is NormalWaplogin) {
                            if (UserInfoManager.hasLogin()) {
                                val uid = msg.msgBody?.uid
                                // The uids are compared as strings, so a logged-in id of 1001
                                // becomes "1001" and must match the pushed uid exactly.
                                if (uid == UserInfoManager.getUserId().toString()) {
                                    "您的账号已在网页端登陆".asToast()
                                    val av = ActivityManager.getInstance().currentActivity()
                                    // If no activity is current, the application context is used
                                    // instead.
                                    val context = av ?: AppCache.getContext()
                                    PRouter.navigate(context, "/login/login")
                                    // The user sees a toast and is sent to the login route before
                                    // onLogout(1) runs.
                                    EnvironmentConfig.onLogout(1)
                                }
                            }
                        }
                    }
                    SysActionMsg.normal_isOpenGeneral -> {
                        val isOpenGeneral = (msg as NormalIsOpenGeneral).msgBody
                        // A null body gives false.
                        EnvironmentConfig.isOpenGeneral =
                            isOpenGeneral?.isIs_open_general ?: false

                    }
                }
                return false
            }
        })
        //设置私聊消息拦截器
        ImMsgDispatcher.c2cInterceptor = (object : ImMsgInterceptor {
            override fun onNewMsg(msg: IMsgBean): Boolean {
                return false
            }
        })
    }

    /**
     * The VIEW intent is started from the application context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed.
     */
    private fun openLoginDialog() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val url = "zhushou://adventure/exitApp"
        intent.data = Uri.parse(url)
        AppCache.getContext().startActivity(intent)
    }

    private fun loginIm(loginModel: LoginModel) {
        LogUtil.d("loginIm---> ${loginModel.uid}")
        ImManager.login(loginModel.uid.toString(), loginModel.sig, object : ImCallback {
            override fun onSuc() {
                applyJoinGroup()
            }

            override fun onFail(code: Int, msg: String?) {
                // Only this code opens the dialog. Any other failure is ignored, with no retry and
                // no change to isApplyJoinGroup.
                if (code == 6208) {
                    openLoginDialog()
                }
            }

        })
    }

    /**
     * Public retry hook that does nothing once a join has succeeded.
     */
    fun checkApplyJoinGroup() {
        if (!isApplyJoinGroup) {
            applyJoinGroup()
        }
    }

    /**
     * The group is quit first, and the join request is sent whether the quit succeeds or fails, so
     * every call ends in exactly one join attempt.
     */
    private fun applyJoinGroup() {
        TIMGroupManager.getInstance()
            .quitGroup(EnvironmentConfig.IMSDK_BIGGROUDID, object : TIMCallBack {
                override fun onSuccess() {
                    requestJoinBigGroup()
                }

                override fun onError(code: Int, desc: String) {
                    requestJoinBigGroup()
                }
            })
    }

    private fun requestJoinBigGroup() {
        // The activity is captured when the request is sent and used later in the error callback.
        // The failure dialog is shown only if that activity is a FragmentActivity.
        val activity = ActivityManager.getInstance().currentActivity()
        TIMGroupManager.getInstance()
            .applyJoinGroup(EnvironmentConfig.IMSDK_BIGGROUDID, "",
                object : TIMCallBack {
                    override fun onSuccess() {
                        isApplyJoinGroup = true
                        LogUtil.e("receiveGroupSystemMsg-->@TGS#bBVS5LOER--------<onSuccess")
                    }

                    override fun onError(code: Int, desc: String) {
                        isApplyJoinGroup = false
                        if (activity != null && activity is FragmentActivity) {
                            CommonTipDialog.TipBuild()
                                .setContent("网络异常，加入大群失败" + code + " " + desc)
                                .build().show(activity.supportFragmentManager)
                        }
                    }
                })
    }
}
