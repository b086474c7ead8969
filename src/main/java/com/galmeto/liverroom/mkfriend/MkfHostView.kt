/*
 * Host tile that inflates its layout and forwards invite and name clicks to callbacks set by the
 * owner.
 */
package com.galmeto.liverroom.mkfriend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenrinor.absroom.live.LivingRoomManager
import com.galmeto.liverroom.R
import kotlinx.android.synthetic.main.view_mkf_host.view.*

class MkfHostView @JvmOverloads constructor(
    context: Context, mAttributeSet: AttributeSet? = null
) : FrameLayout(context, mAttributeSet) {

    var onInviteClick: (() -> Unit)? = null
    var onNameClick: ((String) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_mkf_host, this, true)
        tvInvite.setOnClickListener { onInviteClick?.invoke() }
        // The name is read at click time, not at init. The !! throws if getCurrentSession() returns null then.
        tvName.setOnClickListener { onNameClick?.invoke(LivingRoomManager.getCurrentSession()!!.title) }
    }

    // Only sets the shown text; the name click still passes the current session title, not this
    // value.
    fun setHostName(hostName: String) {
        tvName.text = hostName
    }

    fun onDetach() {
    }
}
