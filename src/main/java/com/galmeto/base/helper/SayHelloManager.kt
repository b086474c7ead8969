/*
 * Keeps an in-memory list of greeting messages loaded from the config repository. It uses that
 * list together with a private-chat permission check to decide whether to open the C2C private
 * chat page or to prompt the user toward a web page for setting up messages. checkGoPrivateChat
 * drives the flow: it either opens the chat straight away, asks checkCanC2c, or loads greetings
 * through getHolle and branches on whether the list is empty. Results reach callers through
 * LifeCircleCall callbacks.
 */
package com.galmeto.base.helper

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.Hello
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import com.tencent.imsdk.TIMConversationType

object SayHelloManager {
    /**
     * Shared greeting cache; it is fetched only while empty, so a loaded list is reused until
     * clear() empties it.
     */
    private val hellos = ArrayList<Hello>()

    init {
        // Starts loading greetings, with no listener, when the object is first accessed.
        getHolle(null)
    }

    fun configHello(peer: String, hello: Hello, lifeCircleCall: LifeCircleCall<Boolean>?) {
        // Only the greeting's id is sent; the callback receives true or false from sendHello.
        sendHello(peer, hello.id, lifeCircleCall = lifeCircleCall)
    }

    @SuppressLint("CheckResult")
    fun getHolle(lifeCircleCall: LifeCircleCall<List<Hello>>?) {
        // A non-empty list is answered from memory with onNext only, so onFinish is reached only
        // through the network path's completion.
        if (hellos.isEmpty()) {
            ReposityManager.getInstance()
                    .getReposity(ConfigReposity::class.java)
                    .myPassMsg(UserInfoManager.getUserId().toString())
                    .subscribe({
                        // Replaces the contents rather than appending, so the list always mirrors
                        // the latest successful result.
                        hellos.clear()
                        hellos.addAll(it)
                        lifeCircleCall?.onNext(hellos)
                    }, {
                        it.printStackTrace()
                        // On failure the listener still gets the current list, which is usually
                        // empty here, so configHelloFilter treats it as nothing configured.
                        lifeCircleCall?.onNext(hellos)
                    }, {
                        lifeCircleCall?.onFinish()
                    })
        } else {
            lifeCircleCall?.onNext(hellos)
        }
    }

    fun clear() {
        hellos.clear()
    }

    /**
     * Peer ids for which checkCanC2c reported true during this process; a hit skips the permission
     * request.
     */
    internal val whitList: ArrayList<String> = ArrayList()

    /**
     * 检查能否私聊或是否已配置预设消息，然后打开私聊页面
     */
    @SuppressLint("CheckResult")
    fun checkGoPrivateChat(context: Context, peerId: String, isSureHello: Boolean,lifecycleOwner: LifecycleOwner) {

        // Opens the C2C chat, passing true when reached through configured greetings and false
        // when chatting was allowed directly.
        val goStart = { isConfighello: Boolean ->
            PRouter.navigate(context, ARouter.getInstance().build("/message/private_chat")
                    .withSerializable("conv_type", TIMConversationType.C2C)
                    .withString("conv_peer", peerId)
                    .withBoolean("KEY_config_hello", isConfighello))
        }

        val goConfignews = {
            ActivityManager.getInstance().current?.let {
                // The tip dialog needs a FragmentManager, so nothing is shown when there is no
                // current activity or it is not a FragmentActivity.
                if (it is FragmentActivity) {
                    CommonTipDialog.TipBuild().setContent("需要先配置预设消息")
                            .setPositiveText("前去设置")
                            .setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogPositiveClick(dialog, any)
                                    PRouter.navigate(context, ARouter.getInstance().build("/web/web")
                                            .withSerializable("web_url_model", WebTransportModel().apply {
                                                this.url = WebUrlConfig.setnews
                                                this.title = "主动发送消息"
                                            }))
                                }
                            }).build().show(it.supportFragmentManager)
                }
            }

        }

        // An empty greeting list leads to the setup prompt; any greeting opens the chat with the
        // flag set to true.
        val configHelloFilter: (List<Hello>) -> Unit = { suggest ->
            if (suggest.isEmpty()) {
                goConfignews()
            } else {
                goStart(true)
            }
        }
        val isCan = isCan@{ it: Boolean? ->
            if (it == null) return@isCan
            if (it) {
                whitList.add(peerId)
                goStart(false)
            } else {
                // When chatting is not allowed, the chat opens only if greetings are configured.
                getHolle(LifeCircleCall(lifecycleOwner,configHelloFilter))
            }
        }

        if (isSureHello) {
            getHolle(LifeCircleCall(lifecycleOwner,configHelloFilter))
        } else {
            // Example: with isSureHello false and peer "42" already in whitList, the chat opens at
            // once; otherwise checkCanC2c runs and isCan handles its answer.
            if (whitList.contains(peerId)) {
                goStart(false)
            }else{
                checkCanC2c(peerId, LifeCircleCall<Boolean?>(lifecycleOwner,isCan))
            }
        }

    }

    @SuppressLint("CheckResult")
    fun checkCanC2c(peerId: String, lifeCircleCall: LifeCircleCall<Boolean?>) {
        ReposityManager.getInstance()
                .getReposity(RoomReposity::class.java)
                .isPrivateMsgAndLinkMac(UserInfoManager.getUserId(), peerId.toInt(), 1)
                .subscribe({
                    LogUtil.d(it.code.toString())
                    // Code 10001 maps to false, whether it arrives in a success response or as a
                    // RenovaceException errorCode; every other success code maps to true.
                    if (it.code == 10001) {
                        lifeCircleCall.onNext(false)
                    } else lifeCircleCall.onNext(true)
                },{it:Throwable->
                    it.printStackTrace()
                    if (it is RenovaceException) {
                        if (it.errorCode == 10001) {
                            lifeCircleCall.onNext(false)
                        }else{
                            lifeCircleCall.onNext(null)
                            it.message?.asToast()
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun sendHello(ouid: String, msgid: String, lifeCircleCall: LifeCircleCall<Boolean>?) {
        ReposityManager.getInstance()
                .getReposity(ConfigReposity::class.java)
                .sendGreet(ouid, UserInfoManager.getUserId().toString(), msgid)
                .subscribe({
                    "发送成功".asToast()
                    lifeCircleCall?.onNext(true)
                }, {
                    lifeCircleCall?.onNext(false)
                    it.printStackTrace()
                    it.message?.asToast()
                }, {
                    // onFinish runs only from the completion callback, not after an error.
                    lifeCircleCall?.onFinish()
                })
    }

}
