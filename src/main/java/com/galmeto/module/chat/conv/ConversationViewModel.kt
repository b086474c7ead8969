package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.SpUtil
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.AttributUserList
import com.galmeto.base.bean.HelperMsgBean
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.OnlineListBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.helper.HeplerReposity
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.official.OfficialReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.convert
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMManagerExt

/**
 * The conversation tab's data, shared by its pages: the private chats and the guild chat from IM, the
 * official / assistant / guild-apply / online-reminder rows, and for signed anchors the fans, target-user
 * and new-visitor lists with their filters.
 */
@SuppressLint("CheckResult")
class ConversationViewModel(application: Application) : BaseViewModel(application) {

    val customConvListLiveData = MutableLiveData<MutableList<ConversationItem>>()
    val guildConvLiveData = MutableLiveData<ConversationItem?>()
    val officialConvLiveData = MutableLiveData<OfficialMsgBean?>()
    val helperMessageLiveData = MutableLiveData<HelperMsgBean?>()
    val guildApplyConvLiveData = MutableLiveData<ApplyMemberModel?>()
    val unreadMomentMsgLiveData = MutableLiveData<UnReadMomentMsg>()
    val onlineTipLiveData = MutableLiveData<OnlineListBean>()

    val fansConvListLiveData = MutableLiveData<MutableList<AttributUserList>?>()
    val targetTouristConvListLiveData = MutableLiveData<MutableList<AttributUserList>?>()
    val newTouristConvListLiveData = MutableLiveData<MutableList<AttributUserList>?>()
    /** A new visitor was made a target user. */
    val setTargetLiveData = MutableLiveData<AttributUserList>()

    private val topSp by lazy { SpUtil.getInstance(SP_TOP) }

    /**
     * Reads every C2C conversation and the guild group's conversation from IM; pinned ones first, then newest.
     */
    fun loadAllConversations() {
        val uid = UserInfoManager.getUserId()
        val conversations = TIMManagerExt.getInstance().conversationList.filter {
            it.type == TIMConversationType.C2C || (it.type == TIMConversationType.Group && it.peer == GuildInfoManager.getGroupId())
        }
        val items = ArrayList<ConversationItem>()
        var pending = conversations.size
        val done = {
            pending--
            if (pending <= 0) {
                onConversationsRead(items)
            }
        }
        if (conversations.isEmpty()) {
            onConversationsRead(items)
        }
        conversations.forEach { conversation ->
            conversation.convert { item ->
                if (item != null) {
                    if (item.convType == TIMConversationType.Group) {
                        guildConvLiveData.value = item
                    } else {
                        item.topType = if (isTop(item.peer)) 1 else 0
                        items.add(item)
                    }
                }
                done()
            }
        }
        loadHeaderRows(uid)
    }

