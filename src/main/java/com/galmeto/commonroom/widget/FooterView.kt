/*
 * Abstract base for a room footer bar. Construction registers it as a room monitor, inflates the
 * layout the subclass names, runs onInit, and makes this view the click listener of the
 * send-message button. Entering a room stores the session, and a send click then passes channel
 * id, host username and the enter model's word flag to CallManager's sendMessageCall. Subclasses
 * supply the layout, refreshView, link-mic list updates and, optionally, PK button state.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession

abstract class FooterView(context: Context,attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs,defStyle), View.OnClickListener,RoomStatusMonitor {
    /**
     * Set only in onRoomEnter, so a send click before entering a room throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: LiveRoomSession
    // layout resource inflated into this view
    abstract fun getLayoutId(): Int

    /** The PK button's state: STATE_1 normal, STATE_2 disabled, STATE_3 in PK. */
    open fun setState(state: Int) {
    }

    /**
     * Called from the base init block, so overrides run before the subclass's own property
     * initializers.
     */
    open fun onInit() {
    }

    companion object {
        const val STATE_1 = 1
        const val STATE_2 = 2
        const val STATE_3 = 3
    }

    init {
        LivingRoomManager.addMonitor(this)
        initView()
    }

    private fun initView() {
        inflate(context, getLayoutId(), this)
        onInit()
        findViewById<TextView>(R.id.tvSendMessage).setOnClickListener(this)
    }

    abstract fun refreshView()


    override fun onRoomDetach() {
        LivingRoomManager.removeMonitor(this)
    }

    /**
     * The cast requires a LiveRoomSession; any other session type throws ClassCastException.
     */
    override fun onRoomEnter(roomSession: RoomSession) {
        session = roomSession as LiveRoomSession
        onRoomSessionSet(roomSession)
        super.onRoomEnter(roomSession)
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
    }

    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
    }
    override fun onClick(v: View?) {
        if (v?.id == R.id.tvSendMessage){
            // Requires both liveModel and entenModel to be non-null, since both are
            // force-unwrapped.
            CallManager.instance.uiCall.sendMessageCall?.invoke(session.getChannalId(),session.liveModel!!.host.username,session.entenModel!!.isIsnowords,false, 0)
        }
    }

    abstract fun updateLinkMicList(list:List<LinkMicInfoBean>)

    override fun release() {

    }

}
