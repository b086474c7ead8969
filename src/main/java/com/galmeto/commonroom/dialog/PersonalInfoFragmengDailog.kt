/*
 * Shows a profile card for one user inside a live room, as a dialog, and offers follow, private
 * chat, mention, navigation and moderation actions on that user. The host must call setRoomInfo
 * first to supply the shown user id, the room owner id, the room model and the IM conversation.
 * onResume then asks PersonalInfoVm for the profile, and the LiveData result drives
 * renderUserInfo. Clicks go through onClick, and the more button builds an action sheet from the
 * shared ConstantCacha.listMore list, which is edited in place each time. Moderation results come
 * back through the other observers in observeData, which send room IM notices through the
 * MessageSender created during rendering and then close the card.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.happy_dialog.BaseVmDialogFragment
import com.meldenix.vm.LifeCircleCallBack
import com.meldenix.vm.lazyVm
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.bean.IMMessage
import com.galmeto.base.msg.MessageSender
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.commonroom.vm.PersonalInfoVm
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager

import kotlinx.android.synthetic.main.dialog_personal_info.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间内用户资料卡弹窗
 */
class PersonalInfoFragmengDailog : BaseVmDialogFragment(), View.OnClickListener {

    /**
     * View model that loads the profile and runs the follow, report, mute, ban, kick and invite
     * requests; outcomes reach this card only through the LiveData fields observed in observeData
     * or through the callback given to followUser.
     */
    val viewModel: PersonalInfoVm by lazyVm()
    /**
     * Used only by the centering step at the end of renderUserInfo, which does nothing while
     * contentLayout is null.
     */
    private var contentLayout: LinearLayout? = null
    private var horizontalScroll: HorizontalScrollView? = null
    /**
     * Latest profile from the view model. While it is null, renderUserInfo returns at once and
     * onClick ignores every click.
     */
    private var uinfoModel: UinfoModel? = null
    /**
     * Id of the user this card describes. It is compared with the signed-in uid to detect the
     * viewer's own card, and several routes convert it with toInt, so it must be numeric text
     * there.
     */
    private var showId: String? = ""
    /**
     * Set to "follow" or "cancel" each time the follow button label is refreshed, in
     * renderUserInfo and after a follow change.
     */
    private var followAction: String? = null
    /**
     * Filled from the personId passed to setRoomInfo, the same value as peerId. It is used in the
     * self checks for private chat and mention, and as the owner id when removing a user.
     */
    private var liverId: String = ""
    /**
     * Same value as liverId. It is sent with the profile request and with moderation calls, and it
     * is compared with the signed-in uid to decide whether the room-manager entry is offered.
     */
    private var peerId: String = ""
    /**
     * Created in renderUserInfo only after its guards pass. The observers and menu actions
     * dereference it with !!, so they depend on a render having completed.
     */
    var messageSender: MessageSender? = null
    /**
     * Kept in a field so that its own callbacks can dismiss it.
     */
    private var headTipsDialog: HeadTipsDialog? = null
    /**
     * IM conversation given by setRoomInfo, and the target of every moderation notice sent from
     * this card.
     */
    private var conversation: TIMConversation? = null
    /**
     * Room model from setRoomInfo. Its room_type picks which mic-invite entries appear and which
     * invite call is made, and its isnowords flag is passed along when mentioning the user.
     */
    private var roomModel: EntenModel? = null
    /**
     * Duration text sent with the mute, ban and kick notices. It keeps this starting value until a
     * global-mute option with a known label is picked, so later notices from the same card carry
     * the last chosen value.
     */
    private var muteDuration: String = "4294967295"
    /**
     * Passed through unchanged to the VIP noble page as order_num.
     */
    private var orderNum = 0

    /**
     * Routes every clickable view to onClick, and lets the dialog close on back press or on a
     * touch outside it.
     */
    override fun initViews() {
        btnFollow.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        headImg.setOnClickListener(this)
        btnPrivate.setOnClickListener(this)
        btnHome.setOnClickListener(this)
        btnAiTe.setOnClickListener(this)
        tvReport.setOnClickListener(this)
        ivVipLevel.setOnClickListener(this)
        ivVideoPhoto.setOnClickListener(this)
        ivSafeBox.setOnClickListener(this)
        clwall.setOnClickListener(this)
        rl_guild_level.setOnClickListener(this)
        strReceived.setOnClickListener(this)
        strSend.setOnClickListener(this)
        strFollow.setOnClickListener(this)
        strFans.setOnClickListener(this)
        tvRecTip.setOnClickListener(this)
        tvSendTip.setOnClickListener(this)
        tvFollowStr.setOnClickListener(this)
        tvFansStr.setOnClickListener(this)
        rl_user_level.setOnClickListener(this)
        isCancelable = true
    }

