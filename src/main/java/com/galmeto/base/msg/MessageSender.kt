/*
 * Builds and sends Tencent IM messages for chat and live-room features. Most sendMessage overloads
 * copy sender fields from a UserInfo into an ElemOption keyed by "userAction" (the cmd number).
 * Some also serialize a MsgModel to JSON under "msg". MessageBuilder then sends the result. C2C
 * sends first make sure the peer is a friend, adding them if needed, and then mark the
 * conversation read. One overload is gated by an instance flag that a cmd 266 send sets. The
 * companion sends prebuilt IMMessage objects directly.
 */
package com.galmeto.base.msg

import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.MsgModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.im.ElemOption
import com.galmeto.im.MessageBuilder
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.imsdk.friendship.TIMFriendResult

class MessageSender {


    // Set once the follow notice (cmd 266) has been sent; further such sends are skipped
    private var isFollowed: Boolean = false

    /**
     * Sends the message and, on success, marks the whole conversation read. A failure is only
     * logged, with no retry or report back to a caller.
     */
    private fun sendMesg(conversation: TIMConversation, message: TIMMessage) {
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {
                LogUtil.error("发送公会邀请消息失败$code$desc")
            }

            override fun onSuccess(msg: TIMMessage) {

                setAllReadMessage(conversation)
            }
        })
    }


    /**
     * Marks the conversation read up to the given message. Both callbacks are empty, so a failure
     * goes unnoticed.
     */
    private fun setReadMessage(conversation: TIMConversation, msg: TIMMessage) {

        conversation.setReadMessage(msg, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess() {
            }
        })
    }

    internal fun setAllReadMessage(conversation: TIMConversation) {
        // Passing null instead of a specific message asks the IM SDK to mark every message in the
        // conversation as read. As with setReadMessage, the result is ignored.
        conversation.setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess() {
            }
        })
    }

    /**
     * The send is deferred until judgeFriend confirms or creates the friendship. If the friend
     * lookup or the add request fails, the message is never sent and only a log line records it.
     */
    fun sendC2CMessage(conversation: TIMConversation, message: TIMMessage, peerId: String) {
        judgeFriend(peerId, object : AddFriendListener {
            override fun onAddSuccess() {
                conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String) {
                        LogUtil.error("发送c2c消息失败$code$desc")
                    }

                    override fun onSuccess(msg: TIMMessage) {
                        setAllReadMessage(conversation)
                    }
                })
            }

            override fun onAddFail(code: Int, dec: String) {
                LogUtil.e("发送c2c消息失败$code$dec")
            }
        })
    }


    /**
     * Fetches the whole friend list and scans it for an identifier equal to peerId. If none
     * matches, it issues an add-friend request. The listener receives exactly one of onAddSuccess
     * or onAddFail per call.
     */
    private fun judgeFriend(peerId: String, addFriendResult: AddFriendListener) {
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMFriend>> {
            override fun onError(i: Int, s: String) {
                LogUtil.e("获取好友状态关系失败$s")
                addFriendResult.onAddFail(i, s)
            }

            override fun onSuccess(timFriends: List<TIMFriend>) {
                for (friend in timFriends) {
                    if (friend.getIdentifier() == peerId) {
                        addFriendResult.onAddSuccess()
                        // Returning here stops the scan, so onAddSuccess fires once and addFriend
                        // is skipped for an existing friend.
                        return
                    }
                }
                addFriend(peerId, object : TIMValueCallBack<TIMFriendResult> {
                    override fun onError(i: Int, s: String) {
                        LogUtil.e("加好友关系失败$s")
                        addFriendResult.onAddFail(i, s)
                    }

                    override fun onSuccess(timFriendResults: TIMFriendResult) {

                        addFriendResult.onAddSuccess()
                    }
                })
            }
        })
    }

    /**
     * The identifier is set both through the constructor and the setter, and the request always
     * targets the same fixed friend group name.
     */
    fun addFriend(identifier: String, callBack: TIMValueCallBack<TIMFriendResult>) {
        val request = TIMFriendRequest(identifier)
        request.setIdentifier(identifier)
        request.setFriendGroup("好友")
        TIMFriendshipManager.getInstance().addFriend(request, callBack)
    }

    /**
     * Full-profile variant: msg is sent as the raw string, not as MsgModel JSON. VIP and medal
     * image fields, adorable and guard tag are sent at the top level. The callback may be null.
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, msg: String, userInfo: UserInfo, callback: TIMValueCallBack<TIMMessage>?) {
        val option = ElemOption().put("userAction", cmd)
                .put("userId", userInfo.uid)
                .put("nickName", userInfo.nickname)
                .put("headPic", userInfo.avatar)
                .put("uid", userInfo.uid)
                .put("msg", msg)
                .put("vip_2", userInfo.vip.onimg)
                .put("onuse_2", userInfo.medals.onimg)
                .put("adorable", userInfo.adorable)
                .put("guardName", userInfo.guard_tag)
                .put("is_good_number", userInfo.isIs_good_number)
                .put("memberImg", userInfo.memberImg)
        MessageBuilder(conversation)
                .add(option)
                .send<TIMMessage>(callback)
    }

    /**
     * Minimal variant carrying only userAction and msg. It passes a null callback, so the caller
     * never learns whether the send succeeded.
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, msg: String) {
        val option = ElemOption().put("userAction", cmd).put("msg", msg)
        MessageBuilder(conversation)
                .add(option)
                .send<TIMMessage>(null)
    }

    fun isFollowed(): Boolean {
        return isFollowed
    }

    fun setFollowed(isFollowed: Boolean) {
        this.isFollowed = isFollowed
    }

    /**
     * Follow-notice variant. Once isFollowed is true, every call returns here whatever the cmd.
     * Only setFollowed(false) lets sends through again. Example: a first call with cmd 266 sets
     * the flag and sends, and a later call with cmd 260 sends nothing.
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, userInfo: UserInfo, normal: String, liveUid: String, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        if (isFollowed) {
            return
        }
        // The flag is set before the send is attempted, so it stays set even if the send later
        // fails.
        if (cmd == 266) {
            isFollowed = true
        }
        val option = ElemOption().put("userAction", cmd)
                .put("userId", userInfo.uid)
                .put("nickName", userInfo.nickname)
                .put("headPic", userInfo.avatar)
                .put("uid", userInfo.uid)
                .put("isMember", userInfo.isMember)
                .put("is_good_number", userInfo.isIs_good_number)
                .put("memberImg", userInfo.memberImg)
        val model = MsgModel()
        if (266 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, "", userInfo.guard_tag, userInfo.isMember)
            // Only cmd 266 fills the model and adds the level, sender uid, message text and the
            // followed live uid as top-level keys. Any other cmd serializes an empty MsgModel into
            // "msg".
            option.put("level", userInfo.level).put("n_SendUid", userInfo.uid).put("normal_Msg", normal).put("n_Followuid", liveUid)
        }
        option.put("msg", JsonUtil.toJson(model))
        MessageBuilder(conversation)
                .add(option)
                .send<TIMMessage>(timValueCallBack)
    }


    /**
     * Room-event variant. A null conversation is a silent no-op.
     */
    fun sendMessage(conversation: TIMConversation?, cmd: Int, userInfo: UserInfo, normal: String, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        if (conversation == null) {
            return
        }
        val option = ElemOption().put("userAction", cmd)
                .put("userId", userInfo.uid)
                .put("nickName", userInfo.nickname)
                .put("headPic", userInfo.avatar)
                .put("uid", userInfo.uid)
                .put("isMember", userInfo.isMember)
                .put("is_good_number", userInfo.isIs_good_number)
                .put("memberImg", userInfo.memberImg)
        var model = MsgModel()
        // Each cmd fills the model differently. 261 adds enterRoom, 260 adds n_loveMsg, 265 and
        // 263 share one MsgMode call that passes the nickname as the eighth argument, and 279 uses
        // the full constructor with no extra keys. Any other cmd sends the JSON of a blank
        // MsgModel.
        if (261 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, "", userInfo.guard_tag, userInfo.isMember)
            // The MsgMode arguments carry no VIP level, so the 261 branch sets it on the model
            // afterward.
            model.vipLevel = userInfo.vip.level
            option.put("normal_Msg", normal).put("enterRoom", userInfo.nickname).put("level", userInfo.level)
        } else if (260 == cmd) {
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, userInfo.isMember)
            option.put("n_loveMsg", userInfo.nickname).put("level", userInfo.level).put("normal_Msg", normal)
        } else if (265 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
        } else if (263 == cmd) {
            model.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
        }else if(279 == cmd){
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag,userInfo.isMember)
        }
        option.put("msg", JsonUtil.toJson(model))
        MessageBuilder(conversation)
                .add(option)
                .send<TIMMessage>(timValueCallBack)
    }


    /**
     * Whisper variant. Only cmds 260 and 279 put the whisper cmd, target id, target name and
     * at-string into the model; other cmds send a blank MsgModel. The callback here is non-null.
     */
    fun sendMessage(conversation: TIMConversation, cmd: Int, userInfo: UserInfo, normal: String, whisper_cmd: String, whisperToId:String, sendToName:String, atString:String, timValueCallBack: TIMValueCallBack<TIMMessage>) {
        val option = ElemOption().put("userAction", cmd)
                .put("userId", userInfo.uid)
                .put("nickName", userInfo.nickname)
                .put("headPic", userInfo.avatar)
                .put("uid", userInfo.uid)
                .put("isMember", userInfo.isMember)
                .put("is_good_number", userInfo.isIs_good_number)
                .put("memberImg", userInfo.memberImg)
        var model = MsgModel()
        if (260 == cmd) {
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, whisper_cmd, whisperToId, sendToName, atString, userInfo.isMember)
            option.put("n_loveMsg", userInfo.nickname).put("level", userInfo.level).put("normal_Msg", normal)
        } else if (279 == cmd) {
            model = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, whisper_cmd, whisperToId, sendToName, atString, userInfo.isMember)
        }
        val s = JsonUtil.toJson(model)
        // The serialized model is logged at error level on every send, whatever the outcome.
        LogUtil.error("send msg-->$s")
        option.put("msg", s)
        MessageBuilder(conversation)
                .add(option)
                .send<TIMMessage>(timValueCallBack)
    }


    /**
     * Reuses the profile keys for other data: nickName carries silenceType, headPic carries
     * silenceTime, and msg carries type. A null callback means the result is not reported.
     */
    fun sendMessageManager(conversation: TIMConversation, cmd: Int, uid: String, silenceType: String, silenceTime: String, type: String) {
        val builder = MessageBuilder(conversation)
        val option = ElemOption().put("userAction", cmd)
                .put("userId", uid)
                .put("nickName", silenceType)
                .put("headPic", silenceTime)
                .put("msg", type)
        val userInfo = UserInfoManager.getUserInfo()
        // is_good_number comes from the current user, not from uid. If UserInfoManager returns no
        // user, null is put for that key.
        builder.add(option.put("is_good_number", userInfo?.isIs_good_number))
                .send<TIMMessage>(null)
    }

    fun sendCustomMessage(conversation: TIMConversation, cmd: Int, actionParam: String, timValueCallBack: TIMValueCallBack<TIMMessage>?) {
        // This is the only path that builds the element with TIMElemType.Custom. It carries just
        // userAction and actionParam, with no sender profile.
        MessageBuilder(conversation)
                .add(ElemOption(TIMElemType.Custom).put("userAction", cmd).put("actionParam", actionParam))
                .send(timValueCallBack)
    }

    companion object {

        /**
         * Looks up the conversation for this type and peer from TIMManager on every call, then
         * delegates to the overload below.
         */
        fun sendMessage(type: TIMConversationType, peer: String, imMessage: IMMessage<*>, callback: TIMValueCallBack<TIMMessage>) {
            val conversation = TIMManager.getInstance().getConversation(type, peer)
            sendMessage(conversation, imMessage, callback)
        }

        fun sendMessage(conv: TIMConversation, imMessage: IMMessage<*>, callback: TIMValueCallBack<TIMMessage>) {

            // Converts the IMMessage with buildTimMsg and sends it as is. Unlike sendC2CMessage,
            // there is no friend check and no read marking.
            conv.sendMessage(imMessage.buildTimMsg(), callback)
        }
    }


}
