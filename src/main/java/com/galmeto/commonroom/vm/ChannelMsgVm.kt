/*
 * Runs one live room's message side: it turns incoming group and system IM messages into chat
 * lines, notices, top banners, danmaku, big SVG effects, dialogs and LiveData updates, and it
 * refreshes room data from the repository. The IM handlers are registered in monitorImAction, and
 * most of them first check that the message belongs to the room in LivingRoomManager.session. A
 * RoomTimer tick drives periodic reloads and sweeps the entry-sound map. The enterCount and
 * baseCount counters and the loaded member list are shared by the enter handler, the exit handler
 * and the member load, which join them into the shown watch number. Output goes through nullable
 * listener fields set by the UI, so an unset listener simply drops that event.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.text.Html
import android.text.TextUtils

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONArray
import com.fenrinor.absroom.func.RoomTimer
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.fenrinor.asbroom.roomui.bigGift.BigGiftManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.parser.GroupImMsgLister
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ChristmasBean
import com.galmeto.base.bean.DanmakuEntity
import com.galmeto.base.bean.EnterRoomExtraInfo
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bean.LiveAlarmBean
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.MtGrabAwardBean
import com.galmeto.base.bean.PinganResultBean
import com.galmeto.base.bean.ShellBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.TopNotifyBean
import com.galmeto.base.bean.TsBean
import com.galmeto.base.bean.XuanxiuAnchorModel
import com.galmeto.base.bean.XuanxiuChipinModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.constants.InRoomAlarmObject
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.AvCustomManagerMsg
import com.galmeto.base.helper.im.imnew.im.DanmakuEntityImMsg
import com.galmeto.base.helper.im.imnew.im.EnterRoomMsg
import com.galmeto.base.helper.im.imnew.im.ExitLiveRoom
import com.galmeto.base.helper.im.imnew.im.FanInGroup
import com.galmeto.base.helper.im.imnew.im.FanInGroupp
import com.galmeto.base.helper.im.imnew.im.FansEnterLiveRoom
import com.galmeto.base.helper.im.imnew.im.FansRedPackEnd
import com.galmeto.base.helper.im.imnew.im.FirstLikeMsg
import com.galmeto.base.helper.im.imnew.im.FollowMsg
import com.galmeto.base.helper.im.imnew.im.GiftAnimationImMSG
import com.galmeto.base.helper.im.imnew.im.HtmlBannerMsg
import com.galmeto.base.helper.im.imnew.im.IChatLineMsg
import com.galmeto.base.helper.im.imnew.im.KickMsg
import com.galmeto.base.helper.im.imnew.im.LocalFirstSystemMsg
import com.galmeto.base.helper.im.imnew.im.LocalSystemMsg
import com.galmeto.base.helper.im.imnew.im.NoSpeekImMsg
import com.galmeto.base.helper.im.imnew.im.NormalBigGrab
import com.galmeto.base.helper.im.imnew.im.NormalBroadcast
import com.galmeto.base.helper.im.imnew.im.NormalBuyRocket
import com.galmeto.base.helper.im.imnew.im.NormalChangeNewguardList
import com.galmeto.base.helper.im.imnew.im.NormalGrabsocket
import com.galmeto.base.helper.im.imnew.im.NormalHanadaGainTenfold
import com.galmeto.base.helper.im.imnew.im.NormalIntensifyPotFlap
import com.galmeto.base.helper.im.imnew.im.NormalLiveWaraning
import com.galmeto.base.helper.im.imnew.im.NormalLuckGrab
import com.galmeto.base.helper.im.imnew.im.NormalLuckyDailyDraw
import com.galmeto.base.helper.im.imnew.im.NormalMaotaiAward
import com.galmeto.base.helper.im.imnew.im.NormalMaotaiSend
import com.galmeto.base.helper.im.imnew.im.NormalNoSayOneDay
import com.galmeto.base.helper.im.imnew.im.NormalRedpacket
import com.galmeto.base.helper.im.imnew.im.NormalReplaceKingRank
import com.galmeto.base.helper.im.imnew.im.NormalSendChristmas
import com.galmeto.base.helper.im.imnew.im.NormalSmBuyGrab
import com.galmeto.base.helper.im.imnew.im.NormalTransfer
import com.galmeto.base.helper.im.imnew.im.NormalTsBingo
import com.galmeto.base.helper.im.imnew.im.NormalTsTicket
import com.galmeto.base.helper.im.imnew.im.NormalTurnplateFlap
import com.galmeto.base.helper.im.imnew.im.NormalUpLevelPush
import com.galmeto.base.helper.im.imnew.im.NormalXuanxiuAnchor
import com.galmeto.base.helper.im.imnew.im.NormalXuanxiuChipin
import com.galmeto.base.helper.im.imnew.im.OnLineTip
import com.galmeto.base.helper.im.imnew.im.PailnTextMsg
import com.galmeto.base.helper.im.imnew.im.PinganResult
import com.galmeto.base.helper.im.imnew.im.PrivateChatTextMsg
import com.galmeto.base.helper.im.imnew.im.RaceResultBeanMsg
import com.galmeto.base.helper.im.imnew.im.RaceStartBeanMsg
import com.galmeto.base.helper.im.imnew.im.RedPacketImMsg
import com.galmeto.base.helper.im.imnew.im.SysActionMsg
import com.galmeto.base.helper.im.imnew.im.ThrankMsgBodyBean
import com.galmeto.base.helper.im.imnew.im.ThrankUserBean
import com.galmeto.base.helper.im.imnew.im.VipLeveMsg
import com.galmeto.base.helper.im.imnew.im.WelComeImMsg
import com.galmeto.base.helper.im.imnew.im.XuanXiuTop
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.commonroom.R
import com.galmeto.commonroom.dialog.RaceResultDialog
import com.galmeto.commonroom.dialog.RaceStartDialog
import com.galmeto.commonroom.ext.roomActionToChatLine
import com.galmeto.commonroom.ext.welcomeToChatLine
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.commonroom.widget.BigAnimationFactory
import com.galmeto.commonroom.widget.RoomBigSvgPlayable
import com.galmeto.commonroom.widget.SendGiftTipHelper
import com.galmeto.commonroom.widget.VipEnterBigSvgPlayable
import com.galmeto.commonroom.widget.anim.AnimationFactory
import com.galmeto.danmaku.manager.DanmakuActionManager
import com.galmeto.danmaku.manager.DanmakuActionManagercs
import com.galmeto.danmaku.manager.TopNotifyDanmakuManager
import com.galmeto.live.room.maotai.MaotaiBean
import com.galmeto.live.room.maotai.MaotaiHelper

import java.util.concurrent.ConcurrentHashMap

/**
 * Takes part in the room timer through TimeCountListener. It registers itself with the timer when
 * built and removes itself in onCleared, so ticks stop reaching it once the ViewModel is cleared.
 */
