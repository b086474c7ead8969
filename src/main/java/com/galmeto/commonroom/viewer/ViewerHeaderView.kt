/*
 * Gives HeaderView the viewer's layout and forwards a received uid to the room page's onUserClick
 * call. On each room update it writes the anchor's name and follow state.
 */
package com.galmeto.commonroom.viewer

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fenrinor.asbroom.RoomSession
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.commonroom.widget.HeaderView

/**
 * The viewer's room header: the anchor (avatar, name, id) with a follow button while the viewer does not follow them.
 */
class ViewerHeaderView(context: Context) : HeaderView(context, null, 0) {

    override fun getLayoutId(): Int = R.layout.view_viewer_header

    override fun onUidReceived(param: String) {
        // Does nothing while the page has not yet set onUserClick.
        CallManager.instance.uiCall.roomCall.onUserClick?.invoke(param)
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        val session = roomSession as LiveRoomSession
        // The name is empty when the room model or its host is missing.
        findViewById<TextView>(R.id.tvAnchorName).text = session.liveModel?.host?.username ?: ""
        // A missing entenModel counts as not followed, so the follow button shows.
        setFollowed(session.entenModel?.isFollowed == true)
    }

    fun setFollowed(followed: Boolean) {
        findViewById<TextView>(R.id.tvFollow).visibility = if (followed) View.GONE else View.VISIBLE
    }

    fun setOnFollowClick(click: () -> Unit) {
        // Replaces any earlier click listener on the follow button.
        findViewById<TextView>(R.id.tvFollow).setOnClickListener { click() }
    }
}
