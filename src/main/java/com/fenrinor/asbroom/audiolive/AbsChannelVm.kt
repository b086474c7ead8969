package com.fenrinor.asbroom.audiolive

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.meldenix.vm.BaseViewModel
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.im.parser.ImGroupActionMsgListener

abstract class AbsChannelVm(application: Application,bundle: Bundle?) : BaseViewModel(application),
        RoomStatusMonitor {

    protected val clearCallbacks = ImGroupActionMsgListener()

    protected val actionListener = ImActionMsgListener()
    protected val msgListener = ImActionMsgListener()

    /** The group handlers, under the name the room view models register them by. */
    protected val groupActionListener: ImGroupActionMsgListener
        get() = clearCallbacks

    /** Where the room's dialogs show: the activity's fragment manager that ActivityVmFac hands over. */
    val onlineRemindManagerProvider: (() -> FragmentManager?)?
        get() = fragmentManagerProvider

    /** Leaving the room page (kicked out of it): the activity's finish that ActivityVmFac hands over. */
    val onlineRemindQuitListener: (() -> Unit)?
        get() = finishCallback

    /**
     * This runs during superclass construction, so initData executes before subclass property
     * initializers. Subclass fields are not yet set there.
     */
    init {
        LivingRoomManager.addMonitor(this)
        clearCallbacks.register()
        ImMsgDispatcher.addListener(msgListener)
        ImMsgDispatcher.msgListeners.add(actionListener)
        initData()
    }

    /** Registers the view model's IM handlers; by default those of monitorImAction. */
    open fun initData() {
        monitorImAction()
    }

    open fun monitorImAction() {
    }

    fun getAppContext(): Context = requireApplication()

    override fun onRoomSessionChange(roomSession: RoomSession) {
    }

    override fun onRoomEnter(errorCode: Int, roomSession: RoomSession) {
    }

    override fun onRoomLeave(roomSession: RoomSession) {
    }

    override fun onRoomDataChange(roomSession: RoomSession) {
    }

    override fun onRoomDetach() {
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        if (!clearCallbacks.registered) {
            clearCallbacks.register()
            initData()
        }
        // groupId is updated after the reload, so initData still sees the previous group id.
        clearCallbacks.groupId = roomSession.sessionId
    }

    /**
     * Undoes each registration made in init, so the manager and dispatcher drop their references
     * to this cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        clearCallbacks.unregister()
        LivingRoomManager.removeMonitor(this)
        ImMsgDispatcher.removeListener(msgListener)
        ImMsgDispatcher.msgListeners.remove(actionListener)
    }
}