class ChannelMsgVm constructor(application: Application, bundle: Bundle?) :
        AbsChannelVm(application, bundle), RoomTimer.TimeCountListener {

    /**
     * 公聊中的一些文案的样式
     */
    val SPAN_START = "<font color='#FFEE00'> "
    /**
     * Closes SPAN_START. Text placed between the two shows in the highlight colour once it goes
     * through Html.fromHtml; several handlers below build their text from this pair.
     */
    val SPAN_END = " </font>"

    /**
     * Goes up by one for each enter message in this room and down by one for each exit message,
     * but never below zero. updateWatchNum adds it to baseCount.
     */
    var enterCount: Long = 0L
        private set
    /**
     * 房间人数
     */
    var baseCount: Long = 0L
        /**
         * Taken from the member load only while it is still 0, so later loads do not change it
         * unless the server first returned a count of 0.
         */
        private set
    /**
     * Goes up with each enter message and is never lowered here, unlike enterCount.
     */
    var enterTotal: Long = 0L
        private set

    /**
     * Maps a uid to the millisecond time its enter message was handled, so the entry sound plays
     * once per uid until onTick sweeps the entry out. Being a ConcurrentHashMap lets that sweep
     * remove entries while iterating.
     */
    var inRoomMinuteMap = ConcurrentHashMap<String, Long>()

    /**
     * The callbacks below are set by the UI. Each call site uses a safe call or a null check
     * first, so an event that arrives while its listener is unset is dropped and not queued.
     */
    var fanInGroupListener: ((FanInGroupp) -> Unit)? = null
    var fansEnterListener: ((FansEnterLiveRoom) -> Unit)? = null
    var fansRedPackEndListener: ((FansRedPackEnd) -> Unit)? = null
    var chatLineListener: ((IChatLineMsg) -> Unit)? = null
    /**
     * Receives the raw HTML-tagged text, not a parsed Spanned, together with an int code that each
     * handler picks for its kind of message.
     */
    var noticeListener: ((CharSequence, Int) -> Unit)? = null
    var tsTicketListener: ((TsBean) -> Unit)? = null
    var maotaiSendListener: (() -> Unit)? = null
    var mtGrabAwardListener: ((MtGrabAwardBean) -> Unit)? = null

    /**
     * Called once for each entry in an online-remind uid list that matches the current user, so a
     * duplicated uid calls it more than once.
     */
    var onlineRemindListener: (() -> Unit)? = null
    /**
     * 礼物动画通知
     */
    var giftAnimationListener: ((GiftAnimationModel) -> Unit)? = null
    /**
     * 红包通知
     */
    var redPacketListener: ((String) -> Unit)? = null

    /**
     * Receives the contents of a new-guard-list message after the member list has been asked to
     * reload.
     */
    var guardWeekListener: ((GuardWeek) -> Unit)? = null

    /**
     * The LiveData and manager properties below are built by their initializer on first access, so
     * a queue or LiveData that no handler or observer touches is never created.
     */
    val roomExtraInfoLiveData by lazy(RoomExtraInfoLiveDataFactory)

    val christmasLiveData by lazy(ChristmasLiveDataProvider)

    val ivActiveVisblityLiveData by lazy(IvActiveVisblityLiveDataProvider)

    val shellBeanLiveData by lazy(ShellBeanLiveDataFactory)

    val hotRankLiveData by lazy(HotRankLiveDataProvider)

    /**
     * 房间人数集合
     */
    val roomMemberLiveData by lazy(RoomMemberLiveDataFactory)

    /**
     * 观看人数
     */
    val setWatchNumLiveData by lazy(SetWatchNumLiveDataFactory)

    val XuanxiuAnchorLiveData by lazy(XuanxiuAnchorLiveDataProvider)

    val XuanxiuChipinLiveData by lazy(XuanxiuChipinLiveDataProvider)

    val pinganLiveData by lazy(PinganLiveDataFactory)

    /**
     * Queue of big SVG effects; VIP entries, fan entries without the "fans" effect, and level-ups
     * all add to it.
     */
    val bgSvgManager by lazy(BgSvgManagerProvider)

    val bigAnimationFactory by lazy(BigAnimationFactoryProvider)

    val animationFactory by lazy(AnimationFactoryProvider)

    /**
     * Danmaku queue for room bullet messages (type 0) and site-wide broadcasts (type 1).
     */
    val danmakuActionManager by lazy(DanmakuActionManagerProvider)

    /**
     * Main top-banner queue. Nearly every system handler enqueues here; the HTML banner handler
     * picks between this queue and topNotifyManagerTwo by channel.
     */
    val topNotifyManagerOne by lazy(TopNotifyManagerOneFactory)

    /**
     * Only the HTML banner handler enqueues here, and only for channel 2.
     */
    val topNotifyManagerTwo by lazy(TopNotifyManagerTwoFactory)

    /**
     * Queue for transfer and red-packet payloads, which are handed over as the raw message body.
     */
    val danmakuActionManagercs by lazy(DanmakuActionManagercsProvider)

    /**
     * Joins the shared RoomTimer listener list first and then loads the alarm config, so entry
     * sounds follow the stored settings from the first enter message handled.
     */
    init {
        RoomTimer.listeners.add(this)
        initAlarmConfig()
    }

    /**
     * Leaves the shared timer list before clearing; without this the static list would keep
     * calling onTick on a cleared ViewModel.
     */
    override fun onCleared() {
        RoomTimer.listeners.remove(this)
        super.onCleared()
    }

    /**
     * Built on first use, which is the first playSound call.
     */
    private val soundPool by lazy(SoundPoolFactory)

    /**
     * Loads the entry-sound settings into InRoomAlarmObject. The signer flag is refreshed from the
     * user info when it exists and otherwise keeps its last value. That flag picks which stored
     * key is read, so signers and non-signers keep separate configs.
     */
    fun initAlarmConfig() {
        UserInfoManager.userInfo?.apply {
            InRoomAlarmObject.isSigner = isIs_signer
        }
        val key =
                if (InRoomAlarmObject.isSigner) SPConstant.LiveAlarm.KEY_ALARM_ISSIGNER else SPConstant.LiveAlarm.KEY_ALARM_NOSIGNER
        val alarmConfigStr = SpUtil.getInstance(SPConstant.LiveAlarm.spName).getString(key, "")
        // An empty or missing string leaves the current InRoomAlarmObject data untouched.
        if (!TextUtils.isEmpty(alarmConfigStr))
            // A parse failure is swallowed, which also leaves the earlier alarm data in place.
            try {
                InRoomAlarmObject.updateData(
                        JSONArray.parseArray(
                                alarmConfigStr,
                                LiveAlarmBean::class.java
                        )
                )
            } catch (e: Exception) {
            }
    }

    @SuppressLint("CheckResult")
    private fun loadChristmas() {
        // The room title is parsed as an integer for this call, and 0 is used when there is no
        // session or title.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getRoomChristmas(LivingRoomManager.session?.title?.toInt() ?: 0)
                .subscribe({
                    christmasLiveData.value = it
                }, {
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    private fun loadRoomMembers() {
        // The same title goes in as both first and third argument, with "1" between them.
        val roomTitle = LivingRoomManager.session?.title ?: ""
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getRoomMember(
                        roomTitle,
                        "1",
                        roomTitle
                )
                .subscribe({
                    // A frequence of 0 from the server is replaced with 10 before observers see
                    // the model.
                    if (it.frequence == 0L)
                        it.frequence = 10L
                    // Only the first load with baseCount still 0 sets it and refreshes the watch
                    // number; later loads post the member list alone.
                    if (baseCount == 0L) {
                        baseCount = it.count
                        updateWatchNum()
                    }
                    roomMemberLiveData.value = it
                }, {
                    it.printStackTrace()
                })
    }

    private fun updateWatchNum() {
        // Example: baseCount 120 and enterCount 3 give the text "123". This is called only from
        // the member load, so enter and exit messages move enterCount without refreshing the text
        // here.
        setWatchNumLiveData.value = "" + (baseCount + enterCount)
    }

    @SuppressLint("CheckResult")
    private fun loadDailyShell() {
        // Posts only the data part of the result, not the wrapper. Errors are printed and the
        // LiveData keeps its last value.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getDailyShell(LivingRoomManager.session?.title ?: "")
                .subscribe(
                        {
                            shellBeanLiveData.value = it.data
                        }, {
                    it.printStackTrace()
                }
                )
    }

    @SuppressLint("CheckResult")
    private fun loadHotRank() {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getHotRank(LivingRoomManager.session?.title ?: "")
                .subscribe(
                        {
                            hotRankLiveData.value = it
                        }, {
                    it.printStackTrace()
                }
                )
    }

    /** After a big gift the room's hot rank is asked again. */
    fun refreshHotRank() = loadHotRank()

    /**
     * A room change starts all the room loads at once; they run independently and each posts its
     * own result.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        loadRoomMembers()
        loadDailyShell()
        loadHotRank()
        loadChristmas()
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getRoomInfo(roomSession.title, UserInfoManager.userId.toString())
                .subscribe(
                        {
                            // Besides posting the extra info, it pushes the new-PK and show-xx
                            // flags into the PkVm and RoomVm companions, so those must be ready
                            // before the room updates.
                            roomExtraInfoLiveData.value = it
                            PkVm.updateNewPk(it.is_new_pk)
                            RoomVm.updateShowXx(it.is_show_xx)
                        }, {
                    it.printStackTrace()
                }
                )
    }

    /**
     * s is the tick count from RoomTimer. No session means no room, so every periodic task is
     * skipped.
     */
    override fun onTick(s: Int) {
        if (LivingRoomManager.session == null) {
            return
        }
        // On every tenth tick the member list reloads, which also sets baseCount if it is still 0.
        if (s % 10 == 0) {
            //刷新房间人数
            loadRoomMembers()
        }
        if (s % 60 == 0) {
            loadDailyShell()
            // The Christmas data is polled again only while the loaded bean says it is showing, so
            // an event that never showed is not asked for again by this tick.
            if (christmasLiveData.value?.isShowing == true)
                loadChristmas()
        }
        // Sweeps the entry-sound map. Example: an entry stored at 1,000,000 ms, swept at 1,061,500
        // ms, gives 1061 - 1000 = 61 seconds, which is at least 60, so it is removed. Because the
        // sweep only runs on ticks that are multiples of 60, an entry lives at least 60 seconds
        // and until the first sweep after that.
        if (s % 60 == 0) {
            val iterator = inRoomMinuteMap.entries.iterator()
            while (iterator.hasNext()) {
                val set = iterator.next()
                val key = set.key
                val value = set.value
                try {
                    if ((System.currentTimeMillis() / 1000 - value / 1000) >= 60) {
                        // Removing during iteration works because the map is a ConcurrentHashMap,
                        // whose iterators do not throw on concurrent change.
                        inRoomMinuteMap.remove(key)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Opens the asset at filePath and hands its descriptor, offset and length to soundPool.load
     * with priority 1. The descriptor is closed right after load returns. A missing asset or any
     * other failure is swallowed, so a bad path just means no sound.
     */
    private fun playSound(filePath: String) {
        try {
            val descriptor: AssetFileDescriptor = AppCache.getContext().assets.openFd(filePath)
            soundPool.load(
                    descriptor.fileDescriptor,
                    descriptor.startOffset,
                    descriptor.length,
                    1
            )
            descriptor.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Registers every IM handler, on groupActionListener for room group messages and on
     * actionListener for system and local messages. Each handler is chosen by the string key and
     * gets the message already typed as its generic type.
     */
    override fun monitorImAction() {
        groupActionListener.register<ThrankUserBean>("20000") {
            // A message without sender info is dropped whole. Otherwise the sender's profile
            // fields are copied onto the message and the body JSON is parsed into thrankUserBean.
            val senderUserInfo = it.senderUserInfo
            if (senderUserInfo != null) {
                it.nickName = senderUserInfo.nickName
                it.userId = senderUserInfo.userId
                it.headPic = senderUserInfo.avatar
                it.is_good_number = senderUserInfo.is_good_number
                it.isMember = senderUserInfo.isMember
                it.isFans = senderUserInfo.isFans
                it.fansLevel = senderUserInfo.fansLevel
                it.fansName = senderUserInfo.fansName
                it.thrankUserBean =
                        JsonUtil.fromJson(it.msgBodyContent, ThrankMsgBodyBean::class.java)
                // Only a sender whose userId equals the room id produces a chat line; other
                // senders are enriched but not shown.
                if (senderUserInfo.userId == LivingRoomManager.session?.roomId) {
                    chatLineListener?.invoke(it.roomActionToChatLine())
                }
            }
        }
        // The room-filtered handlers here and for keys 260 and 266 differ only in message type;
        // each turns the message into a chat line with roomActionToChatLine.
        groupActionListener.register<FirstLikeMsg>("265") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                chatLineListener?.invoke(it.roomActionToChatLine())
            }
        }

        groupActionListener.register<PailnTextMsg>("260") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                chatLineListener?.invoke(it.roomActionToChatLine())
            }
        }

        // Handles an exit from this room: it adds a chat line, lowers enterCount, and drops the
        // leaving uid from the posted member list.
        groupActionListener.register<ExitLiveRoom>("262") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                chatLineListener?.invoke(it.roomActionToChatLine())
                if (enterCount != 0L) {
                    enterCount--
                }
                var find: MamberModel? = null
                val model = roomMemberLiveData.value
                // forEach keeps the last member whose uid matches, so with duplicate uids only the
                // last one is removed.
                roomMemberLiveData.value?.data?.let { members ->
                    members.forEach { member ->
                        if (member.uid == it.uid) {
                            find = member
                        }
                    }
                }
                val found = find
                if (found != null) {
                    // The list is changed in place and the same model is posted again, so
                    // observers get the update without a copy being made.
                    model?.data?.remove(found)
                    if (model != null) {
                        roomMemberLiveData.value = model
                    }
                }
            }
        }

        // Handles an entry into this room: it adds a chat line, raises both entry counters,
        // reloads the members, and may play an entry sound.
        groupActionListener.register<EnterRoomMsg>("261") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                chatLineListener?.invoke(it.roomActionToChatLine())
                enterCount++
                enterTotal++
                loadRoomMembers()
                val msgBeen = it.msgBeen
                // A uid already in inRoomMinuteMap gets no sound until the timer sweep removes it,
                // so repeat entries within about a minute stay silent.
                if (msgBeen != null && inRoomMinuteMap[msgBeen.uid] == null) {
                    inRoomMinuteMap.put(
                            msgBeen.uid, System.currentTimeMillis()
                    )
                    // Signers get a ranked choice and only the first branch whose condition fully
                    // holds plays. The order is noble VIP level above 0, then member, then
                    // adorable flag, then a new user within three days, then the general alarm. A
                    // VIP whose noble alarm is off falls through to the member check and so on.
                    if (InRoomAlarmObject.isSigner) {
                        if (!TextUtils.isEmpty(msgBeen.vipLevel) && msgBeen.vipLevel.toInt() > 0
                                && InRoomAlarmObject.nobilityUserInAlarmOpen) {
                            playSound(InRoomAlarmObject.nobilityUserInAlarmFilePath)
                        } else if (msgBeen.isMember && InRoomAlarmObject.memberUserInRoomAlarmOpen) {
                            playSound(InRoomAlarmObject.memberUserInRoomAlarmFilePath)
                        } else if (!TextUtils.isEmpty(msgBeen.adorable) && msgBeen.adorable.toBoolean() && InRoomAlarmObject.newNobilityUserInAlarmOpen) {
                            playSound(InRoomAlarmObject.newNobilityUserInAlarmFilePath)
                        } else {
                            // init_time is read as epoch seconds. Example: now 1,000,000 and init
                            // 900,000 give 100,000, which lies within 0..259,200, so the new-user
                            // sound plays if it is enabled; otherwise the general alarm plays if
                            // it is on.
                            if (!TextUtils.isEmpty(msgBeen.init_time)) {
                                val nowSeconds = System.currentTimeMillis() / 1000
                                // 3天
                                val THREE_DAY = 60 * 60 * 24 * 3L
                                if (InRoomAlarmObject.newUserInAlarmOpen
                                        && nowSeconds - msgBeen.init_time.toInt() >= 0
                                        && (nowSeconds - msgBeen.init_time.toInt()) <= THREE_DAY
                                ) {
                                    playSound(InRoomAlarmObject.newUserInAlarmFilePath)
                                } else {
                                    if (InRoomAlarmObject.userInRoomAlarmOpen) {
                                        playSound(InRoomAlarmObject.userInRoomAlarmFilePath)
                                    }
                                }
                            } else {
                                if (InRoomAlarmObject.userInRoomAlarmOpen) {
                                    playSound(InRoomAlarmObject.userInRoomAlarmFilePath)
                                }
                            }
                        }
                    } else {
                        // Non-signers only ever hear the general entry alarm.
                        if (InRoomAlarmObject.userInRoomAlarmOpen) {
                            playSound(InRoomAlarmObject.userInRoomAlarmFilePath)
                        }
                    }
                }
            }
        }
        groupActionListener.register<FanInGroup>("60004") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                //粉丝团加入
                fanInGroupListener?.invoke(it.msg)
            }
        }
        // Key 281 goes to fansEnterListener only for ver 0; other versions are ignored.
        groupActionListener.register<FansEnterLiveRoom>("281") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                //粉丝进入房间
                if (fansEnterListener != null && it.ver == 0) {
                    fansEnterListener!!.invoke(it)
                }
            }
        }
        groupActionListener.register<FansEnterLiveRoom>("282") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                //粉丝进入房间
                if (it.effectChoose.contains("fans")) {
                    if (fansEnterListener != null) {
                        fansEnterListener!!.invoke(it)
                    }
                } else {
                    val vipLeveMsg = VipLeveMsg()
                    vipLeveMsg.msg = it.msg
                    vipLeveMsg.isFans = it.isFans()
                    vipLeveMsg.nickName = it.nickName
                    vipLeveMsg.fansLevel = it.fansLevel
                    vipLeveMsg.fansName = it.fansName
                    vipLeveMsg.ver = it.ver
                    vipLeveMsg.effectChoose = it.effectChoose
                    // Queues a VIP entry SVG under the same wrapper as the key 268 handler, which
                    // does the same for messages that arrive already typed as VipLeveMsg.
                    bgSvgManager.add(VipEnterBigSvgPlayable(vipLeveMsg))
                    loadRoomMembers()
                }
            }
        }
        groupActionListener.register<FansRedPackEnd>("60005") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                fansRedPackEndListener?.invoke(it)
            }
        }
        // Whisper messages in this room become chat lines only when whisper_cmd is "1" and the
        // current user is the whisper target, the sender or the message uid. An empty n_SendUid is
        // filled from uid first, but the comparison uses the value read before that fill.
        groupActionListener.register<PrivateChatTextMsg>("279") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                val msgModel = it.msgBeen
                val at = msgModel?.atString
                val whisper_cmd = msgModel?.whisper_cmd
                val whisperToId = msgModel?.whisperToId
                var n_sendUid = msgModel?.n_SendUid
                if (TextUtils.isEmpty(msgModel?.n_SendUid) && msgModel != null) {
                    msgModel.n_SendUid = msgModel.uid
                }
                if (whisper_cmd == "1") {
                    // Assumes userInfo is set; the !! throws if it is null.
                    if (msgModel!!.whisperToId == UserInfoManager.userInfo!!.uid || n_sendUid == UserInfoManager.userInfo!!.uid
                            ||
                            UserInfoManager.userInfo!!.uid == msgModel.uid

                    ) {
                        chatLineListener?.invoke(it.roomActionToChatLine())
                    }
                }
            }
        }
        groupActionListener.register<FollowMsg>("266") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                chatLineListener?.invoke(it.roomActionToChatLine())
            }
        }
        // A kick names its target by user id in msg. Only the current user reacts: a toast, then
        // leaving the room, then the quit listener, in that order.
        groupActionListener.register<KickMsg>("267") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                if (it.msg == UserInfoManager.userId.toString()) {
                    //被踢了
                    showToast(R.string.toast_kick_tips)
                    LivingRoomManager.exitRoom()
                    onlineRemindQuitListener?.invoke()
                }
            }
        }
        // Only ver 0 VIP messages play the entry SVG and reload the members; other versions are
        // ignored.
        groupActionListener.register<VipLeveMsg>("268") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                if (it.ver == 0) {
                    bgSvgManager.add(VipEnterBigSvgPlayable(it))
                    loadRoomMembers()
                }
            }
        }
        // Keys 277 and 280 both pass a non-null msg string to redPacketListener.
        groupActionListener.register<RedPacketImMsg>("277") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                val msg = it.msg
                if (msg != null) {
                    redPacketListener?.invoke(msg)
                }

            }
        }
        groupActionListener.register<RedPacketImMsg>("280") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                val msg = it.msg
                if (msg != null) {
                    redPacketListener?.invoke(msg)
                }

            }
        }
        //直播间  礼物动画
        groupActionListener.register<GiftAnimationImMSG>("257") {
            // Gift messages from other rooms, without a payload, or with a null name or cid are
            // dropped before anything is shown.
            if (it.groupId != LivingRoomManager.session?.roomId) return@register
            val giftaModel = it.actionParamBeen ?: return@register
            if (giftaModel.name == null || giftaModel.cid == null) return@register
            // Local helper so that both branches run the same HandleGiftMessageAction on this
            // ViewModel.
            fun call() {
                HandleGiftMessageAction(giftaModel, this@ChannelMsgVm)()
            }
            // While the session is preparing, a notice text is built instead. The gift action then
            // runs only for the current user's own gifts. Outside preparing, the action runs for
            // every gift.
            if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                // The receiver's name starts as "主播", is replaced by the host's username when
                // known, and is replaced last by the message's otherName when that is not empty.
                var otherName = "主播"
                if (giftaModel.cid == "2") {
                    val host = (LivingRoomManager.session as LiveRoomSession?)?.liveModel?.host
                    host?.username?.let { username -> otherName = username }
                    if (!TextUtils.isEmpty(giftaModel.otherName)) {
                        otherName = giftaModel.otherName
                    }
                    // cid "2" leaves out the price when it is 0. Example: userName "A", name
                    // "Rose", price 0 gives "A 送出 一个 Rose 给 …" with code 7; price 520 gives the
                    // "价值 520 的 Rose" wording instead.
                    if (giftaModel.price == 0) {
                        val str = "<font color='#FFEE00'> " + giftaModel.userName +
                                " </font>送出 一个<font color='#FFEE00'> " + giftaModel.name +
                                " </font>给<font color='#FFEE00'> " + otherName + " </font>"
                        Html.fromHtml(str)
                        // noticeListener gets the raw tagged string; the fromHtml result on the
                        // line above is not used.
                        noticeListener?.invoke(str, 7)
                    } else {
                        val str = "<font color='#FFEE00'> " + giftaModel.userName +
                                " </font>送出 价值<font color='#FFEE00'> " + giftaModel.price +
                                " </font>的<font color='#FFEE00'> " + giftaModel.name +
                                " </font>给<font color='#FFEE00'> " + otherName + " </font>"
                        Html.fromHtml(str)
                        noticeListener?.invoke(str, 7)
                    }
                } else {
                    val host = (LivingRoomManager.session as LiveRoomSession?)?.liveModel?.host
                    host?.username?.let { username -> otherName = username }
                    val name = giftaModel.name
                    if (!TextUtils.isEmpty(giftaModel.otherName)) {
                        otherName = giftaModel.otherName
                    }
                    // Any cid other than "2" uses the amount form, for example "A 给 host 送出 3 个
                    // Rose", sent with code 6.
                    val mms = "<font color='#FFEE00'> " + giftaModel.userName +
                            " </font>给<font color='#FFEE00'> " + otherName +
                            " </font>送出<font color='#FFEE00'> " + giftaModel.giftAmount +
                            " </font>个 " + name
                    Html.fromHtml(mms)
                    noticeListener?.invoke(mms, 6)
                }
                if (giftaModel.uid == UserInfoManager.userId.toString()) {
                    call()
                }
            } else {
                call()
            }
        }
        // Only a mute status change for the current user is acted on. "1" or "true" sets the
        // session's isnowords flag; any other value clears it.
        groupActionListener.register<NoSpeekImMsg>("278") {
            if (it.groupId != LivingRoomManager.session?.roomId) return@register
            if (it.msg?.uid == UserInfoManager.userInfo!!.uid) {
                val nick = it.msg?.name
                if (it.msg?.isNoSpeek == "1" || it.msg?.isNoSpeek == "true") {
                    (LivingRoomManager.session as LiveRoomSession?)?.entenModel?.isnowords = true
                    // The loop runs at most one real pass. It posts a single local system line,
                    // and only when the dispatcher has at least one group listener and
                    // chatLineListener is set.
                    for (groupImMsgLister: GroupImMsgLister in ImMsgDispatcher.groupMsgListeners) {
                        val listener = chatLineListener ?: continue
                        val msg = String.format("系统消息：用户\"%s\"已被禁言", nick)
                        listener.invoke(LocalSystemMsg(msg))
                        break
                    }

                } else {
                    (LivingRoomManager.session as LiveRoomSession?)?.entenModel?.isnowords = false
                }
            }

        }

        // Admin actions aimed at the current user arrive with msg as "封号", "踢人" or "禁言", and each
        // opens a dialog with no cancel button. No dialog appears when there is no fragment
        // manager provider.
        groupActionListener.register<AvCustomManagerMsg>("270") {
            if (it.userId == UserInfoManager.userId.toString()) {
                when (it.msg) {
                    "封号" -> {
                        // The ban dialog's listener is an ExitRoomDialogListener built on this
                        // ViewModel.
                        onlineRemindManagerProvider?.invoke()?.let { fm ->
                            CommonTipDialog.TipBuild()
                                    .isNeedCancelBtn(false)
                                    .setTittle(getAppContext().getString(R.string.superManager_Title_tips))
                                    .setContent(getAppContext().getString(R.string.superManager_Title_link_official))
                                    .setListener(ExitRoomDialogListener(this@ChannelMsgVm))
                                    .build()
                                    .show(fm)
                        }
                    }
                    "踢人" -> {
                        // The kick dialog calls the quit listener on a positive click.
                        onlineRemindManagerProvider?.invoke()?.let { fm ->
                            CommonTipDialog.TipBuild()
                                    .isNeedCancelBtn(false)
                                    .setTittle(getAppContext().getString(R.string.dialog_title_tips))
                                    .setContent(getAppContext().getString(R.string.superManager_Kick_off_room))
                                    .setListener(object : BaseDialogFragment.BaseDialogListener {
                                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                            onlineRemindQuitListener?.invoke()
                                        }
                                    })
                                    .build()
                                    .show(fm)
                        }
                    }
                    "禁言" -> {
                        val msg: String
                        // For mute, nickName is compared with the global marker and headPic with a
                        // fixed string. In the other global case headPic is parsed as an integer
                        // and divided by 60, so "3600" puts 60 into the time text. A non-numeric
                        // headPic throws here.
                        if (it.nickName == "是全局") {
                            if (it.headPic == "4294967296") {
                                msg = getAppContext().getString(R.string.superManager_nospeek_tips)
                            } else {
                                var id = getAppContext().getString(R.string.superManager_nospeek_time)
                                msg = String.format(id, it.headPic!!.toInt() / 60)
                            }
                        } else {
                            // A mute that is not global shows the contact-official text.
                            msg = getAppContext().getString(R.string.superManager_link_official)
                        }
                        onlineRemindManagerProvider?.invoke()?.let { fm ->
                            CommonTipDialog.TipBuild()
                                    .isNeedCancelBtn(false)
                                    .setTittle(getAppContext().getString(R.string.superManager_onspeek_title))
                                    .setContent(msg)
                                    .build()
                                    .show(fm)
                        }
                    }
                }
            }
        }

        // Shown when the message userId equals the room title; the message text fills the dialog
        // body and a positive click calls the quit listener.
        groupActionListener.register<AvCustomManagerMsg>("269") {
            if (it.userId == LivingRoomManager.session?.title) {
                onlineRemindManagerProvider?.invoke()?.let { it1 ->
                    CommonTipDialog.TipBuild()
                            .isNeedCancelBtn(false)
                            .setTittle(getAppContext().getString(R.string.dialog_title_tips))
                            .setContent(it.msg)
                            .setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    onlineRemindQuitListener?.invoke()
                                }
                            })
                            .build()
                            .show(it1)
                }
            }
        }

        //弹幕消息
        groupActionListener.register<DanmakuEntityImMsg>("258") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                val danmakuEntity = it.actionParamBeen
                // A bullet with no payload or an empty msg is dropped. The type is set to 0 before
                // queueing, which is what tells room bullets apart from type 1 site-wide
                // broadcasts.
                if (danmakuEntity == null || danmakuEntity.msg.isNullOrEmpty()) return@register
                danmakuEntity.type = 0
                danmakuActionManager.enqueue(danmakuEntity)
            }
        }
        //比赛开始消息
        groupActionListener.register<RaceStartBeanMsg>("5401") {
            // A race start posts 0 to the activity-visibility LiveData and a race result posts 8;
            // each also opens its race dialog when a fragment manager is available.
            if (it.groupId == LivingRoomManager.session?.roomId) {
                ivActiveVisblityLiveData.value = 0
                onlineRemindManagerProvider?.invoke()?.let { fm ->
                    RaceStartDialog().show(fm)
                }
            }
        }
        //比赛结果消息
        groupActionListener.register<RaceResultBeanMsg>("5402") {
            if (it.groupId == LivingRoomManager.session?.roomId) {
                ivActiveVisblityLiveData.value = 8
                onlineRemindManagerProvider?.invoke()?.let { fm ->
                    val raceResultDialog = RaceResultDialog.newInstance(it.luckParamBeen!!)
                    raceResultDialog.show(fm)
                }
            }
        }

        // Welcome keys 255, 256 and 257 on the system registry all become chat lines through
        // welcomeToChatLine, with no room check.
        actionListener.register<WelComeImMsg>("255") {
            chatLineListener?.invoke(it.welcomeToChatLine())
        }

        actionListener.register<WelComeImMsg>("256") {
            chatLineListener?.invoke(it.welcomeToChatLine())
        }

        actionListener.register<WelComeImMsg>("257") {
            chatLineListener?.invoke(it.welcomeToChatLine())
        }

        // Locally built system lines for keys 10 and 13 are passed to chatLineListener as they
        // are.
        actionListener.register<LocalSystemMsg>("10") {
            chatLineListener?.invoke(it)
        }

        actionListener.register<LocalFirstSystemMsg>("13") {
            chatLineListener?.invoke(it)
        }

        //最新守护列表的更新
        actionListener.register<NormalChangeNewguardList>(SysActionMsg.normal_changeNewguardList) {
            // 刷新房间人数和每周守护
            loadRoomMembers()
            // Assumes msgBody is present; the member reload above has already started before this
            // line can throw.
            guardWeekListener?.invoke(it.msgBody!!.contents)
        }

        // Builds a top banner from server HTML. A known msgType sets the banner type; an unknown
        // one keeps the default type of a new TopNotifyBean.
        actionListener.register<HtmlBannerMsg>(SysActionMsg.normal_htmlBanner) {
            it.msgBody?.let { bean ->
                val top = TopNotifyBean()
                top.msg = Html.fromHtml(bean.htmlMsg)
                when (bean.msgType) {
                    "normal_bigGrab" -> {
                        top.type = TopNotifyBean.BIG_GIFT
                    }
                    "normal_luckGrab" -> {
                        top.type = TopNotifyBean.GET_PRIZE
                    }
                    "normal_xuanxiuBingo" -> {
                        top.type = TopNotifyBean.COM_XUANX
                    }
                    "mao_tai_award" -> {
                        top.type = TopNotifyBean.COM_MAOTAI
                    }
                    "normal_intensifyPotFlap" -> {
                        top.type = TopNotifyBean.FORTIFIE
                    }
                    "normal_smBuyGrab" -> {
                        top.type = TopNotifyBean.BIG_GIFT
                    }
                    "normal_tsBingo" -> {
                        top.type = TopNotifyBean.TS_REWARD
                    }
                    "normal_luckGrabPrecious" -> {
                        top.type = TopNotifyBean.GET_PRIZE_BIG
                    }
                    "normal_hanadaGainTenfold" -> {
                        top.type = TopNotifyBean.FLOWER
                    }
                    "normal_turnplateFlap" -> {
                        top.type = TopNotifyBean.LUCK_GAME
                    }
                    "normal_anchorCoinAmount" -> {
                        top.type = TopNotifyBean.COM_TASK
                    }
                    "normal_buyRocket" -> {
                        top.type = TopNotifyBean.BIG_GIFT
                    }
                    "normal_luckyDailyDraw" -> {
                        top.type = TopNotifyBean.DRAW_DAILY
                    }
                }
                // Only ver above 0 is shown, and only channels 1 and 2 map to a queue; any other
                // ver or channel builds the banner and then drops it.
                if (bean.ver > 0) {
                    when (bean.channel) {
                        1 -> {
                            topNotifyManagerOne.enqueue(top)
                        }
                        2 -> {
                            topNotifyManagerTwo.enqueue(top)
                        }
                    }
                }
            }
        }

        // Big-gift broadcast. The routing below is shared by most system banners: a preparing
        // session sends only the notice; a session whose state is not 0 (and also no session at
        // all, since null != 0) only enqueues the top banner; state 0 gets both.
        actionListener.register<NormalBigGrab>(SysActionMsg.normal_bigGrab) {
            val msgBody = it.msgBody
            if (msgBody != null) {
                val top = TopNotifyBean()
                val nickname = msgBody.nickname
                val anchor = msgBody.contents.anchor
                val grab = msgBody.contents.grab
                val price = msgBody.contents.price
                val str = "<font color='#FFEE00'> " + nickname + " </font>送出价值<font color='#FFEE00'> " + price +
                        " </font>的<font color='#FFEE00'> " + grab + " </font>给<font color='#FFEE00'> " + anchor +
                        " </font>"
                top.msg = Html.fromHtml(str)
                top.type = TopNotifyBean.BIG_GIFT
                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                // Casting a null session to LiveRoomSession? yields null, so these checks never
                // throw for lack of a session.
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(str, 7)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 7)
                    dispatchToTop()
                }
            }
        }

        // Same routing as the big-gift banner, with code 5, but the text is the server's
        // smPushMessage as it is, with no HTML built here.
        actionListener.register<NormalSmBuyGrab>(SysActionMsg.normal_smBuyGrab) {
            val msgBody = it.msgBody
            if (msgBody != null) {
                val top = TopNotifyBean()
                top.msg = msgBody.smPushMessage
                top.type = TopNotifyBean.BIG_GIFT
                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(top.msg, 5)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(top.msg, 5)
                    dispatchToTop()
                }
            }
        }

        // Level-up effects play only for room visitors. A missing level passes null to the SVG and
        // 0 to the gift-count tip.
        actionListener.register<NormalUpLevelPush>(SysActionMsg.normal_upLevelPush) {
            if (LivingRoomManager.roleType == RoleType.Type_room_visitor) {
                //等级提升
                val level = it.msgBody?.level
                bgSvgManager.add(LevelUpSvgPlayable(this, level))
                SendGiftTipHelper.showOnGiftCount(level ?: 0)
            }
        }

        // Rocket purchase uses the same text shape and routing as the big-gift banner, but with
        // code 6 and the SPAN pair.
        actionListener.register<NormalBuyRocket>(SysActionMsg.normal_buyRocket) {
            val msgBody = it.msgBody
            if (msgBody != null) {
                val top = TopNotifyBean()
                val nickname = msgBody.nickname
                val anchor = msgBody.contents.anchor
                val grab = msgBody.contents.grab
                val price = msgBody.contents.price
                val str = SPAN_START + nickname + SPAN_END + "送出价值" + SPAN_START + price + SPAN_END + "的" +
                        SPAN_START + grab + SPAN_END + "给" + SPAN_START + anchor + SPAN_END
                top.msg = Html.fromHtml(str)
                top.type = TopNotifyBean.BIG_GIFT
                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(str, 6)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 6)
                    dispatchToTop()
                }
            }
        }
        //幸运礼物
        actionListener.register<NormalLuckGrab>(SysActionMsg.normal_luckGrab) {
            // Lucky-gift banners get order 1. A price of 500 or more (parsed as an integer) uses
            // the big-prize type and anything less uses the normal type, so "520" is big and "499"
            // is not. Both branches route the same way with code 6.
            val msgBody = it.msgBody
            if (msgBody != null) {
                val top = TopNotifyBean()
                val nickname = msgBody.nickname
                val grab = msgBody.contents.grab
                val mutil = msgBody.contents.mutil
                val str = SPAN_START + nickname + SPAN_END + "送出" + SPAN_START + grab + SPAN_END + "中得" +
                        SPAN_START + mutil + SPAN_END + "倍大奖 "
                top.order = 1
                top.msg = Html.fromHtml(str)
                if (msgBody.contents.price.toInt() >= 500) {
                    top.type = TopNotifyBean.GET_PRIZE_BIG
                    fun dispatchToTop() {
                        topNotifyManagerOne.enqueue(top)
                    }
                    if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                        noticeListener?.invoke(str, 6)
                    } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                        dispatchToTop()
                    } else {
                        //上方通知跑马灯
                        noticeListener?.invoke(str, 6)
                        dispatchToTop()
                    }
                } else {
                    top.type = TopNotifyBean.GET_PRIZE
                    fun dispatchToTop2() {
                        topNotifyManagerOne.enqueue(top)
                    }
                    if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                        noticeListener?.invoke(str, 6)
                    } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                        dispatchToTop2()
                    } else {
                        //上方通知跑马灯
                        noticeListener?.invoke(str, 6)
                        dispatchToTop2()
                    }
                }
            }
        }

        //转账弹幕
        actionListener.register<NormalTransfer>(SysActionMsg.normal_transfer) {
            // Transfer and red-packet bodies go straight to danmakuActionManagercs, with no room
            // check and no conversion.
            danmakuActionManagercs.enqueue(it.msgBody)
        }

        actionListener.register<NormalRedpacket>(SysActionMsg.normal_redpacket) {
            danmakuActionManagercs.enqueue(it.msgBody)
        }

        //全站弹幕
        actionListener.register<NormalBroadcast>(SysActionMsg.normal_broadcast) {
            // Site-wide broadcasts are copied into a DanmakuEntity with type 1 and share the room
            // danmaku queue. A missing body throws at the !!.
            val msgBody = it.msgBody!!
            val danmakuEntity = DanmakuEntity()
            danmakuEntity.headPic = msgBody.avatar
            danmakuEntity.msg = msgBody.contents
            danmakuEntity.userId = msgBody.uid
            danmakuEntity.level = msgBody.level
            danmakuEntity.nickName = msgBody.nickname
            danmakuEntity.type = 1
            danmakuActionManager.enqueue(danmakuEntity)
        }

        // Shows the one-day mute notice only to the user named in the body; a missing showMsg
        // shows an empty body.
        actionListener.register<NormalNoSayOneDay>(SysActionMsg.normal_noSayOneDay) {
            if (it.msgBody?.uid == UserInfoManager.userId.toString()) {
                val msg = it.msgBody?.showMsg
                onlineRemindManagerProvider?.invoke()?.let { fm2 ->
                    CommonTipDialog.TipBuild()
                            .isNeedCancelBtn(false)
                            .setTittle(getAppContext().getString(R.string.superManager_onspeek_title))
                            .setContent(msg ?: "")
                            .build()
                            .show(fm2)
                }
            }
        }

        // A missing status counts as off. Turning on sets the socket flag; an authed socket then
        // creates the room if the user is the owner or joins it otherwise, both by room title. An
        // unauthed socket only starts authentication with the user id and token.
        actionListener.register<NormalGrabsocket>(SysActionMsg.normal_grabsocket) {
            val switch = Switch()
            switch.isSwitchs = it.msgBody?.status ?: false
            if (switch.isSwitchs) {
                //开启socket
                SocketIOUtils.isUseSocket = true
                //根据socket是否已认证 创建或者加入房间
                if (SocketIOUtils.getInstance().authed) {
                    if (LivingRoomManager.roleType == RoleType.type_room_owner) {
                        SocketIOUtils.getInstance().createRoom(LivingRoomManager.session?.title ?: "")
                    } else {
                        SocketIOUtils.getInstance().joinRoom(LivingRoomManager.session?.title ?: "")
                    }
                } else {
                    SocketIOUtils.getInstance().onCreateSocket(
                            "" + UserInfoManager.userId,
                            UserInfoManager.userToken
                    )
                }


            } else {
                //关闭socket
                SocketIOUtils.isUseSocket = false
                // Turning off closes the socket and reloads the members.
                SocketIOUtils.getInstance().closeSocket()
                loadRoomMembers()
            }
        }

        actionListener.register<NormalLiveWaraning>(SysActionMsg.normal_liveWaraning) {
            val title = it.msgBody?.title ?: ""
            val contents = it.msgBody?.contents ?: ""
            val uid = it.msgBody?.uid ?: ""
            val location = it.msgBody?.showLocation ?: ""
            //是不是当前直播间消息
            if (!TextUtils.isEmpty(uid) && uid == (LivingRoomManager.session?.roomId ?: "")) {
                // Warnings apply only when the body uid equals the room id. Location "1" shows the
                // dialog to everyone in the room; location "2" shows it only when the current
                // user's uid is that same uid. Other locations show nothing.
                if (location == "1") {
                    onlineRemindManagerProvider?.invoke()?.let { fm ->
                        CommonTipDialog.TipBuild()
                                .isNeedCancelBtn(false)
                                .setTittle(title)
                                .setContent(contents)
                                .build()
                                .show(fm)
                    }
                }
                if (location == "2" && UserInfoManager.userInfo!!.uid == uid) {
                    onlineRemindManagerProvider?.invoke()?.let { fm ->
                        CommonTipDialog.TipBuild()
                                .isNeedCancelBtn(false)
                                .setTittle(title)
                                .setContent(contents)
                                .build()
                                .show(fm)
                    }
                }
            }
        }

        // A missing body is replaced by a fresh TsBean, so the listener always gets a non-null
        // value.
        actionListener.register<NormalTsTicket>(SysActionMsg.normal_tsTicket) {
            tsTicketListener?.invoke(it.msgBody ?: TsBean())
        }

        actionListener.register<NormalTsBingo>(SysActionMsg.normal_tsBingo) {
            it.msgBody?.apply {
                // A reward banner appears only when remain is non-empty and not "0" and coin is
                // not "0"; it routes with code 4.
                if (remain.isNotEmpty() && remain != "0" && coin != "0") {
                    val top = TopNotifyBean()
                    top.type = TopNotifyBean.TS_REWARD

                    val str = "恭喜" + SPAN_START + username + SPAN_END +
                            "在" + SPAN_START + tsName + SPAN_END +
                            "获得" + SPAN_START + coin + SPAN_END + "金币 "
                    top.msg = Html.fromHtml(str)

                    fun dispatchToTop() {
                        topNotifyManagerOne.enqueue(top)
                    }
                    if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                        noticeListener?.invoke(str, 4)
                    } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                        dispatchToTop()
                    } else {
                        //上方通知跑马灯
                        noticeListener?.invoke(str, 4)
                        dispatchToTop()
                    }
                }
            }
        }


        // Strengthening-furnace wins become FORTIFIE banners with code 9 and the shared routing.
        actionListener.register<NormalIntensifyPotFlap>(SysActionMsg.normal_intensifyPotFlap) {
            it.msgBody?.apply {
                val top = TopNotifyBean()
                top.type = TopNotifyBean.FORTIFIE
                val str = "恭喜" + SPAN_START + username + SPAN_END + " 在 " + SPAN_START + "强化炉" + SPAN_END +
                        " 中获得 " + SPAN_START + content + SPAN_END
                top.msg = Html.fromHtml(str)

                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(str, 9)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 9)
                    dispatchToTop()
                }

            }
        }

        // Builds the same furnace banner text and routing as the handler above, under the
        // turnplate key.
        actionListener.register<NormalIntensifyPotFlap>(SysActionMsg.normal_turnplateFlap) {
            it.msgBody?.apply {
                val top = TopNotifyBean()
                top.type = TopNotifyBean.FORTIFIE
                val str = "恭喜" + SPAN_START + username + SPAN_END + " 在 " + SPAN_START + "强化炉" + SPAN_END +
                        " 中获得 " + SPAN_START + content + SPAN_END
                top.msg = Html.fromHtml(str)

                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(str, 9)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 9)
                    dispatchToTop()
                }

            }
        }
        //幸运转盘
        actionListener.register<NormalTurnplateFlap>(SysActionMsg.normal_turnplateFlap) {
            // The turnplate name is picked from type: 1, 2 and 3 map to the three names, and any
            // other type keeps the first. A draw count above 1 is inserted into the text; for
            // example num 10 gives "…幸运转盘10连抽中 中获得…". It routes with code 10.
            val luckGameBean = it.msgBody
            luckGameBean ?: return@register
            val top = TopNotifyBean()
            top.type = TopNotifyBean.LUCK_GAME
            var panT = "幸运转盘"
            when (luckGameBean.type) {
                1 -> {
                    panT = "幸运转盘"
                }
                2 -> {
                    panT = "白银转盘"
                }
                3 -> {
                    panT = "黄金转盘"
                }
            }
            val msg: String
            if (luckGameBean.num > 1) {
                msg = "恭喜" + SPAN_START + luckGameBean.username + SPAN_END + " 在 " + panT + luckGameBean.num +
                        "连抽中" + " 中获得 " + SPAN_START + luckGameBean.content + SPAN_END
                top.msg = Html.fromHtml(msg)
            } else {
                msg = "恭喜" + SPAN_START + luckGameBean.username + SPAN_END + " 在 " + panT +
                        " 中获得 " + SPAN_START + luckGameBean.content + SPAN_END
                top.msg = Html.fromHtml(msg)
            }
            fun dispatchToTop() {
                topNotifyManagerOne.enqueue(top)
            }
            if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                noticeListener?.invoke(msg, 10)
            } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                dispatchToTop()
            } else {
                //上方通知跑马灯
                noticeListener?.invoke(msg, 10)
                dispatchToTop()
            }
        }

        //奇遇花田
        actionListener.register<NormalHanadaGainTenfold>(SysActionMsg.normal_hanadaGainTenfold) { it ->
            it.msgBody?.apply {
                // Flower-field and daily-draw banners both use order 2 and a colour of their own
                // instead of the SPAN pair; they route with codes 1 and 8.
                val top = TopNotifyBean()
                top.order = 2
                top.type = TopNotifyBean.FLOWER
                val str = "恭喜 <font color='#FF8080'> " + username +
                        " </font> 在奇遇花田收获玫瑰<font color='#FF8080'> " + multiple_num + "倍收获 </font>"

                top.msg = Html.fromHtml(str)

                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(str, 1)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 1)
                    dispatchToTop()
                }

            }
        }

        // 每日抽奖
        actionListener.register<NormalLuckyDailyDraw>(SysActionMsg.normal_luckyDailyDraw) { it ->
            it.msgBody?.apply {
                val top = TopNotifyBean()
                top.order = 2
                top.type = TopNotifyBean.DRAW_DAILY
                val str = "恭喜 <font color='#FFEE00'> " + username +
                        " </font> 在每日抽奖中抽中<font color='#FFEE00'> " + coin + "金币 </font>"

                top.msg = Html.fromHtml(str)

                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(str, 8)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 8)
                    dispatchToTop()
                }

            }
        }


        actionListener.register<Any>(SysActionMsg.normal_sendWhisper) {
        }

        // 圣诞节
        actionListener.register<NormalSendChristmas>(SysActionMsg.normal_sendChristmas) { it ->
            val msgBody = it.msgBody
            // Only the room owner takes the pushed Christmas data; its fields are copied into a
            // new ChristmasBean and posted.
            if (RoleType.type_room_owner == LivingRoomManager.roleType && msgBody != null) {
                msgBody.apply {
                    val christmasBean = ChristmasBean()
                    christmasBean.expire_time = expire_time
                    christmasBean.href = href
                    christmasBean.img = img
                    christmasBean.title = title
                    christmasBean.isIs_end = isIs_end
                    christmasLiveData.value = christmasBean
                }
            }
        }

        // pk模式下替换王座
        actionListener.register<NormalReplaceKingRank>(SysActionMsg.normal_replaceKingRank) {
            // Membership is tested against the room title, with a fixed fallback string when there
            // is none. Joining the king list sets the PK level to "6" and leaving it sets "5"; if
            // both lists hold the title, "5" wins because it is applied second.
            val isNewKing = it.msgBody?.newKing?.contains(LivingRoomManager.session?.title ?: "hkjh87t")
            if (isNewKing == true) {
                roomExtraInfoLiveData.value?.pkInfo?.let { pkInfo ->
                    pkInfo.level = "6"
                    // Posting the same value again makes observers see the changed pkInfo level.
                    roomExtraInfoLiveData.value = roomExtraInfoLiveData.value
                }
            }
            val isRemovedKing = it.msgBody?.removeKing?.contains(LivingRoomManager.session?.title ?: "hkjh87t")
            if (isRemovedKing == true) {
                roomExtraInfoLiveData.value?.pkInfo?.let { pkInfo ->
                    pkInfo.level = "5"
                    roomExtraInfoLiveData.value = roomExtraInfoLiveData.value
                }
            }
        }

        actionListener.register<NormalXuanxiuAnchor>(SysActionMsg.normal_xuanxiuAnchor) {
            it.msgBody?.let { anchor ->
                if (RoomVm.roomState == 1) {
                    if (anchor.uid == LivingRoomManager.session?.title)
                        XuanxiuAnchorLiveData.value = anchor
                }
            }
        }

        actionListener.register<NormalXuanxiuChipin>(SysActionMsg.normal_xxChipin) {
            it.msgBody?.let { chipin ->
                if (RoomVm.roomState == 1) {
                    if (chipin.room_uid == LivingRoomManager.session?.title)
                        XuanxiuChipinLiveData.value = chipin
                }
            }
        }

        //平安
        actionListener.register<PinganResult>(SysActionMsg.normal_anchorCoinAmount) {

            // Assumes the body is present. prid "96" to "99" picks a suffix for the task banner
            // and any other value leaves it empty. The text is plain, not HTML, and routes with
            // code 2.
            it.msgBody!!.apply {
                val top = TopNotifyBean()
                var ground =
                        when (prid) {
                            "96" -> {
                                "（天禧）"
                            }
                            "97" -> {
                                "（天禄）"
                            }
                            "98" -> {
                                "（天福）"
                            }
                            "99" -> {
                                "（天宝）"
                            }
                            else -> ""
                        }
                top.msg = "$nickname 帮主播完成任务，喜获平安符$ground"
                top.type = TopNotifyBean.COM_TASK
                top.order = 2


                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }

                if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                    noticeListener?.invoke(top.msg, 2)
                } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(top.msg, 2)
                    dispatchToTop()
                }

                // The body goes to pinganLiveData as well only when its anchor uid is this room's
                // title.
                if (auid == LivingRoomManager.session?.title) {
                    pinganLiveData.value = this
                }

            }
        }

        //群发提醒
        actionListener.register<OnLineTip>(SysActionMsg.normal_online_remind) {

            // The listener fires once for each entry equal to the current user's uid, so a missing
            // user info or a null list never fires it.
            if (it.msgBody?.auidarr != null) {
                it.msgBody?.auidarr?.let { list ->
                    for (uid in list) {
                        if (uid == UserInfoManager.userInfo?.uid) {
                            onlineRemindListener?.invoke()
                        }
                    }
                }
            }

        }


        //炫秀顶部
        actionListener.register<XuanXiuTop>(SysActionMsg.normal_xuanxiuBingo) {
            // Each non-empty param is wrapped in a colour tag wherever it appears in content,
            // case-sensitively and one param after another. For example content "A won B" with
            // params ["A"] gives "<font …> A </font> won B". A later param can also match text
            // inside a tag added earlier. It routes with code 3.
            val xuanXiuTopBean = it.msgBody!!
            val top = TopNotifyBean()
            var content = xuanXiuTopBean.content
            val contentParams = xuanXiuTopBean.contentParams
            for (contentParam in contentParams) {
                if (!TextUtils.isEmpty(contentParam)) {
                    var str = StringBuilder()
                    str.append("<font color='#FFE2A1'> ").append(contentParam).append(" </font>")
                    content = content.replace(contentParam, str.toString(), false)
                }
            }
            top.msg = Html.fromHtml(content)
            top.type = TopNotifyBean.COM_XUANX
            fun dispatchToTop() {
                topNotifyManagerOne.enqueue(top)
            }
            if ((LivingRoomManager.session as LiveRoomSession?)?.isPreparing == true) {
                noticeListener?.invoke(content, 3)
            } else if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                dispatchToTop()
            } else {
                //上方通知跑马灯
                noticeListener?.invoke(content, 3)
                dispatchToTop()
            }
        }

        //抢茅台数据同步
        actionListener.register<NormalMaotaiSend>(SysActionMsg.normal_SendMaotaiGrab) {
            // Updates the shared maotai counters before calling maotaiSendListener, so the
            // listener reads the new values.
            it.msgBody?.apply {
                MaotaiHelper.update(
                        MaotaiBean(
                                maotai_num,
                                open_num,
                                periodical
                        )
                )

                maotaiSendListener?.invoke()
            }
        }

        //兑换成功滚动条通知
        actionListener.register<NormalMaotaiAward>(SysActionMsg.normal_MaotaiGrabAward) {
            // A redeem success resets the maotai count to 0 for the next period before the banner
            // routes. There is no preparing check here, so a preparing session with state 0 gets
            // both the notice (code 11) and the banner. The award listener is called last.
            it.msgBody?.apply {
                val top = TopNotifyBean()
                val str = "恭喜<font color='#FFE2A1'>" + nickname + "</font>在" + title +
                        "活动中获赠<font color='#FFE2A1'>" + desc + "</font>"
                top.msg = Html.fromHtml(str)
                top.order = 2
                top.type = TopNotifyBean.COM_MAOTAI
                MaotaiHelper.update(MaotaiBean(0, open_num, nextPeriodical))
                fun dispatchToTop() {
                    topNotifyManagerOne.enqueue(top)
                }
                if ((LivingRoomManager.session as LiveRoomSession?)?.state != 0) {
                    dispatchToTop()
                } else {
                    //上方通知跑马灯
                    noticeListener?.invoke(str, 11)
                    dispatchToTop()
                }
                mtGrabAwardListener?.invoke(this)
            }
        }
    }
}
