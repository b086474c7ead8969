/*
 * Base activity for a live room. Once views are set up, it runs the subclass's setupRoom, passes
 * its roleType to LivingRoomManager and registers itself as a room monitor. On destroy it leaves
 * any current room, unregisters itself and releases the manager.
 */
package com.fenrinor.absroom.live

import android.view.View
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.base_mvvm.mvvm.BaseVmActivity

abstract class AbsLiverRoomActivity<T: RoomSession> : BaseVmActivity(), RoomStatusMonitor {

    /**
     * Read in initViewData, so a subclass must set it before then to act as another role.
     */
    var roleType=RoleType.type_room_owner

    override fun initViewData() {
        setupRoom()
        LivingRoomManager.setRoleType(roleType).apply {
            LivingRoomManager.addMonitor(this@AbsLiverRoomActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(LivingRoomManager.getCurrentSession() !=null){
            LivingRoomManager.exitRoom()
        }
        LivingRoomManager.removeMonitor(this).apply {
            LivingRoomManager.release()
        }

    }

    abstract fun setupRoom()

    override fun isFullScreen(): Boolean = false

    private var viewCache2 : HashMap<Int, View?>? = null

    /**
     * Lookups are cached by id in a lazily created map; a null result is not kept, so a missing id
     * is searched again on each call.
     */
    override fun findView(id: Int): View? {
        if (viewCache2 == null)
            viewCache2 = HashMap()
        var view = viewCache2?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache2?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }


}
