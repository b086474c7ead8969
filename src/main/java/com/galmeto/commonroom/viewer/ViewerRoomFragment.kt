package com.galmeto.commonroom.viewer

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenrinor.asbroom.RoomSession
import com.galmeto.base.helper.im.imnew.im.PailnTextMsg
import com.galmeto.commonroom.R
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.ext.roomActionToChatLine
import com.galmeto.commonroom.widget.ChatView
import com.quararen.im.parser.ImGroupActionMsgListener
import com.galmeto.commonroom.fragment.RoomFragment
import com.galmeto.commonroom.vm.RoomVm
import com.galmeto.commonroom.widget.FooterView
import com.galmeto.commonroom.widget.HeaderView
import com.meldenix.vm.ActivityVmFac

/**
 * The room page a viewer sees.
 */
class ViewerRoomFragment : RoomFragment() {

    private val roomVmLazy = lazy {
        requireActivity().run {
            ViewModelProvider(this, ActivityVmFac(application, intent.extras, this)).get(ViewerRoomVm::class.java)
        }
    }
    val viewerRoomVm: ViewerRoomVm get() = roomVmLazy.value

    private val headerLazy = lazy { ViewerHeaderView(requireContext()) }
    val viewerHeaderView: ViewerHeaderView get() = headerLazy.value

    private val footerLazy = lazy { ViewerFooterView(requireContext()) }

    override fun getLayoutId(): Int = R.layout.fragment_viewer_room

    override fun getRoomVm(): RoomVm? = viewerRoomVm

    override fun getHeaderView(): HeaderView? = viewerHeaderView

    override fun getFooterView(): FooterView = footerLazy.value

    private val chatView by lazy { ChatView(requireContext()) }

    /** The room's chat lines, as its IM group brings them. */
    private val chatListener = ImGroupActionMsgListener()
        .putActionHandler<PailnTextMsg>("260") { chatView.addChatLine(it.roomActionToChatLine()) }

    override fun initView() {
        super.initView()
        requireView().findViewById<FrameLayout>(R.id.flRoomChat).addView(chatView)
        chatListener.register()
        viewerRoomVm.onLiverFollowLiveData.observe(viewLifecycleOwner, Observer { viewerHeaderView.setFollowed(it) })
        viewerHeaderView.setOnFollowClick {
            liveRoomSession?.let { viewerRoomVm.followUser(true, it.title) }
        }
    }

    override fun registerCallManagerEvents() {
        super.registerCallManagerEvents()
        CallManager.instance.uiCall.roomCall.onFollowChanged = { viewerHeaderView.setFollowed(it) }
    }

    override fun onRoomUpdate(roomSession: RoomSession) {
        super.onRoomUpdate(roomSession)
        chatListener.groupId = roomSession.sessionId
    }

    override fun onDestroyView() {
        chatListener.unregister()
        super.onDestroyView()
    }
}
