/*
 * Keeps the current linked-mic member list in step with the server and passes each change on to
 * registered monitors. A refresh message from the channel calls loadLinkMicInfo. Its result goes
 * first to every monitor and then to the subclass through onMembersUpdated. Subclasses build
 * players with createPlayer and supply each player's listener. They also fill playerMap, which
 * hasPlayers only checks for emptiness.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.LinkRefreshMic
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.commonroom.session.LiveRoomSession
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer

abstract class LinkMicVm(application: Application, bundle: Bundle?) :
    AbsChannelVm(application, bundle) {

    /**
     * Nothing here adds to this map, so hasPlayers stays false until a subclass puts a player in
     * it.
     */
    protected var playerMap = HashMap<String, TXLivePlayer>()
    /**
     * Monitors are notified in the order they were added. The same monitor can be added twice and
     * is then notified twice.
     */
    protected var monitors = arrayListOf<LinkMicVm.LinkMicStatusMonitor>()


    protected fun getLiveRoomSession(): LiveRoomSession? {
        return LivingRoomManager.getSession() as LiveRoomSession?
    }

    open fun hasPlayers(): Boolean {
        return !playerMap.isEmpty()
    }

    override fun initData() {
        // A null session or title falls back to an empty string as the ID passed to the load.
        clearCallbacks
            .putActionHandler("100012"){ _: LinkRefreshMic ->
                loadLinkMicInfo(getLiveRoomSession()?.title?:"")
            }
    }

    @SuppressLint("CheckResult")
    open fun loadLinkMicInfo(liverID: String) {
        ReposityManager
            .getInstance()
            .getReposity(RoomReposity::class.java)
            .getmixlminfo(liverID)
            .subscribe({
                // The room owner always hears the new list. Other roles hear it only when their
                // own uid appears in it.
                if (LivingRoomManager.getRole() == RoleType.type_room_owner){
                    notifyMembersChanged(it)
                    onMembersUpdated(it)
                } else {
                    // audience only reacts when the current user is one of the linked members
                    for(v in it){
                        if (UserInfoManager.getUserInfo()!!.uid != v.uid) continue
                        notifyMembersChanged(it)
                        onMembersUpdated(it)
                        // Stopping at the first match keeps it to one notification per load, even
                        // if the uid occurs more than once.
                        break
                    }
                }
            }, {
                it.printStackTrace()
                // On failure monitors get an empty list, but onMembersUpdated is not called, so
                // the subclass keeps the last list it received.
                notifyMembersChanged(emptyList())
            })

    }
    abstract fun onMembersUpdated(list: List<LinkMicInfoBean>)

    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)

    }

    override fun onRoomUpdate(roomSession: RoomSession) {

    }
    fun onCleared2() {

    }
    open fun createPlayer(micInfoBean: LinkMicInfoBean): TXLivePlayer {
        val mTXLivePlayer = TXLivePlayer(getApplication<Application>())
        val config = TXLivePlayConfig()
        config.setAutoAdjustCacheTime(true)
        // Setting the same min and max pins the adaptive cache to one value instead of letting it
        // range.
        config.setMinAutoAdjustCacheTime(1f)
        config.setMaxAutoAdjustCacheTime(1f)
        config.enableAEC(true)
        mTXLivePlayer.setConfig(config)
        // Each player gets its own listener built from its member's bean, so its callbacks can be
        // tied to that member.
        mTXLivePlayer.setPlayListener(createPlayListener(micInfoBean))
        mTXLivePlayer.enableHardwareDecode(false)

        // The player is not stored in playerMap here, so hasPlayers will not see it until the
        // caller adds it.
        return mTXLivePlayer
    }

    abstract fun createPlayListener(micInfoBean: LinkMicInfoBean): ITXLivePlayListener
    fun addMonitor(linkMicStatusMonitor: LinkMicStatusMonitor) {
        monitors.add(linkMicStatusMonitor)
    }

    protected fun notifyMemberChanged(ids: String) {
        monitors.forEach {
            it.onMemberChanged(ids)
        }
    }

    protected fun notifyMembersChanged(linkMicInfo: List<LinkMicInfoBean>) {
        monitors.forEach {
            it.onMembersChanged(linkMicInfo)
        }
    }

    protected fun notifyRefresh() {
        monitors.forEach {
            it.onRefresh()
        }
    }
    fun removeMonitor(linkMicStatusMonitor : LinkMicStatusMonitor){
        // Only the first matching entry is removed, so a monitor added twice needs two removals.
        monitors.remove(linkMicStatusMonitor)
    }

    interface LinkMicStatusMonitor {
        fun onRefresh()
        fun onMemberChanged(ids: String)
        fun onMembersChanged(linkMicInfo: List<LinkMicInfoBean>)
    }
}
