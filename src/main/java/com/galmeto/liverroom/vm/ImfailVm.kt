/*
 * Watches room status codes and handles failures in creating a room. The view model registers
 * itself with LivingRoomManager when built and unregisters in onCleared. A status only matters
 * while the manager is in the minimised-window state. For status 10021 it destroys the group and
 * rejoins the same session; after repeated tries it reports failure. Status 10025 is ignored, and
 * any other code reports failure, which shows a toast, runs finishCallback and leaves the room.
 */
package com.galmeto.liverroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.RoomStatus
import com.meldenix.vm.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.service.room.RoomReposity

/*
* 描述: 监听房间状态，处理创建房间失败
* */
class ImfailVm(application: Application, arg: Bundle?) : BaseViewModel(application, arg), RoomStatusMonitor {

    //状态10021时已重试销毁群组的次数，达到3次后提示失败并重新计数
    private var failCount = 0

    init {
        LivingRoomManager.addMonitor(this)
    }

    override fun onRoomEnter(roomSession: RoomSession) {
        super<RoomStatusMonitor>.onRoomEnter(roomSession)
    }

    override fun onRoomLeave(roomSession: RoomSession) {
        super<RoomStatusMonitor>.onRoomLeave(roomSession)
    }


    override fun onRoomUpdate(roomSession: RoomSession) {
        super<RoomStatusMonitor>.onRoomUpdate(roomSession)
    }


    override fun onRoomDetach() {

    }

    override fun onRoomSessionSet(roomSession: RoomSession?) {
        super<RoomStatusMonitor>.onRoomSessionSet(roomSession)
    }

    override fun onRoomClose() {
        super<RoomStatusMonitor>.onRoomClose()
    }


    override fun onRoomOwnerChange(roomSession: RoomSession) {
        super<RoomStatusMonitor>.onRoomOwnerChange(roomSession)
    }


    override fun onResumeFromMin(roomSession: RoomSession) {
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters so the manager stops calling back into a cleared view model.
        LivingRoomManager.removeMonitor(this)
    }

    override fun onStatusChanged(status: Int, roomSession: RoomSession) {
        super<RoomStatusMonitor>.onStatusChanged(status, roomSession)
        // Codes that arrive in any other manager state are passed to the super call only and get
        // no handling here.
        if (LivingRoomManager.getStatus() == RoomStatus.status_min_window) {
            when (status) {
                // Trace with failCount starting at 0: the first three 10021 codes see 0, 1 and 2,
                // close the room, and raise the count to 3. The fourth resets the count to 0,
                // reports failure, and then the increment leaves it at 1.
                10021 -> {
                    if (failCount >= 3) {
                        failCount = 0
                        showCreateFailure(status)
                    } else {
                        closeRoom(roomSession)
                    }
                    failCount++
                }
                10025 -> {
                    //该状态不做处理
                }
                else -> {
                    showCreateFailure(status)
                }
            }
        }
    }

    private fun showCreateFailure(status: Int) {
        // Only the toast is posted to the main thread. The callback and leaveRoom run at once on
        // the calling thread.
        MainThreadHelper.runOnMainThread { showErrorToast(status) }
        finishCallback?.invoke()
        LivingRoomManager.leaveRoom()
    }


    private fun showErrorToast(status: Int) {
        ToastUtil.show(AppCache.getContext(), "创建房间失败，请重新关闭应用后重试\n$status")
    }

    @SuppressLint("CheckResult")
    fun closeRoom(roomSession: RoomSession) {
        // Destroys the group named by the session's sessionId. On success it rejoins the same
        // session; on error it reports failure.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .destroyGroup(roomSession.sessionId)
                .subscribe({ onRoomDestroyed(roomSession, it) }, { onDestroyError(this, it) })
    }

    private fun onRoomDestroyed(roomSession: RoomSession, it: String?) {
        LivingRoomManager.joinRoom(roomSession)
    }

    private fun onDestroyError(vm: ImfailVm, it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
        it.printStackTrace()
        // Passes -1 so the failure toast shows -1 instead of a room status code.
        vm.showCreateFailure(-1)
    }
}
