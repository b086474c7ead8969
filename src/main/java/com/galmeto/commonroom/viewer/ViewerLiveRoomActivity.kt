package com.galmeto.commonroom.viewer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.call.RoomUIcall
import com.meldenix.vm.ActivityVmFac

/**
 * A viewer's live room, opened with the room entered ("liveModel", "entenModel"): shows the room page and hands the
 * room to LivingRoomManager, which enters it; leaving the screen leaves the room.
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
class ViewerLiveRoomActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer_live_room)
        val liveModel = intent.getParcelableExtra<LiveModel>("liveModel")
        if (liveModel == null) {
            finish()
            return
        }
        CallManager.instance.bindUiCall(object : RoomUIcall() {})
        val fragment = ViewerRoomFragment()
        supportFragmentManager.beginTransaction().replace(R.id.flRoomContainer, fragment).commitNow()
        // The room's view model enters the room once LivingRoomManager hands it over.
        ViewModelProvider(this, ActivityVmFac(application, intent.extras, this)).get(ViewerRoomVm::class.java)
    }

    /** The room page is laid out by now, so its header, footer and player follow the room from the start. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val liveModel = intent.getParcelableExtra<LiveModel>("liveModel") ?: return
        val entenModel = intent.getSerializableExtra("entenModel") as EntenModel?
        LivingRoomManager.setRole(RoleType.Type_room_visitor)
        LivingRoomManager.joinRoom(ViewerRoomSession(liveModel, entenModel))
    }

    override fun onDestroy() {
        if (LivingRoomManager.getSession() != null) LivingRoomManager.leaveRoom()
        super.onDestroy()
    }
}
