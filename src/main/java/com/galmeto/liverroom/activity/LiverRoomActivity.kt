package com.galmeto.liverroom.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.absroom.live.AbsLiverRoomActivity
import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.widget.PushView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.call.LiverRoomUicall
import com.galmeto.liverroom.fragment.LivePrepareFragment
import com.galmeto.liverroom.fragment.LiverRoomFragment
import com.galmeto.liverroom.dialog.AnchorLivingEndDialog
import com.galmeto.commonroom.dialog.ThirdShareDialog
import com.fenrinor.absroom.func.RoomTimer
import android.view.View
import com.galmeto.liverroom.session.LiverRoomSession
import com.galmeto.liverroom.vm.LiverRoomVm
import com.meldenix.vm.ActivityVmFac

/**
 * The anchor's live room ("roomId": the anchor's uid): the camera preview with the preparation page over it; the
 * page's start hands the room to LivingRoomManager as its owner, the room's view model starts the live and the
 * push view pushes to the address it got. Leaving the screen leaves the room.
 */
@Route(path = "/liveroom/LiverLiveRoomActivity")
class LiverRoomActivity : AbsLiverRoomActivity<LiverRoomSession>() {

    private lateinit var prepareFragment: LivePrepareFragment

    val pushView: PushView get() = findViewById(R.id.pushView)

    override fun getLayoutId() = R.layout.activity_liver_room

    /** The room fills the screen: no toolbar over the camera. */
    override fun hasToolbar() = false

    /** The anchor owns the room (AbsLiverRoomActivity applies the role after this). */
    override fun setupRoom() {
        // The room's view model follows the room from before the start on.
        ViewModelProvider(this, ActivityVmFac(application, intent.extras, this)).get(LiverRoomVm::class.java)
    }

    override fun initView() {
        lifecycle.addObserver(pushView)
        pushView.setCameraPreview(true)
        CallManager.instance.bindUiCall(LiverRoomUicall().apply {
            mirrorListener = { pushView.setMirror(it) }
            switchCameraListener = { pushView.toggleCamera() }
            onMute = { pushView.setAudioMute(it) }
            onShare = { liveModel()?.let { ThirdShareDialog(this@LiverRoomActivity, it).showShareDialog() } }
            getMicHandler().setKickMember { roomFragment.liverLinkMicVm.cancelLinkMic(it, true) }
        })
    }

    override fun setupContent() {
        prepareFragment = LivePrepareFragment().apply { roomSession = LiverRoomSession() }
        // The room page lies under the preparation page, which hides once the live starts.
        supportFragmentManager.beginTransaction().replace(R.id.flRoomContainer, roomFragment)
            .replace(R.id.flPrepare, prepareFragment).commitNow()
    }

    override fun onVisibleChanged(visible: Boolean) {}

    /** Leaving the room is this screen's own onDestroy. */
    override fun onRoomDetach() {}

    override fun setLoading(loading: Boolean) {
        if (loading) {
            LoadingDialog.getInstance().showLoadingDialog(this)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    /** The room page is laid out by now. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<View>(R.id.ivCloseRoom).setOnClickListener { showEndPage() }
    }

    private val roomFragment = LiverRoomFragment()

    private fun liveModel() = (LivingRoomManager.getSession() as LiverRoomSession?)?.liveModel

    /** Closing the running live shows the end page, which ends the live with what the room counted. */
    private fun showEndPage() {
        val liveModel = liveModel() ?: return finish()
        AnchorLivingEndDialog.newInstance(
            liveModel, roomFragment.liverHeaderView.getWatchCount().toString(), RoomTimer.elapsedSeconds.toString()
        ).show(supportFragmentManager, "anchorLivingEnd")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (liveModel() != null) showEndPage() else super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        prepareFragment.handleActivityResult(requestCode, resultCode, data)
    }

    /** The room's monitors hear it is left before AbsLiverRoomActivity exits it and releases the manager. */
    override fun onDestroy() {
        if (LivingRoomManager.getSession() != null) LivingRoomManager.leaveRoom()
        super.onDestroy()
    }
}
