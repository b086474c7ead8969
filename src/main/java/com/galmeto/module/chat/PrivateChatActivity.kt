/*
 * Runs a one-to-one chat screen on top of the shared chat base and adds two things to it: a
 * guild-invite operate action and a greeting picker. setViewData wires the greeting button.
 * Tapping it asks SayHelloManager for greetings, and if any come back it opens a popup list; a
 * chosen greeting is configured for the peer and then the messages are reloaded. Which operate
 * actions appear depends on the user type held by GuildInfoManager, and a listener registered in
 * setViewData and removed in onDestroy rebuilds them when a new type arrives. LiveData from the
 * view model drives the title and the options menu.
 */
package com.galmeto.module.chat

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.quararen.ut.callback.Callback
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.Hello
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.SayHelloManager
import com.galmeto.base.widget.SimpleDividerDecoration
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction

/**
 * 私聊
 */
@Route(path = "/message/private_chat")
class PrivateChatActivity : BaseChatActivity<PrivateChatViewModel>() {
    private var popupWindow: PopupWindow? = null

    override fun observeLiveData() {
        super.observeLiveData()
        // A change in follow state only invalidates the menu, so the menu is rebuilt the next time
        // it is prepared.
        viewModel.followStatuLiveData.observe(this) {
            invalidateOptionsMenu()
        }
        viewModel.userInfoLiveData.observe(this) {
            title = it.nickname
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)

        // This call is paired with the false call in onDestroy, which uses the same listener
        // instance; the listener field is already set here because property initializers run in
        // the constructor.
        GuildInfoManager.registUserTypeListener(userTypeListener, true)

        SayHelloManager.clear()

        val extra = intent.extras
        // Missing extras or a missing key both leave the greeting button hidden.
        val showHello = extra?.getBoolean("KEY_config_hello", false) ?: false
        inputView.setHelloSpanVisible(showHello)
        inputView.setHelloCallback {
            // An empty greeting list does nothing; otherwise the icon is switched on before the
            // popup opens, and the popup's dismiss listener switches it back.
            SayHelloManager.getHolle(LifeCircleCall(this) {
                if (it.isNotEmpty()) {
                    inputView.setHelloSpanIcon(true)
                    showHelloPopup(inputView, it)
                }
            })
        }
    }

    override fun getOperateActions(): MutableList<OperateAction> {
        val operateActions = mutableListOf<OperateAction>()
        // Only users whose type ranks above Normal get the invite action; a Normal user gets an
        // empty list.
        if (GuildInfoManager.getUserType() > UserType.Normal.type) {
            operateActions.add(OperateActionFactory.inviteGuild)
        }
        return operateActions
    }

    override fun onOperate(item: OperateAction): Boolean {
        if (super.onOperate(item)) {
            return true
        } else {
            if (item.intent.action == "action_invite_guild") {
                // The type is checked again when the action is tapped, and the action is reported
                // as handled either way so it goes no further.
                if (GuildInfoManager.getUserType() > UserType.Normal.type) {
                    viewModel.inviteToGuild()
                } else {
                    ToastUtil.show(this, "请先加入公会")
                }
                return true
            }
        }
        return false
    }

    inner class HelloAdapter :
        BaseQuickAdapter<Hello, BaseViewHolder>(R.layout.chat_item_hello, mutableListOf()) {
        override fun convert(holder: BaseViewHolder, item: Hello) {
            bindHello(holder, item)
        }

        protected fun bindHello(helper: BaseViewHolder, item: Hello) {
            helper.itemView.findViewById<TextView>(R.id.tvHello).setText(item.content)
        }
    }

    private fun showHelloPopup(civn: ChatInputViewNew, list: List<Hello>) {
        val itemHeight = ViewUtil.dp2px(38f)
        val contentView = LayoutInflater.from(this).inflate(R.layout.popuw_hello, null, false)
        val window = PopupWindow(contentView, ViewUtil.dp2px(208f), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.setFocusable(true)
        window.setOutsideTouchable(true)

        val recyHello = contentView.findViewById<RecyclerView>(R.id.recyHello)
        recyHello.setLayoutManager(LinearLayoutManager(this))
        val adapter = HelloAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val hello = adapter.data[position] as Hello
            SayHelloManager.configHello(
                viewModel.peerId, hello,
                LifeCircleCall(this) {
                    if (it) {
                        viewModel.loadMessages()
                    }
                })

            window.dismiss()
        }
        adapter.setNewData(list)
        recyHello.setAdapter(adapter)
        recyHello.addItemDecoration(
            SimpleDividerDecoration(
                this, ViewUtil.dp2px(15f),
                ViewUtil.dp2px(15f), ViewUtil.dp2px(1f), Color.parseColor("#E2E2E2")
            )
        )

        // With three greetings the popup's top is placed 3 × 38dp above the input view's top edge,
        // so it sits just above the input; the dividers are not counted in this height.
        val allHeight = list.size * itemHeight
        val dest = IntArray(2)
        civn.getLocationOnScreen(dest)
        val y = dest[1] - allHeight

        window.setOnDismissListener {
            inputView.setHelloSpanIcon(false)
        }

        window.showAtLocation(civn, Gravity.NO_GRAVITY, ViewUtil.dp2px(56f), y)
    }

    override fun onInviteRejected() {
        super.onInviteRejected()
        // Reloads the organize user type, which the view model hands to GuildInfoManager.
        viewModel.fetchOrganizeUserType()
    }

    override fun onChatReset() {

    }

    private val userTypeListener =
        object : Callback<OrganizeUserTypeBean> {
            override fun onResult(bean: OrganizeUserTypeBean?) {
                if (bean != null) {
                    // A null result is ignored; any other result rebuilds the action list from the
                    // current type.
                    setOperateActions(this@PrivateChatActivity.getOperateActions())
                }
            }
        }

    override fun onDestroy() {
        GuildInfoManager.registUserTypeListener(userTypeListener, false)
        super.onDestroy()
    }
}
