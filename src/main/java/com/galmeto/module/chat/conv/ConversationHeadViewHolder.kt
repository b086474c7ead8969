package com.galmeto.module.chat.conv

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.GroupMsg
import com.quararen.im.parser.GroupImMsgLister
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.callback.Callback
import com.quararen.widget.GlideImageView
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.HelperMsgBean
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.OnlineTipBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.convert
import com.galmeto.module.chat.ext.formatTime
import com.galmeto.module.chat.online.OnlineRemindActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo

import kotlinx.android.extensions.LayoutContainer

class ConversationHeadViewHolder(override val containerView: View?) : View.OnClickListener, GroupImMsgLister, LayoutContainer {

    private var currentGroupId: String? = null

    private var conversationItem: ConversationItem? = null;

    private val userTypeListener = object : Callback<OrganizeUserTypeBean> {
        // A null bean is ignored, leaving the previous visibility and group id in place.
        override fun onResult(bean: OrganizeUserTypeBean?) {
            bean?.let {
                applyUserType(it.organize_user_type, it.group_id)
            }
        }

    }

    init {
        containerView?.findViewById<ConstraintLayout>(R.id.noticeView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.helperView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.serverView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.clInteraction)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.clOnline)!!.setOnClickListener(this)
        // The current user type is applied first so the rows are correct before any callback
        // arrives. The listener is then registered, paired with the false call in release().
        applyUserType(GuildInfoManager.getUserType(), GuildInfoManager.getGroupId());
        GuildInfoManager.registUserTypeListener(userTypeListener, true)
    }

    override fun onGroupMsg(msg: GroupMsg) {
        if (msg is IMMessage<*>) {
            // TextUtils.equals tolerates nulls. Messages from other groups, or any message while
            // no group id is set, are ignored.
            if (TextUtils.equals(currentGroupId, msg.groupId)) {
                val tim = msg.timMessage;
                var conv = tim.conversation;
                conv.convert { item ->
                    item?.let { setConversation(it) };
                }
            }
        }
    }

    /**
     * Must be called when the holder is dropped. Otherwise the dispatcher's group listener list
     * and the user-type listener keep referencing this holder and its views.
     */
    fun release() {
        ImMsgDispatcher.groupMsgListeners.remove(this);
        GuildInfoManager.registUserTypeListener(userTypeListener, false)
    }

    private fun applyUserType(type: Int, groupId: String) {
        // Set before loadGroupAvatar(), which reads it. onGroupMsg also filters on it, so a group
        // change redirects which messages update the row.
        currentGroupId = groupId;
        // Relies on user types being ordered numerically. President or higher also sees the apply
        // row. Any type above Normal sees the group chat row and receives group messages.
        if (type >= UserType.GuildPresident.type) {//公会长
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.visibility = View.VISIBLE
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.visibility = View.GONE
        }
        if (type > UserType.Normal.type) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.visibility = View.VISIBLE
            loadGroupAvatar();
            ImMsgDispatcher.groupMsgListeners.add(this)
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.visibility = View.GONE
            ImMsgDispatcher.groupMsgListeners.remove(this);
        }
    }

    fun setOfficialMsg(bean: OfficialMsgBean?) {
        bean?.let {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)!!.text = it.title
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.visibility = View.VISIBLE;
            // init_time is widened to Long before multiplying by 1000 to get milliseconds. In Int,
            // any value above 2,147,483 seconds would overflow.
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.text = (it.init_time.toLong() * 1000).formatTime()
            // Zero and negative counts both hide the badge.
            if (it.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.text = (it.unreadCount.toString() + "".toString())
            }

        } ?: let {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)!!.text =  "还没收到过官方公告"
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.visibility = View.GONE;
            containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility = View.GONE
        }

    }

    fun setHelperMsg(bean: HelperMsgBean?) {
        bean?.let {
            containerView?.findViewById<TextView>(R.id.helperContentTv)!!.text = it.title
            containerView?.findViewById<TextView>(R.id.helperTimeTv)!!.visibility = View.VISIBLE;
            containerView?.findViewById<TextView>(R.id.helperTimeTv)!!.text = (it.init_time.toLong() * 1000).formatTime()
            if (it.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.helperUnreadCountTv)!!.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.helperUnreadCountTv)!!.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.helperUnreadCountTv)!!.text = (it.unreadCount.toString() + "".toString())
            }


        } ?: let {
            containerView?.findViewById<TextView>(R.id.helperContentTv)!!.text = "还没收到过助手消息"
            containerView?.findViewById<TextView>(R.id.helperTimeTv)!!.visibility = View.GONE;
            containerView?.findViewById<TextView>(R.id.helperUnreadCountTv)!!.visibility = View.GONE
        }

    }

    fun setGuildApplyMsg(model: ApplyMemberModel?) {
        model?.let {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)!!.text = it.nickname
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.visibility = View.VISIBLE;
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.text = (it.init_time.toLong() * 1000).formatTime()
            if (it.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.text = (it.unreadCount.toString() + "".toString())
            }

        } ?: let {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)!!.text = "还没收到公会申请"
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.visibility = View.GONE;
            containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility = View.GONE
        }
    }

    fun setMomentMsg(unReadMomentMsg: UnReadMomentMsg) {
        unReadMomentMsg.info?.let {
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.visibility = View.VISIBLE;
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.text = (it.time_desc)
            // Visibility is decided by num as Int, but the displayed text uses num's own string
            // form.
            if (unReadMomentMsg.num.toInt() <= 0) {
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.text = (unReadMomentMsg.num.toString() + "".toString())
            }
            // The info object exists but its text is empty. The placeholder is shown while the
            // time and badge still update.
            if (TextUtils.isEmpty(unReadMomentMsg.info?.showMsg)) {
                containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = "还没收到过互动消息"
            } else {
                containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = unReadMomentMsg.info.showMsg
            }
        } ?: let {
            containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = "还没收到过互动消息"
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.visibility = View.GONE;
            containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility = View.GONE
        }
    }

    private fun loadGroupAvatar() {
        // Without a group id there is nothing to query. On error the callback does nothing, so the
        // previous name and avatar stay.
        if (TextUtils.isEmpty(currentGroupId)) {
            return
        }
        LogUtil.d("im--去获取群头像");
        GuildInfoManager.getGroupDetailInfo(currentGroupId!!, object : TIMValueCallBack<TIMGroupDetailInfo> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(result: TIMGroupDetailInfo?) {
                result?.let {
                    LogUtil.d("im--群头像" + it?.faceUrl)
                    containerView?.findViewById<TextView>(R.id.guildMsgNameTv)!!.text = (it.groupName)
                    // The group drawable is used both while loading and when the URL fails. Every
                    // result is cropped to a circle.
                    containerView?.findViewById<GlideImageView>(R.id.guildMsgHeadIv)!!.loadImage(it.faceUrl, RequestOptions().placeholder(R.drawable.chat_avatar_group).error(R.drawable.chat_avatar_group).circleCrop());
                }

            }
        });

    }

    fun setOnlineTip(tabCount: Int, item: OnlineTipBean) {
        var content = item.message;
        // Every exact-case occurrence of the nickname is wrapped in a coloured font tag, then
        // rendered by Html.fromHtml. If the nickname is absent, the message is shown unchanged.
        content = content.replace(item.nickname, "<font color='#F3455B'> " + "${item.nickname}" + "</font>", false)
        containerView?.findViewById<TextView>(R.id.tvOnlineTip)!!.text = Html.fromHtml(content)
        var initTime = item.init_time;
        containerView?.findViewById<TextView>(R.id.tvOnlineTime)!!.text = (initTime.toLong() * 1000).formatTime()
        containerView?.findViewById<TextView>(R.id.tvOnlineTime)!!.visibility = View.VISIBLE
        // Any non-zero count, including a negative one, shows the badge.
        if (tabCount != 0) {
            containerView?.findViewById<TextView>(R.id.tvOnlineNum)!!.visibility = (View.VISIBLE)
            containerView?.findViewById<TextView>(R.id.tvOnlineNum)!!.text = ("" + tabCount)
        } else {
            containerView?.findViewById<TextView>(R.id.tvOnlineNum)!!.visibility = (View.GONE)
        }

    }

    fun setConversation(d: ConversationItem?) {
        // Stored even when null. A null item leaves the row's current text, time and badge
        // untouched.
        conversationItem = d;
        d?.let {
            // A draft replaces the last message only when hasDraft is set and the draft text is
            // non-empty. Otherwise the last message is shown, and the same test below decides
            // whether the prefix is added.
            val ssb: SpannableStringBuilder = if (it.hasDraft && it.draftStr.isNotEmpty()) {
                SpannableStringBuilder(it.draftStr)
            } else {
                SpannableStringBuilder(it.message);
            }

            val builder = EmotionHelper.getSmiledText(context, ssb);
            var builder1 : CharSequence ?=null;
            if (it.hasDraft && it.draftStr.isNotEmpty()) {
                builder1 = SpannableStringBuilder("[草稿] ")
                builder1.append(builder);
                // The span covers indices 0 to 4, exactly the four characters of "[草稿]", so the
                // trailing space and the appended message keep their normal colour.
                builder1.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff4444)), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                builder1 = builder;
            }
            containerView?.findViewById<TextView>(R.id.guildMsgContentTv)!!.setText(builder1)
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)!!.visibility = View.VISIBLE;
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)!!.text = (it.time * 1000).formatTime();
            if (it.unreadMessageNum <= 0) {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.text = (it.unreadMessageNum.toString() + "".toString())
            }
        }

    }

    fun onRecycle() {


    }

    /**
     * Throws if containerView is null, so every caller assumes the holder has a view.
     */
    private val context: Context
        get() {
            return containerView!!.context
        }

    override fun onClick(v: View?) {
        // Each branch looks the view up again and compares by equality with the clicked view.
        if (v == containerView?.findViewById<ConstraintLayout>(R.id.noticeView)) {
            PRouter.navigate(context, "/message/official");
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.helperView)) {
            PRouter.navigate(context, "/message/helper");
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.serverView)) {
            // Without loaded user info, tapping the customer-service row does nothing.
            if (UserInfoManager.getUserInfo() != null) {
                CustomerserviceManager.getInstance().startChat(context.applicationContext, UserInfoManager.getUserId().toString(), UserInfoManager.getUserName(),
                        UserInfoManager.getUserInfo()?.avatar,
                        "",
                        "官方客服",
                        Utility.getPhoneBrand() + Utility.getBuildVersion(),
                        "平台 ${QYApplicationLike.appId}渠道 ${QYApplicationLike.chanic}")
            }

        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)) {
            PRouter.navigate(context, "/message/guild_apply");
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)) {
            // The current group id is passed as the conversation peer. Before a group id has been
            // applied, this is null.
            var intent = (ARouter.getInstance().build("/message/group_chat").withSerializable("conv_type", TIMConversationType.Group).withString("conv_peer", currentGroupId))
            PRouter.navigate(context, intent)
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.clInteraction)) {
            PRouter.navigate(context, "/Moment/MomentMsgActivity")
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.clOnline)) {
            context.startActivity(Intent(context, OnlineRemindActivity::class.java))
        }
    }

}
