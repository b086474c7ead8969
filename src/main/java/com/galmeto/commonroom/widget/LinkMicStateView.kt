/*
 * A widget for linking guests to the room's voice mic: a button, a checkbox that expands a
 * horizontal member list, and a popup shown on a member's avatar. Behaviour splits on the current
 * user's role. The room owner sees the list and can tap a member to call or kick them. Other users
 * tap the button to go up or down the mic, depending on whether they are already in the list.
 * updateMembers is the only place memberList is refilled, and click handlers and containsSelf read
 * that shared list by position.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.commonroom.R
import com.galmeto.commonroom.adapter.LinkMicAdapter
import com.galmeto.commonroom.call.CallManager

import kotlinx.android.synthetic.main.link_mic_view.view.*

class LinkMicStateView : RelativeLayout, View.OnClickListener {

    // Set at construction and replaceable through setHostContext; the popup is built with this
    // context rather than the view's own.
    private var context: Context? = null
    var memberAdapter: LinkMicAdapter? = null
    var avatarPup: LinkMicAvatarPup? = null
    // Kept in step with the adapter's data, because item clicks index it with the adapter
    // position.
    var memberList: ArrayList<LinkMicInfoBean> = arrayListOf()

    // The initializer runs once, so the callback is fetched from the mic handler only when the
    // view is created.
    private var callback: ((userId: String, userName: String) -> Unit)? = CallManager.uiCall.getMicHandler().getCallMember()
    // This lambda and the one below look up the mic handler on every call, unlike callback.
    private var onClickUpMic: ((() -> Unit)?) = { CallManager.uiCall.getMicHandler().upMic() }
    private var onClickDownMic: (() -> Unit) = { CallManager.uiCall.getMicHandler().downMic() }


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // All three constructors end here, so inflation and role setup happen exactly once per
    // instance.
    private fun initView(context: Context) {
        this.context = context
        // Passing this as root attaches the layout to the view, which is what lets the synthetic
        // ids below resolve.
        val root = LayoutInflater.from(context).inflate(R.layout.link_mic_view, this)
        root.ivLinkUp.setOnClickListener(this)
        rcvMember.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        memberAdapter = LinkMicAdapter(R.layout.litem_link_member)
        rcvMember.adapter = memberAdapter
        // The checkbox alone drives list visibility, so setting isChecked elsewhere also shows or
        // hides the list.
        cbExpend.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rcvMember.visibility = View.VISIBLE
            } else {
                rcvMember.visibility = View.GONE
            }
        }
        memberAdapter!!.setOnItemClickListener { _, view, position ->
            // 房主才能踢人
            if (LivingRoomManager.getUserRoleType() == RoleType.type_room_owner) {
                // A new popup is made on each tap, and only the latest is kept, which is the one
                // updateMembers dismisses.
                avatarPup = LinkMicAvatarPup(getHostContext())
                avatarPup!!.setOnLinkMicCallback(object : LinkMicAvatarPup.OnLinkMicCallback {
                    override fun onCallMember() {
                        callback?.invoke(memberList[position].uid, memberList[position].nickname)
                    }

                    override fun onKickMember() {
                        CallManager.uiCall.getMicHandler().getKickMember()?.invoke(memberList[position].uid)
                    }
                })
                // Both offsets are negative pixel values from dp, for example -84 and -160 where
                // dip2px doubles dp.
                val currentY = -ScreenUtils.dip2px(this@LinkMicStateView.getContext(), 42f)
                val currentX = -ScreenUtils.dip2px(this@LinkMicStateView.getContext(), 80f)
                LogUtil.d("onItemClick --> $currentY -- $currentX")
                avatarPup!!.showAsDropDown(view, currentY, currentX)
            }
        }
        // For the owner, updateMembers with an empty list hides the whole view until members
        // arrive.
        if (LivingRoomManager.getUserRoleType() == RoleType.type_room_owner) {
            ivLinkUp.setImageResource(R.drawable.live_icon_voice)
            updateMembers(listOf())
        } else {
            ivLinkUp.setImageResource(R.drawable.live_btn_contact_a)
        }
    }

    fun getHostContext(): Context? {
        return context
    }

    fun setHostContext(context: Context?) {
        this.context = context
    }

    override fun onClick(v: View) {
        if (v == ivLinkUp) {
            if (LivingRoomManager.getUserRoleType() == RoleType.type_room_owner) {
                // After the reveal, flipping isChecked fires the listener, so unchecking sets
                // rcvMember back to GONE.
                if (memberList.isEmpty()) return
                cbExpend.visibility = View.VISIBLE
                rcvMember.visibility = View.VISIBLE
                cbExpend.isChecked = !cbExpend.isChecked
            } else {
                // Membership of the current user in the last member list decides between going
                // down and going up.
                if (containsSelf()) {
                    // 当前用户已经是连麦状态，只有自己才有下麦的控制权
                    onClickDownMic()
                } else {
                    // 用户不是在连麦
                    onClickUpMic?.invoke()
                }
            }
        }
    }

    fun updateMembers(members: List<LinkMicInfoBean>) {
        // In the non-owner branch the view itself stays visible and only the button icon tracks
        // membership.
        if (LivingRoomManager.getUserRoleType() != RoleType.type_room_owner) {
            memberList.clear()
            if (members.isNotEmpty()) {
                cbExpend.visibility = View.VISIBLE
                rcvMember.visibility = View.VISIBLE
                memberList.addAll(members)
                cbExpend.isChecked = true
            } else {
                cbExpend.visibility = View.GONE
                rcvMember.visibility = View.GONE
                cbExpend.isChecked = false
            }
            memberAdapter!!.setNewData(members)
            if (containsSelf()) {
                // 当前用户已经是连麦状态，只有自己才有下麦的控制权
                ivLinkUp.setImageResource(R.drawable.live_btn_contact_n)
            } else {
                // 用户不是在连麦
                ivLinkUp.setImageResource(R.drawable.live_btn_contact_a)
            }
        } else {
            if (members.isNotEmpty()) {
                cbExpend.visibility = View.VISIBLE
                rcvMember.visibility = View.VISIBLE
                cbExpend.isChecked = true
                visibility = View.VISIBLE
            } else {
                cbExpend.visibility = View.GONE
                rcvMember.visibility = View.GONE
                cbExpend.isChecked = false
                visibility = View.GONE
            }
            // The owner's open popup is closed because its callbacks would index a list that is
            // about to change.
            avatarPup?.dismiss()
            memberList.clear()
            memberList.addAll(members)
            memberAdapter!!.setNewData(members)
        }

    }


    // Compares each member's uid with the current user's; an empty list gives false, and a null
    // user info throws.
    fun containsSelf(): Boolean {
        memberList.forEach {
            if (it.uid == UserInfoManager.getUserInfo()!!.uid) return true
        }
        return false
    }

    fun onRelease() {

    }

}