    /**
     * Binds each view-model result to its UI reaction. Most reactions send a room IM notice and
     * then dismiss the card.
     */
    override fun observeData() {
        // Each new profile is stored and the whole card is rendered again.
        viewModel.uinfoModelLiveData.observe(this) {
            uinfoModel = it
            renderUserInfo()
        }

        // A non-null invite model is wrapped as a guild-invite custom message, sent one-to-one to
        // showId, and the card closes. A null model shows a failure toast and keeps the card open.
        viewModel.inviteModelMutableLiveData.observe(this){
            if (it != null){
                val message =GuildInviteMessage(it) as IMMessage<TIMCustomElem>
                val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, showId)
                messageSender!!.sendC2CMessage(conversation, message.buildTimMsg(), showId!!)
                ToastUtil.show(context,"邀请已发送")
                dismiss()
            }else{
                ToastUtil.show(context,"邀请失败 404")
            }
        }

        // Result of setNoSpeaking. "oneroom" sends the mute notices only when a conversation
        // exists, while "globalset" sends them without that check. The card closes for any value,
        // including ones that match neither branch.
        viewModel.noSpeakTypeLiveData.observe(this) {
            if (it == "oneroom") {
                ToastUtil.show(activity, getString(R.string.tips_no_speek_success))
                if (conversation != null) {
                    sendNoSpeakMessage(showId, true)
                    messageSender!!.sendMessageManager(
                        conversation!!,
                        270,
                        showId!!,
                        "不是全局",
                        muteDuration,
                        "禁言"
                    )
                }
            } else if (it == "globalset") {
                ToastUtil.show(activity, getString(R.string.tips_no_speek_success))
                sendNoSpeakMessage(showId, true)
                messageSender!!.sendMessageManager(
                    conversation!!,
                    270,
                    showId!!,
                    "是全局",
                    muteDuration,
                    "禁言"
                )
            }
            dismiss()
        }
        // Account-ban success: shows the toast, sends the ban notice with the current
        // muteDuration, then closes.
        viewModel.noLoginLiveData.observe(this) {
            ToastUtil.show(activity, getString(R.string.tips_prohibit_success))
            messageSender!!.sendMessageManager(
                conversation!!,
                270,
                showId!!,
                "",
                muteDuration,
                "封号"
            )
            dismiss()
        }

        // Sends only the no-speak JSON notice, without the manager notice sent for the other mute
        // results, then closes.
        viewModel.noSpeakInRoomLiveData.observe(this) {
            sendNoSpeakMessage(showId, true)
            ToastUtil.show(activity, activity?.getString(R.string.tips_no_speek_success))
            dismiss()
        }

        // Empty text closes the card. Any other text is shown in a tip dialog, and the card stays
        // open.
        viewModel.sendInviteLiveData.observe(this) {
            if (TextUtils.isEmpty(it))
                dismiss()
            else {
                val newInstance = CommonTipDialog.newInstance("", it, true, "确定", "")
                newInstance.show(childFragmentManager)
            }
        }

