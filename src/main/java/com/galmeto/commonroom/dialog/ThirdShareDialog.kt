/*
 * Builds a bottom share panel for a live room's host and sends share entities through UShare.
 * Construction reads the host's data and asks RoomReposity for share title, description and URL,
 * which may replace the defaults later. showShareDialog builds the panel once and reuses it. Each
 * tap closes the panel and starts a share or opens the invite page. A reported share success, or a
 * cancel on Platform.QQ or Platform.QZONE, runs sendFollowMessage: a local room tip, the callback
 * and a backend share callback whose reply may show a medal dialog.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.ShareBean
import com.galmeto.base.bean.ShareModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.FollowMsg
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.commonroom.R
import com.umeng.analytics.MobclickAgent

/**
 * usage: 分享面板
 */
class ThirdShareDialog @SuppressLint("CheckResult") constructor(mActivity: FragmentActivity, liveModel: LiveModel) :
    View.OnClickListener {
    /**
     * Created on the first showShareDialog call and reused on later calls, so the view lookups
     * happen only once.
     */
    private var shareDialog: AlertDialog? = null
    private var qqLayout: LinearLayout? = null
    private var qzoneLayout: LinearLayout? = null
    private var weChatLayout: LinearLayout? = null
    private var memoryLayout: LinearLayout? = null
    var rootLayout: RelativeLayout? = null
    var inviteImage: ImageView? = null
    /**
     * Set from the backend reply in onShareCallback.
     */
    private var yaMedals = false
    /**
     * Runs after a share counts as sent, before the backend call is made.
     */
    var callback: (() -> Unit)? = null //分享成功回调

    private val activity: FragmentActivity = mActivity
    /**
     * Default text used until onShareInfoLoaded replaces it; a tap before the request returns
     * shares these defaults.
     */
    private var shareDesc = "我有一些不为人知的小秘密想告诉你"
    private var shareTitle = "这里有一个风花雪月的故事等你"

    /**
     * Errors and starts do nothing; only onSuccess and some cancels lead to sendFollowMessage.
     */
    var shareListener: UShareListener =  object : UShareListener {
        override fun onSuccess(platform: Platform) {
            ToastUtil.show(activity, "分享成功")
            sendFollowMessage()
        }

        override fun onError(platform: Platform, throwable: Throwable) {}
        override fun onCancel(platform: Platform) {
            // For these two platforms a cancel is handled the same way as a success.
            if (platform === Platform.QQ || platform === Platform.QZONE) {
                sendFollowMessage()
            }
        }

        override fun onStart(platform: Platform) {}
    }

    fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create()
            // requestWindowFeature has to come before show, because the window content is created
            // when the dialog is first shown.
            shareDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            shareDialog!!.setCanceledOnTouchOutside(true)
            shareDialog!!.show()
            val windowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            val lp = shareDialog!!.window!!.attributes
            // Setting the width to the display width makes the bottom-anchored panel span the
            // screen.
            lp.width = display.width
            val window = shareDialog!!.window
            window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            window.attributes = lp
            // The content is set after show, so dialog_share_item replaces the dialog's own
            // layout.
            window.setContentView(R.layout.dialog_share_item)
            qqLayout = window.findViewById(R.id.shareQq)
            qzoneLayout = window.findViewById(R.id.shareQzone)
            weChatLayout = window.findViewById(R.id.shareWeiChat)
            memoryLayout = window.findViewById(R.id.shareMemory)
            inviteImage = window.findViewById(R.id.ivInvite)
            rootLayout = window.findViewById(R.id.rlRoot)
            qqLayout!!.setOnClickListener(this)
            rootLayout!!.setOnClickListener(this)
            qzoneLayout!!.setOnClickListener(this)
            weChatLayout!!.setOnClickListener(this)
            memoryLayout!!.setOnClickListener(this)
            inviteImage!!.setOnClickListener(this)
        } else {
            shareDialog!!.show()
        }
    }

    /**
     * The panel is dismissed before the branch is chosen, so rlRoot, which has no branch, only
     * closes it.
     */
    override fun onClick(view: View) {
        shareDialog!!.dismiss()
        when (view.id) {
            R.id.shareQq -> shareTo(Platform.QQ)
            R.id.shareQzone -> shareTo(Platform.QZONE)
            R.id.shareWeiChat -> {
                val bean = UShareEntity(Platform.Wechat)
                bean.setTitle(shareTitle)
                bean.setDescription(shareDesc)
                // The content carries the host's nickname and ID in two lines.
                bean.setContent("昵称：$hostUsername\nID：$hostUid")
                bean.setImageUrl(avatarUrl)
                bean.setTargetUrl(shareUrl)
                UShare.share(activity, bean, shareListener)
            }
            R.id.shareMemory -> {
                val bean1 = UShareEntity(Platform.Wechat_Circle)
                bean1.setTitle(shareTitle)
                bean1.setDescription(shareDesc)
                bean1.setContent(shareDesc)
                bean1.setImageUrl(avatarUrl)
                bean1.setTargetUrl(shareUrl)
                UShare.share(activity, bean1, shareListener)
                shareDialog!!.dismiss()
            }
            R.id.ivInvite -> {
                val transportModel = WebTransportModel()
                transportModel.title = "邀请好友"
                transportModel.auid = hostUid
                transportModel.url = WebUrlConfig.newUserShare
                // The invite page opens through the /web/web route, with the model stored under
                // "web_url_model".
                val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", transportModel)
                PRouter.navigate(activity, postcard)
                shareDialog!!.dismiss()
            }
        }
    }

    /**
     * Uses the app name as the title and qqShareUrl, unlike the two Platform.Wechat branches,
     * which use shareTitle and shareUrl.
     */
    fun shareTo(platform: Platform?) {
        val bean = UShareEntity(platform)
        bean.setTitle(appName)
        bean.setDescription(shareDesc)
        bean.setTargetUrl(qqShareUrl)
        bean.setContent(shareDesc)
        bean.setImageUrl(avatarUrl)
        UShare.share(activity, bean, shareListener)
    }

    @SuppressLint("CheckResult")
    private fun sendFollowMessage() {
        // Records the event, then hands a FollowMsg to every registered group listener so the room
        // shows the share tip. Then it calls callback and notifies the backend. It needs a
        // logged-in user, because getUserInfo() is dereferenced with !!.
        MobclickAgent.onEvent(activity, "interact_anchor")
        val message = FollowMsg()
        message.addCommonParams("", activity.getString(R.string.tips_share_room))
        for (lister in ImMsgDispatcher.groupMsgListeners) {
            lister.onGroupMsg(message)
        }
        callback?.invoke()
        //分享后端事件回调
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .sharecallback(hostUid, UserInfoManager.getUserInfo()!!.uid)
            .subscribe({
                onShareCallback(
                    it
                )
            }, { throwable ->
                printError(
                    throwable
                )
            })
    }

    /**
     * These are all assigned in the init block. shareUrl and qqShareUrl start as
     * WebUrlConfig.shareURL plus hostUid.
     */
    private val appName: String
    private val avatarUrl: String
    private val hostUid: String
    private val hostUsername: String
    private var shareUrl: String
    private var qqShareUrl: String

    private fun onShareCallback(data: ShareModel) {
        yaMedals = data.isYaMedals
        // The medal dialog text depends on whether the current role is room owner.
        if (yaMedals) {
            CommonTipDialogHelper.showYaMedalsDialog(
                activity,
                activity.supportFragmentManager, if (LivingRoomManager.roleType === RoleType.type_room_owner) "有爱" else "花心"
            )
        }
    }

    private fun onShareInfoLoaded(data: ShareBean) {
        shareTitle = data.title
        shareDesc = data.desc
        // An empty shareUrl keeps the URLs built in init; only title and description are replaced.
        if (!TextUtils.isEmpty(data.shareUrl)) {
            // With base S, hostUid "42" and appId "7", shareUrl becomes S?uid=42_7 and qqShareUrl
            // becomes S?uid=42_7&frm=qq.
            shareUrl = data.shareUrl + "?uid=" + hostUid + "_" + QYApplicationLike.appId
            qqShareUrl = data.shareUrl + "?uid=" + hostUid + "_" + QYApplicationLike.appId + "&frm=qq"
        }
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * True when the logged-in user's uid equals the host's uid.
     */
    var self: Boolean

    /**
     * The host fields and default URLs are assigned before the request starts, because
     * onShareInfoLoaded builds the URLs from hostUid when the reply arrives.
     */
    init {
        appName = activity.getString(R.string.app_name)
        avatarUrl = liveModel.host.avatar
        hostUid = liveModel.host.uid
        hostUsername = liveModel.host.username
        qqShareUrl = WebUrlConfig.shareURL + hostUid
        shareUrl = WebUrlConfig.shareURL + hostUid
        self = UserInfoManager.getUserInfo()!!.uid == liveModel.host.uid
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .wxShareTitle("live")
            .subscribe({
                onShareInfoLoaded(
                    it
                )
            }, { throwable ->
                printError(
                    throwable
                )
            })
    }
}