    private fun onConversationsRead(items: MutableList<ConversationItem>) {
        items.sortWith(Comparator { a, b ->
            if (a.topType != b.topType) b.topType - a.topType else b.time.compareTo(a.time)
        })
        if (items.isEmpty()) {
            customConvListLiveData.value = items
            return
        }
        // Names and avatars of the peers come from their IM profiles; a peer without one shows its id.
        TIMFriendshipManager.getInstance().getUsersProfile(items.map { it.peer }, false, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String?) {
                customConvListLiveData.value = items
            }

            override fun onSuccess(profiles: List<TIMUserProfile>) {
                // Each profile is matched to its peer by id.
                val byId = profiles.associateBy { it.identifier }
                items.forEach { item ->
                    val profile = byId[item.peer] ?: return@forEach
                    item.nickname = profile.nickName?.takeIf { it.isNotEmpty() }
                    item.avatar = profile.faceUrl
                }
                customConvListLiveData.value = items
            }
        })
    }

    private fun loadHeaderRows(uid: Int) {
        getRepo(OfficialReposity::class.java).getOfficialLastMessage(uid)
                .subscribe({ officialConvLiveData.value = it.firstOrNull() }, { officialConvLiveData.value = null })
        getRepo(HeplerReposity::class.java).getHeplerLastMessage(uid)
                .subscribe({ helperMessageLiveData.value = it.firstOrNull() }, { helperMessageLiveData.value = null })
        getRepo(UserReposity::class.java).onlineRemindLogList(1, "conv")
                .subscribe({ onlineTipLiveData.value = it }, { it.printStackTrace() })
        getRepo(MomentReposity::class.java).getUnreadInfo(uid.toString())
                .subscribe({ unreadMomentMsgLiveData.value = it }, { it.printStackTrace() })
        // Only a guild president sees the applications to join.
        if (GuildInfoManager.getUserType() >= UserType.GuildPresident.type) {
            getRepo(GuildReposity::class.java).getApplyList(uid)
                    .subscribe({ list ->
                        guildApplyConvLiveData.value = list.firstOrNull()?.apply { unreadCount = list.size }
                    }, { guildApplyConvLiveData.value = null })
        }
    }

    /**
     * Refreshes which list (fans, target, new visitor) each chat peer belongs to.
     */
    fun refreshCategories() {
        val peers = TIMManagerExt.getInstance().conversationList
                .filter { it.type == TIMConversationType.C2C }.map { it.peer }
        if (peers.isNotEmpty()) {
            ConvsCateGoryMapManager.getCategories(peers, false) {}
        }
    }

    fun loadConversations(category: Int) {
        loadConversationPage(category, 1)
    }

    /**
     * One page (from 1) of the category's users, filtered by the category's screen record.
     */
    fun loadConversationPage(category: Int, page: Int) {
        val record = ScreenController.getRecord(category)
        val auid = UserInfoManager.getUserId().toString()
        val repo = getRepo(HeplerReposity::class.java)
        val type = category.toString()
        val adorable = record.recharged.flag()
        val buyVip = record.vip.flag()
        val location = record.location ?: ""
        val request = if (category == ScreenController.TYPE_FANS) {
            when {
                record.gain != null -> repo.attributUserList(auid, type, adorable, buyVip, location, "gain", if (record.gain == true) "desc" else "asc", page)
                record.login != null -> repo.attributUserList(auid, type, adorable, buyVip, location, "login", if (record.login == true) "desc" else "asc", page)
                else -> repo.attributUserList(auid, type, adorable, buyVip, location, page)
            }
        } else {
            repo.attributUserList(auid, type, adorable, buyVip, location,
                    record.speaked.flag(), record.sendedGift.flag(), record.visited.flag(), page)
        }
        val target = when (category) {
            ScreenController.TYPE_FANS -> fansConvListLiveData
            ScreenController.TYPE_TARGET_USER -> targetTouristConvListLiveData
            else -> newTouristConvListLiveData
        }
        request.subscribe({ target.value = it.toMutableList() }, {
            it.printStackTrace()
            target.value = null
        })
    }

    /** Makes a new visitor a target user. */
    fun setAttributUser(item: AttributUserList, call: LifeCircleCall<Any>) {
        getRepo(HeplerReposity::class.java).setAttributUser(UserInfoManager.getUserId().toString(), item.uid)
                .subscribe({
                    call.onNext(it)
                    setTargetLiveData.value = item
                }, { showToastLiveData.value = it.message })
    }

    /** Takes a user off the target list. */
    fun removeAttributUser(uid: String, call: LifeCircleCall<Any>) {
        getRepo(HeplerReposity::class.java).removeAttributUser(UserInfoManager.getUserId().toString(), uid)
                .subscribe({ call.onNext(it) }, { showToastLiveData.value = it.message })
    }

    fun addTopConv(peer: String) {
        topSp.put(peer, true)
    }

    fun removeTopConv(peer: String) {
        topSp.put(peer, false)
    }

    private fun isTop(peer: String): Boolean = topSp.getBoolean(peer)

    private fun Boolean?.flag(): String = this?.toFlagString() ?: ""

    companion object {
        private const val SP_TOP = "conversation_top"
    }
}