        // true sends the kick notice with the current muteDuration. false sends a different notice
        // that carries the signed-in user's info. Both paths show the same toast and close.
        viewModel.removeUserLiveData.observe(this) {
            if (it) {//发送踢人
                messageSender!!.sendMessageManager(
                    conversation!!,
                    270,
                    showId!!,
                    "",
                    muteDuration,
                    "踢人"
                )
            } else {
                messageSender!!.sendMessage(
                    conversation!!,
                    267,
                    showId!!, UserInfoManager.getUserInfo()!!,null
                )
            }
            ToastUtil.show(activity, getString(R.string.tips_goPlay_success))
            dismiss()
        }
    }

    /**
     * Shows or cancels the shared loading dialog. Showing it casts activity to a non-null
     * Activity, so the fragment must be attached at that point.
     */
    override fun setLoading(visible: Boolean) {
        if (visible) LoadingDialog.getInstance().showLoadingDialog(activity as Activity) else LoadingDialog.getInstance()
            .cancelLoadingDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_personal_info
    }

    /**
     * Must be called before the card resumes, because onResume requests the profile with showId
     * and peerId, and the menu and observers read conversation and roomModel with !!. personId
     * fills both peerId and liverId.
     */
    fun setRoomInfo(personId: String, id: String?, model: EntenModel?,conversation: TIMConversation?,orderNum:Int) {
        peerId = personId
        liverId = personId
        showId = id
        this.conversation = conversation
        roomModel = model
        this.orderNum = orderNum
    }

    /**
     * Fills every view from uinfoModel. It stops early, leaving the views and messageSender
     * untouched, when there is no model, when the synthetic views are gone (headImg is null), or
     * when the avatar URL is empty.
     */
    @SuppressLint("SetTextI18n")
    private fun renderUserInfo() {
        if (uinfoModel == null) return
        if (headImg == null) return
        if (uinfoModel!!.avatar.isEmpty()) return
        // A fresh sender is created on each render, and every later notice goes through it.
        messageSender = MessageSender()
        // The video entry and the gift wall appear only for anchors.
        if (!uinfoModel!!.isAnchor) {
            ivVideoPhoto.visibility = View.GONE
            clwall.visibility = View.GONE
        } else {
            ivVideoPhoto.visibility = View.VISIBLE
            clwall.visibility = View.VISIBLE
        }

        // The guild badge shows only for a guild level above zero.
        if (uinfoModel!!.organize.level > 0) {
            rl_guild_level.setDate(uinfoModel!!.organize.level, uinfoModel!!.organize.name)
            rl_guild_level.visibility = View.VISIBLE
        } else {
            rl_guild_level.visibility = View.GONE
        }

        ivVipLevel.visibility = View.VISIBLE
        // Maps the vip_level text to a noble badge: "1" becomes big_1, then "3" through "8" become
        // big_2 through big_7. Any other value, including "2" and empty text, leaves id null and
        // hides the badge.
        var id: Int? = null
        when (uinfoModel!!.vip_level) {
            "1" -> id = R.drawable.flag_icon_noble_big_1;
            "3" -> id = R.drawable.flag_icon_noble_big_2;
            "4" -> id = R.drawable.flag_icon_noble_big_3;
            "5" -> id = R.drawable.flag_icon_noble_big_4;
            "6" -> id = R.drawable.flag_icon_noble_big_5;
            "7" -> id = R.drawable.flag_icon_noble_big_6;
            "8" -> id = R.drawable.flag_icon_noble_big_7;
        }
        if (id != null) {
            ivVipLevel.setImageResource(id)
        } else {
            ivVipLevel.visibility = View.GONE
        }
        // The avatar is requested at 110x110, with the small default circle as both placeholder
        // and error image.
        ImageLoader.with(headImg.context).load(uinfoModel!!.avatar)
            .thum(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).size(110, 110)
            .into(headImg)
        setUserLevel(uinfoModel!!.level)

        // The medal image is loaded as a bitmap so that its width can be scaled to an 18dp height
        // while keeping the aspect ratio. For example, if dp2px(18f) gives 54, a 60x20 bitmap is
        // shown at 162x54. With no medal, the view is hidden.
        if (!TextUtils.isEmpty(uinfoModel!!.medals.onimg)) {
            ImageLoader.with(headImg.context).load(uinfoModel!!.medals.onimg).intoBitmap(object : ImageLoadListener {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    // The bitmap arrives asynchronously, so the view is changed only if it still
                    // exists and the fragment is resumed.
                    if (view?.findViewById<ImageView>(R.id.ivAchiv) != null && isResumed) {
                        var ceil =
                            (bitmap.width * 1.0 / bitmap.height * ViewUtil.dp2px(18f)).toInt()
                        val layoutParams = ivAchiv.layoutParams
                        layoutParams.height = ViewUtil.dp2px(18f)
                        layoutParams.width = ceil
                        ivAchiv.layoutParams = layoutParams
                        ivAchiv.setImageBitmap(bitmap)
                    }
                }

                // A failed load only writes a log line, and the medal view keeps its previous
                // state.
                override fun onLoadFailed(throwable: Throwable) {
                    Log.d("SmallVideoCtroller", "bitmap.getWidth()")
                }
            })
        } else {
            ivAchiv.visibility = View.GONE
        }
        tvGiftLight.text = "共点亮" + uinfoModel!!.grab_wall.light + "款礼物"
        // The avatar frame plays the animated mask from medals.img when one is present. Otherwise
        // it is made INVISIBLE rather than GONE, so it keeps its layout space.
        if (!TextUtils.isEmpty(uinfoModel!!.medals.img)) {
            ivAvatarMask.visibility = View.VISIBLE
            ivAvatarMask.loadNet(uinfoModel!!.medals.img)
            ivAvatarMask.autoPlay = true
        } else {
            ivAvatarMask.visibility = View.INVISIBLE
        }
        // Users flagged isIs_good_number have their id shown in tvLiang instead of tvId. Ids
        // longer than 4 characters get the wider background, so "12345" uses the _len drawable and
        // "8888" the short one.
        if (uinfoModel!!.isIs_good_number) {
            tvLiang.visibility = View.VISIBLE
            tvId.visibility = View.GONE
            if (showId!!.length > 4) {
                tvLiang.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small_len)
            } else {
                tvLiang.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small)
            }
            tvLiang.text = showId
        } else {
            // Other ids get an "ID" prefix, for example "ID123456".
            tvId.visibility = View.VISIBLE
            tvId.text = "ID" + showId
            tvLiang.visibility = View.GONE
        }
        strName.text = uinfoModel!!.nickname
        strReceived.text = uinfoModel!!.gain
        strSend.text = uinfoModel!!.give
        strFollow.text = uinfoModel!!.concern
        tvLocation.text = uinfoModel!!.address
        strFans.text = uinfoModel!!.fans

        // Fills at most three gift slots, in the order ivGift3, ivGift2, ivGift1, by the position
        // indexOf reports for each entry. Entries after the third are ignored.
        if (uinfoModel!!.grab_wall.list != null && uinfoModel!!.grab_wall.list.isNotEmpty()) {
            uinfoModel!!.grab_wall.list.forEach {

                if (uinfoModel!!.grab_wall.list.indexOf(it) == 0) {
                    ivGift3.setVisibility(View.VISIBLE)
                    ImageLoader.with(context).load(it.img).into(ivGift3)
                    // Gifts whose is_light is not 1 are drawn in greyscale through a colour filter
                    // with zero saturation.
                    if (it.is_light != 1) {
                        val cm = ColorMatrix()
                        cm.setSaturation(0f)
                        val cf = ColorMatrixColorFilter(cm)
                        ivGift3.setColorFilter(cf)
                    }
                }

                if (uinfoModel!!.grab_wall.list.indexOf(it) == 1) {
                    ivGift2.setVisibility(View.VISIBLE)
                    ImageLoader.with(context).load(it.img).into(ivGift2)
                    if (it.is_light != 1) {
                        val cm = ColorMatrix()
                        cm.setSaturation(0f)
                        val cf = ColorMatrixColorFilter(cm)
                        ivGift2.setColorFilter(cf)
                    }
                }

                if (uinfoModel!!.grab_wall.list.indexOf(it) == 2) {
                    ivGift1.setVisibility(View.VISIBLE)
                    ImageLoader.with(context).load(it.img).into(ivGift1)
                    if (it.is_light != 1) {
                        val cm = ColorMatrix()
                        cm.setSaturation(0f)
                        val cf = ColorMatrixColorFilter(cm)
                        ivGift1.setColorFilter(cf)
                    }
                }
            }
        }

        // The black-diamond flag shows only when isBlackDiamond is exactly 1. The room-manager
        // icon follows isIs_room_manager.
        if (uinfoModel!!.isBlackDiamond == 1) {
            iv_flag_bd.visibility = View.VISIBLE
        } else {
            iv_flag_bd.visibility = View.GONE
        }

        if (uinfoModel!!.isIs_room_manager) {
            ivRoomManager.visibility = View.VISIBLE
        } else {
            ivRoomManager.visibility = View.GONE
        }

        // sex "2" shows the female icon. Any other value, including empty text, shows the male
        // icon.
        if (uinfoModel!!.sex == "2") {
            iconSex.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.pub_icon_gender_female
                )
            )
        } else {
            iconSex.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.pub_icon_gender_man
                )
            )
        }

        // The red "follow" label appears only for another user who is not yet followed, and the
        // viewer's own card always shows the grey followed state. onClick repeats this same rule
        // after a follow change.
        if (!uinfoModel!!.isMyconcern && showId != UserInfoManager.getUserInfo()!!.uid) {//未关注
            followAction = "follow"
            btnFollow.setText(R.string.str_follow)
            btnFollow.setTextColor(Color.parseColor("#FF4444"))
        } else {//已关注
            followAction = "cancel"
            btnFollow.setText(R.string.str_followed)
            btnFollow.setTextColor(Color.parseColor("#585858"))
        }
        // Unless showfollowbtn is exactly 1, the follow button is hidden and btnPrivate is
        // re-anchored to the start of ll_info_bottom to fill the gap.
        if ( uinfoModel!!.showfollowbtn == null ||  uinfoModel!!.showfollowbtn != 1) {
            btnFollow.visibility = View.GONE
            val layoutParams = btnPrivate.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = R.id.ll_info_bottom
            btnPrivate.layoutParams = layoutParams
        }else{
            btnFollow.visibility = View.VISIBLE
        }

        // An empty signature hides the line.
        if (uinfoModel!!.sign.isEmpty()) {
            strSign.visibility = View.GONE
        } else {
           strSign.text = uinfoModel!!. sign
           strSign.visibility = View.VISIBLE
        }

        // The bottom action bar is shown on other users' cards and hidden on the viewer's own
        // card.
        if (showId != UserInfoManager.getUserInfo()!!.uid) {
            ll_info_bottom.visibility = View.VISIBLE
            tvReport.visibility = View.VISIBLE
            ivMore.visibility = View.VISIBLE
        } else {
            ll_info_bottom.visibility = View.GONE
        }
        // 内容比滚动区域窄时水平居中
        contentLayout?.post(Runnable {
            // Runs after layout, when both widths are known. For example, a scroll width of 300
            // and a content width of 200 give a margin of 50, while content as wide as the scroll
            // view or wider gets 0.
            val mlp = contentLayout!!.layoutParams as FrameLayout.LayoutParams
            val leftMargin = horizontalScroll!!.width - contentLayout!!.width
            if (leftMargin > 0) {
                mlp.leftMargin = (leftMargin / 2f).toInt()
            } else {
                mlp.leftMargin = 0
            }
            contentLayout!!.layoutParams = mlp
        })
    }

    /**
     * The level badge takes the number as text.
     */
    private fun setUserLevel(level: Int) {
        rl_user_level.setLevel(level.toString())
    }

    /**
     * Offers the cached report reasons, and the chosen item string is sent as the reason together
     * with the viewer's id and showId. Negative clicks and dismissal do nothing.
     */
    private fun showReportDialog() {
        val dialog = ItemListDialog.newInstance(ConstantCacha.repostList)
        dialog.show(childFragmentManager)
        dialog.setDefaultListener(object :
            BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(
                dialogFragment: DialogFragment,
                obj: Any
            ) {
                viewModel.reportUser(
                    UserInfoManager.getUserId(),
                    showId!!,
                    obj as String
                )
            }

            override fun onDialogNegativeClick(
                dialogFragment: DialogFragment,
                obj: Any
            ) {

            }

            override fun onDismiss(
                dialogFragment: DialogFragment,
                obj: Any
            ) {
            }
        })

    }

    /**
     * Builds the action sheet from ConstantCacha.listMore, editing that shared list in place, so
     * changes made for one card persist for the next card until they are undone here. Each entry
     * is dispatched by its display text, so the labels in the when branches must match the list
     * strings exactly.
     */
    private fun showMoreMenu() {
        if (activity == null) return
        var index: Int
        // index is the list size at or below which the three manager entries are treated as
        // missing: 4 once the join-guild entry is removed, 5 otherwise. For example, a manager in
        // a normal guild with 4 entries gets the three entries inserted at the front, giving 7,
        // and on the next open the size is above 4, so nothing is added again.
        if (GuildInfoManager.isNormal()) {
            ConstantCacha.listMore.remove(getString(R.string.join_guild))
            index = 4
        } else {
            index = 5
        }
        // Non-managers lose the global-mute, ban and close-live entries.
        if (!UserInfoManager.getUserInfo()!!.isManager) {
            ConstantCacha.listMore.remove(getString(R.string.manger_total_aga))
            ConstantCacha.listMore.remove(getString(R.string.manger_prohibit_account))
            ConstantCacha.listMore.remove(getString(R.string.manger_close_live))
        } else if (ConstantCacha.listMore.size <= index) {
            ConstantCacha.listMore.add(0, getString(R.string.manger_close_live))
            ConstantCacha.listMore.add(0, getString(R.string.manger_prohibit_account))
            ConstantCacha.listMore.add(0, getString(R.string.manger_total_aga))
        }
        // The room-manager entry is kept only when the room owner, peerId, is the viewer.
        if (peerId != UserInfoManager.getUserInfo()!!.uid){
            ConstantCacha.listMore.remove(getString(R.string.set_room_manger))
        }
        // The mic-invite entries are removed every time and re-added by room type: type 1 gets
        // guest and administrator, type 2 gets guest and user, and any other type gets none.
        ConstantCacha.listMore.remove("邀请上麦 (嘉宾)")
        ConstantCacha.listMore.remove("邀请上麦 (管理员)")
        ConstantCacha.listMore.remove("邀请上麦 (用户)")
        if (roomModel!!.room_type == 1){
            ConstantCacha.listMore.add("邀请上麦 (嘉宾)")
            ConstantCacha.listMore.add("邀请上麦 (管理员)")
        }
        if (roomModel!!.room_type == 2){
            ConstantCacha.listMore.add("邀请上麦 (嘉宾)")
            ConstantCacha.listMore.add("邀请上麦 (用户)")
        }
        // Every entry is drawn red, and the click lambda switches on item.name.
        val actionSheet = ActionSheetDialog(activity).builder()
        actionSheet.setCancelable(true)
        actionSheet.setCanceledOnTouchOutside(true)
        for (name in ConstantCacha.listMore) {
            actionSheet.addSheetItem(
                name,
                ActionSheetDialog.SheetItemColor.Red
            ) { item ->
                    when (item.name) {
                        "不看TA发言(重置房间后无效)" -> {
                            // Hides this user's messages through the room UI callback. Nothing
                            // happens if no callback is registered.
                            CallManager.instance.uiCall.roomCall.onShieldUser
                                ?.invoke(showId!!)
                            ToastUtil.show(activity, "不看" + uinfoModel?.nickname + "的发言")
                            dismiss()
                        }
                        "禁止在房间内发言" -> {
                            // Managers mute through setNoSpeaking with scope "oneroom" and the
                            // current muteDuration. Other users go through addNoWords with the
                            // room id.
                            if (UserInfoManager.getUserInfo()!!.isManager) {
                                viewModel.setNoSpeaking(
                                    showId,
                                    UserInfoManager.getUserInfo()!!.uid,
                                    peerId,
                                    "oneroom",
                                    muteDuration
                                )
                            } else {
                                viewModel.addNoWords(peerId, showId!!)
                            }
                        }
                        "举报" -> {
                            // Reporting oneself is refused with a toast.
                            if (showId != UserInfoManager.getUserInfo()!!.uid) {
                                showReportDialog()
                            } else {
                                ToastUtil.show(
                                    context,
                                    getString(R.string.tips_not_operate_on_yourself)
                                )
                            }
                        }
                        "邀请上麦 (嘉宾)" -> {
                            // The span covers indices 9 and 10, the last two characters of the
                            // prompt, and draws them red. On confirm, type 1 rooms call
                            // sendInviteTalk with "3" and type 2 rooms call sendJyInviteTalk with
                            // "2".
                            val spannable = SpannableStringBuilder("是否邀请该用户成为嘉宾")
                            spannable.setSpan(
                                ForegroundColorSpan(Color.RED),
                                10 - 1,
                                12 - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            CommonTipDialog.TipBuild()
                                .setTittle("")
                                .setContent(spannable)
                                .build()
                                .show(childFragmentManager).setDefaultListener(object :
                                    BaseDialogFragment.SimpleDialogListener(){
                                    @SuppressLint("CheckResult")
                                    override fun onDialogPositiveClick(dialog: DialogFragment, o: Any) {
                                        if (roomModel!!.room_type == 1)
                                        viewModel.sendInviteTalk(peerId, showId,"3")
                                        if (roomModel!!.room_type == 2)
                                        viewModel.sendJyInviteTalk(peerId, showId,"2")
                                    }
                                })
                        }
                        "邀请上麦 (用户)" -> {
                            // The span again covers indices 9 and 10, the last two characters. On
                            // confirm, sendJyInviteTalk is called with "3" whatever the room type.
                            val spannable = SpannableStringBuilder("是否邀请该用户成为用户")
                            spannable.setSpan(
                                ForegroundColorSpan(Color.RED),
                                10 - 1,
                                12 - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            CommonTipDialog.TipBuild()
                                .setTittle("")
                                .setContent(spannable)
                                .build()
                                .show(childFragmentManager).setDefaultListener(object :
                                BaseDialogFragment.SimpleDialogListener(){
                                @SuppressLint("CheckResult")
                                override fun onDialogPositiveClick(dialog: DialogFragment, o: Any) {
                                    viewModel.sendJyInviteTalk(peerId, showId,"3")
                                }
                            })
                        }
                        "全站禁言" -> {
                            // Managers only. ReportDialog offers the labels from listnospeaking,
                            // the chosen label sets muteDuration in seconds (for example, 30
                            // minutes gives "1800"), and setNoSpeaking is called with scope
                            // "globalset" and an empty room id. An unknown label keeps the
                            // previous muteDuration.
                            if (UserInfoManager.getUserInfo()!!.isManager) {
                                ReportDialog().show(
                                    activity,
                                    {
                                        when (it) {
                                            "30分钟禁言" -> muteDuration = "1800"
                                            "24小时禁言" -> muteDuration = "86400"
                                            "60分钟禁言" -> muteDuration = "3600"
                                            "120分钟禁言" -> muteDuration = "7200"
                                            "永久禁言" -> muteDuration = "4294967296"
                                            "10分钟禁言" -> muteDuration = "600"
                                        }
                                        viewModel.setNoSpeaking(
                                            showId, UserInfoManager.getUserInfo()!!.uid,
                                            "", "globalset", muteDuration
                                        )
                                    }, ConstantCacha.listnospeaking
                                )
                            } else {
                                ToastUtil.show(
                                    context,
                                    getString(R.string.tips_confirm_permissions)
                                )
                            }
                        }
                        "关闭直播" -> {
                            // For managers, sends a close-live notice carrying the user's nickname
                            // and avatar. No view-model call is made here.
                            if (UserInfoManager.getUserInfo()!!.isManager) {
                                messageSender!!.sendMessageManager(
                                    conversation!!,
                                    269,
                                    showId!!, uinfoModel!!.nickname, uinfoModel!!.avatar, showId!!
                                )
                            } else {
                                ToastUtil.show(
                                    context,
                                    getString(R.string.tips_confirm_permissions)
                                )
                            }
                        }
                        "封停账号" -> {
                            // Managers request an account ban, and the result arrives on
                            // noLoginLiveData. Other users get a permission toast.
                            if (UserInfoManager.getUserInfo()!!.isManager) {
                                viewModel.setNoLogin(
                                    showId,
                                    UserInfoManager.getUserInfo()!!.uid
                                )
                            } else {
                                ToastUtil.show(
                                    context,
                                    getString(R.string.tips_confirm_permissions)
                                )
                            }
                        }
                        "邀请上麦 (管理员)" -> {
                            // The span covers indices 9 to 11, the last three characters of the
                            // prompt. On confirm, sendInviteTalk is called with "2" whatever the
                            // room type.
                            val spannable = SpannableStringBuilder("是否邀请该用户成为管理员")
                            spannable.setSpan(
                                ForegroundColorSpan(Color.RED),
                                10 - 1,
                                13 - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            CommonTipDialog.TipBuild()
                                .setTittle("")
                                .setContent(spannable)
                                .build()
                                .show(childFragmentManager).setDefaultListener(object :
                                BaseDialogFragment.SimpleDialogListener(){
                                @SuppressLint("CheckResult")
                                override fun onDialogPositiveClick(dialog: DialogFragment, o: Any) {
                                    viewModel.sendInviteTalk(peerId, showId,"2")
                                }
                            })
                        }
                        "将该用户移出房间" -> {
                            // Non-managers remove the user as themselves, with the last flag
                            // false. Managers pass the owner id in both id slots, with the flag
                            // true. The result is delivered on removeUserLiveData.
                            if (!UserInfoManager.getUserInfo()!!.isManager) {
                                viewModel.manageGroup(
                                    "1",
                                    liverId,
                                    UserInfoManager.getUserInfo()!!.uid,
                                    1,
                                    1,
                                    showId,
                                    false
                                )
                            } else {
                                viewModel.manageGroup("1", liverId, liverId, 1, 1, showId, true)
                            }
                        }
                        "邀请加入公会" -> {
                            // A guild invite is sent only for a non-null, non-empty id.
                            val groupId = showId
                            if (groupId != null && groupId != "")queryUserInfo(groupId)
                        }
                        "设置为房间管理员" -> {
                            // Makes showId a room administrator through the view model.
                            viewModel.addGroupAdmin(1, showId!!)
                        }
                    }
                }
        }
        actionSheet.show()
    }

    /**
     * Asks the view model to invite peer, with the viewer's id as the inviter.
     */
    fun queryUserInfo(peer: String){
        viewModel.inviteToOrganize(UserInfoManager.getUserId(), peer)
    }

    /**
     * Picks a toast from the message code. Code 1 also closes the card and shows the text of
     * msg.obj, and 277 also sends the no-speak notice. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private val handler: Handler? = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                1 -> {
                    dismiss()
                    ToastUtil.show(activity, msg.obj.toString())
                }
                278 -> {
                    ToastUtil.show(activity, getString(R.string.tips_goPlay_success))
                }
                273 -> {
                    ToastUtil.show(activity, getString(R.string.tips_add_blackList))
                }
                277 -> {
                    sendNoSpeakMessage(showId, true)
                    ToastUtil.show(activity, getString(R.string.tips_no_speek_success))
                }
                272 -> {
                    ToastUtil.show(activity, getString(R.string.dialog_report_success))
                }
            }
            return false
        }
    })

    /**
     * Builds the no-speak JSON and sends it on the room conversation; for example, uid "123" with
     * true gives {"uid":"123","isNoSpeek":1,"name":<nickname>}. It needs uinfoModel, messageSender
     * and conversation to be set, and it catches only JSONException.
     */
    private fun sendNoSpeakMessage(uid: String?, isNoSpeek: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", uid)
            jsonObject.put(
                "isNoSpeek", if (isNoSpeek) 1 else 0
            )
            jsonObject.put("name", uinfoModel!!.nickname)
            messageSender!!.sendMessage(
                conversation!!,
                278,
                jsonObject.toString()
            )
            parentFragment
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the profile again on every resume, so returning from another screen refreshes the
     * card.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestRoomUserInfo(showId, peerId)
    }

    /**
     * Drops pending handler messages so that none run against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Every click is ignored until the first profile has arrived.
     */
    override fun onClick(v: View) {

        if (uinfoModel == null) return
        if (v.id == R.id.btnFollow) {
            // A user cannot follow their own card. The request toggles isMyconcern, and the
            // lifecycle-bound callback stores the new state and relabels the button with the same
            // rule as renderUserInfo.
            if (!(showId == UserInfoManager.getUserInfo()!!.uid || uinfoModel == null)) {
                viewModel.followUser(
                    !uinfoModel!!.isMyconcern, showId!!,
                    LifeCircleCallBack<Boolean>(lifecycle) { isFollwerd ->
                            uinfoModel!!.isMyconcern = isFollwerd
                            //未关注
                            if (!uinfoModel!!.isMyconcern && showId != UserInfoManager.getUserInfo()!!.uid) {
                                followAction = "follow"
                                btnFollow.setText(R.string.str_follow)
                                btnFollow.setTextColor(Color.parseColor("#FF4444"))
                            } else {
                                //已关注
                                followAction = "cancel"
                                btnFollow.setText(R.string.str_followed)
                                btnFollow.setTextColor(Color.parseColor("#585858"))
                            }
                    })
            }
        } else if (v.id == R.id.ivMore) {
            // The more menu is refused on the viewer's own card and on targets flagged
            // isIsmanager.
            if (showId == UserInfoManager.getUserInfo()!!.uid) {
                ToastUtil.show(context, getString(R.string.tips_not_operate_on_yourself))
                return
            }
            if (uinfoModel!!.isIsmanager) {
                ToastUtil.show(context, getString(R.string.tips_not_operate_on_super_tubes))
                return
            }
            showMoreMenu()

        } else if (v.id == R.id.btnHome) {
            // Opens the user's home page. showId must parse as an Int here.
            PRouter.navigate(
                activity,
                ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", showId!!.toInt()),
                null
            )
            dismiss()
        } else if (v.id == R.id.headImg) {
            // Tapping the avatar opens a chooser between the home page and the full avatar. The
            // avatar viewer receives a one-item list that holds the avatar URL as its thumbnail.
            headTipsDialog = HeadTipsDialog(activity, true, true,
                object : HeadTipsDialog.OnClickCallBack {
                    override fun onHomePage() {
                        PRouter.navigate(
                            activity,
                            ARouter.getInstance().build("/userCenter/userHome")
                                .withInt("uid", showId!!.toInt()),
                            null
                        )
                        headTipsDialog!!.dismiss()
                    }

                    override fun onLookAvatar() {
                        val wrap = ImgWatchWrap()
                        wrap.thumbnail = uinfoModel!!.avatar
                        val strings = ArrayList<ImgWatchWrap>()
                        strings.add(wrap)
                        PRouter.navigate(
                            context,
                            ARouter.getInstance().build("/ImgList/photoList")
                                .withSerializable("img_lists", strings)
                        )
                        headTipsDialog!!.dismiss()
                    }
                }).apply {
                show()
            }
        } else if (v.id == R.id.btnPrivate) {
            // Private chat is refused only on the viewer's own card when the viewer is not also
            // the owner. Both remaining paths invoke the same callback and close the card.
            if (showId == UserInfoManager.getUserInfo()!!.uid && showId != liverId) {
                ToastUtil.show(context, getString(R.string.tips_not_operate_on_yourself))
                return
            }
            if (liverId == UserInfoManager.getUserInfo()!!.uid) {
                CallManager.instance.uiCall.roomCall.onPrivateChat
                    ?.invoke(showId!!)
                dismiss()
                return
            }
            CallManager.instance.uiCall.roomCall.onPrivateChat
                ?.invoke(showId!!)
            dismiss()
        } else if (v.id == R.id.btnAiTe) {
            // A mention needs both ids to be non-empty, and it passes the room's isnowords flag.
            // If no callback is registered nothing is sent, but the card still closes.
            if (!TextUtils.isEmpty(UserInfoManager.getUserInfo()!!.uid) && !TextUtils.isEmpty(
                    showId
                )
            ) {
                if (showId == UserInfoManager.getUserInfo()!!.uid && showId != liverId) {
                    ToastUtil.show(context, "不能对自己操作")
                    return
                }
                CallManager.instance.uiCall.roomCall.onAtUser
                    ?.invoke(
                        showId!!,
                        uinfoModel!!.nickname, roomModel!!.isnowords, true, 0
                    )
                dismiss()
            }

        } else if (v.id == R.id.tvReport) {
            showReportDialog()
        } else if (v.id == R.id.ivVipLevel) {
            // vip_level must be numeric text here because it is converted with toInt. peerId and
            // orderNum are passed through unchanged.
            PRouter.navigate(
                activity,
                ARouter.getInstance().build("/userCenter/VipNobleActivity")
                    .withString("aUid",peerId)
                    .withInt("type", 2)
                    .withInt("order_num", orderNum)
                    .withInt("pageVipLevel", uinfoModel!!.vip_level.toInt()),
                null
            )
            dismiss()
        } else if (v.id == R.id.ivVideoPhoto) {
            PRouter.navigate(
                activity,
                ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", showId!!.toInt()),
                null
            )
            dismiss()
        } else if (v.id == R.id.clwall) {
            // The gift wall opens a web dialog on the parent fragment manager with the shown id as
            // muid, because this card is dismissed right after.
            val transportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.FLOWER_GIFT + "?muid=" + showId
            (PRouter.getService("/web/webDialog") as WebProvider)
                .requestWebDialog(transportModel).show(parentFragmentManager)
            dismiss()
        } else if (v.id == R.id.ivSafeBox) {
            // A click on this view does nothing.
            return
        } else if (v.id == R.id.rl_guild_level) {
            // The viewer's own guild badge opens the guild group chat and leaves the card open.
            // Another user's badge opens the guild info page by organize_id and closes the card.
            if (showId == UserInfoManager.getUserId().toString())
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/message/group_chat")
                        .withSerializable("conv_type", TIMConversationType.Group)
                        .withString("conv_peer", GuildInfoManager.getGroupId())
                )
            else {
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/guild/GuildInfo")
                        .withString("organize_id", uinfoModel!!.organize.organize_id.toString())
                        .withString("from", "fromNameStr")
                )
                dismiss()
            }
        } else if (v.id == R.id.strReceived || v.id == R.id.tvRecTip) {
            // Opens the fans ranking. room_type is "2" when the current session is a Jy room and
            // "1" otherwise, including when there is no session.
            val session = LivingRoomManager.getSession() as LiveRoomSession?
            PRouter.navigate(
                context, ARouter.getInstance().build("/userCenter/MyFansRankActivity")
                    .withString("uid", showId)
                    .withString("room_type", if (session?.isJyRoom() == true) "2" else "1")
            )
            dismiss()
        } else if (v.id == R.id.strSend || v.id == R.id.tvSendTip) {
            // The sent-gift ranking opens only on the viewer's own card, and it is shown through
            // the enclosing fragment manager before this card closes.
            if (showId == UserInfoManager.getUserId().toString()) {
                val dialog = SendGiftTopDialog.newInstance(
                    showId!!,
                    uinfoModel!!.give
                )
                dialog.show(requireFragmentManager())
                dismiss()
            }

        } else if (v.id == R.id.strFollow || v.id == R.id.tvFollowStr) {
            // The following list (type 1) and the fans list (type 0) share one route. showId must
            // be numeric.
            PRouter.navigate(
                context, ARouter.getInstance().build("/userCenter/FansFollow")
                    .withInt("type", 1)
                    .withInt("uid", showId!!.toInt())
            )
            dismiss()
        } else if (v.id == R.id.strFans || v.id == R.id.tvFansStr) {
            PRouter.navigate(
                context, ARouter.getInstance().build("/userCenter/FansFollow")
                    .withInt("type", 0)
                    .withInt("uid", showId!!.toInt())
            )
            dismiss()
        } else if (v.id == R.id.rl_user_level) {
            // The level page opens without dismissing the card.
            PRouter.navigate(
                context, ARouter.getInstance().build("/userCenter/userLevel")
                    .withString("uid", showId)
            )

        }
    }

}
