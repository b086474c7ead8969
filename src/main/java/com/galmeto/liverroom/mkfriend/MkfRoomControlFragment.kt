/*
 * Drives the overlay of a make-friends live room: a host activity view plus two seat views, one
 * for a viewer and one for a guest. A monitor registered on MkFriendsRoomVm turns seat events and
 * timer ticks into updates on the matching seat view. View callbacks flow the other way, into view
 * model calls, the global room user-click handler, a web invite dialog or a report dialog. After
 * the first layout pass the fragment measures the activity view and hands layout params and a
 * bottom edge to callbacks the owner must assign beforehand. Destroying the view resets and then
 * releases both seat views.
 */
package com.galmeto.liverroom.mkfriend

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.base_mvvm.mvvm.BaseVmFragment
import com.meldenix.vm.FragmentVmFac
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.commonroom.vm.MkFriendsRoomVm
import com.galmeto.liverroom.R
import kotlinx.android.synthetic.main.fragment_mkf_room.*

class MkfRoomControlFragment : BaseVmFragment() {

    // Scoped to this fragment's own ViewModelStore and built by FragmentVmFac from the
    // application, the fragment arguments and the fragment, so it is created lazily on first read
    // in setupContent while an activity is attached.
    private val viewModel: MkFriendsRoomVm by createViewModelLazy(
        MkFriendsRoomVm::class,
        { this.viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) }
    )
    override fun getLayoutId(): Int = R.layout.fragment_mkf_room
    override fun clearViewCache() {
    }
    override fun setLoading(needShow: Boolean) {
    }
    override fun initView() {
    }

    // Gets params sized like liverActivityView, 130dp from the top and left-offset to half the
    // screen width plus 5dp; with a 1080px screen at density 3 that is 540 + 15 = 555px.
    var layoutCallback: ((layoutParamRelativeLayout: RelativeLayout.LayoutParams) -> Unit)? = null
    // Gets llActiveRoot's bottom edge in pixels, measured in its parent's coordinates after
    // layout.
    var bottomCallback: ((bottomInt:Int) -> Unit)? = null

    // Lets a host replay touch events into this fragment's root view; returns false while no view
    // exists.
    fun dispatchTouch(ev: MotionEvent): Boolean {
        return view?.dispatchTouchEvent(ev) ?: false
    }

    // Picks the target view by seatType for each event; a seat matching neither type changes no
    // view.
    private val mkfMonitor =
        object : MkFriendsRoomVm.MkfRoomMonitor {

            override fun onSeatUpdated(action: String, seat: MkFriendsRoomVm.MkfSeat) {
                // a seat got taken: bind its stream info
                if (action == "5301") {
                    if (seat.seatType == MkFriendsRoomVm.MkfSeat.viewerSeatType)
                        // The seat is expected to carry seatInfo for this action, which the !!
                        // enforces.
                        viewerMkfView.bindSeat(seat.seatInfo!!)
                    if (seat.seatType == MkFriendsRoomVm.MkfSeat.guestSeatType)
                        guestMkfView.bindSeat(seat.seatInfo!!)
                }
                // a seat got freed
                if (action == "5303") {
                    if (seat.seatType == MkFriendsRoomVm.MkfSeat.viewerSeatType)
                        viewerMkfView.reset()
                    if (seat.seatType == MkFriendsRoomVm.MkfSeat.guestSeatType)
                        guestMkfView.reset()
                }
                // camera state changed
                if (action == "5311" ||
                    action == "5313"
                ) {
                    if (seat.seatType == MkFriendsRoomVm.MkfSeat.viewerSeatType)
                        viewerMkfView.setConnected(seat.cameraOpen)
                    if (seat.seatType == MkFriendsRoomVm.MkfSeat.guestSeatType)
                        guestMkfView.setConnected(seat.cameraOpen)
                }

                // Runs for every action, including those handled above, so the mic icon always
                // follows seat.micOpen.
                if (seat.seatType == MkFriendsRoomVm.MkfSeat.viewerSeatType)
                    viewerMkfView.setVoiceOn(seat.micOpen)
                if (seat.seatType == MkFriendsRoomVm.MkfSeat.guestSeatType)
                    guestMkfView.setVoiceOn(seat.micOpen)
            }

            // Only the viewer seat view shows the countdown; the guest view is not updated.
            override fun onTimeTick(timeStr: String) {
                super.onTimeTick(timeStr)
                viewerMkfView.setCountdownText(timeStr)
            }
        }

    override fun setupContent() {
        viewModel.addMonitor(mkfMonitor)
        // Posting defers the measurement until after layout; read earlier, width and height would
        // still be 0.
        liverActivityView.post {
            val liveWidth = liverActivityView.width
            val liveHeight = liverActivityView.height
            val layoutParams = RelativeLayout.LayoutParams(liveWidth, liveHeight)
            layoutParams.topMargin = ScreenUtils.dip2px(context, 130f)
            layoutParams.leftMargin =
                ScreenUtils.getScreenW(context) / 2 + ScreenUtils.dip2px(context, 5f)
            this.layoutCallback?.invoke(layoutParams)
            this.bottomCallback?.invoke(llActiveRoot.bottom)
        }
        // The as? cast yields null for any other session type, and the host name then falls back
        // to an empty name.
        val session = LivingRoomManager.getRoomSession() as? LiveRoomSession

        liverActivityView.setHostName(session?.liveModel?.host?.username?:"")
        // Each lambda reads roomSeat when tapped, so it acts on the seat object current at that
        // moment.
        guestMkfView.onVoiceToggle = { open ->
            viewModel.changeMicState(viewModel.roomSeat.guestSeat, open)
        }
        viewerMkfView.onVoiceToggle = { open ->
            viewModel.changeMicState(viewModel.roomSeat.viewerSeat, open)
        }
        // Tapping a seat's state control asks the view model to take that seat out of the room.
        guestMkfView.onStateClick = {
            viewModel.outJyRoom(viewModel.roomSeat.guestSeat)
        }
        viewerMkfView.onStateClick = {
            viewModel.outJyRoom(viewModel.roomSeat.viewerSeat)
        }
        // All three user-click paths go to one shared handler; if none is registered, the tap does
        // nothing.
        viewerMkfView.onUserClick = {
            CallManager.uiCall.roomCall.onUserClick?.invoke(it)
        }
        guestMkfView.onUserClick = {
            CallManager.uiCall.roomCall.onUserClick?.invoke(it)
        }
        liverActivityView.onNameClick = {
            CallManager.uiCall.roomCall.onUserClick?.invoke(it)
        }
        // Opens a web dialog from the router's "/web/webDialog" service, shown in the child
        // fragment manager so it belongs to this fragment.
        liverActivityView.onInviteClick = {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.inviteTalk2
            (PRouter.getService("/web/webDialog") as WebProvider)
                .requestWebDialog(webTransportModel)
                .show(childFragmentManager)
        }

        guestMkfView.onReportClick = {
            // The guest on the seat when report is tapped is the one reported, even if they leave
            // before a reason is confirmed.
            val reportedUid = viewModel.roomSeat.guestSeat.seatInfo?.uid?.toInt()
            val dialog = ItemListDialog.newInstance(ConstantCacha.repostList)
            dialog.show(childFragmentManager)
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    @SuppressLint("CheckResult")
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Sends the current user id, the captured uid and the picked reason; the
                        // dialog passes the item as Any, so it must be a String here.
                        ReposityManager.getInstance().getReposity(UserReposity::class.java)
                            .reportUser(
                                UserInfoManager.getUserId(),
                                reportedUid!!,
                                any as String,
                                "true"
                            )
                            .subscribe(
                                { response -> onReportSuccess(response) },
                                { error -> onReportFailure(error) }
                            )
                    }

                    private fun onReportSuccess(response: Any?) {
                        getString(R.string.dialog_report_success).asToast()
                    }

                    private fun onReportFailure(error: Throwable?) {
                        // The error message may be null, and it is handed to the toast as is.
                        ToastUtil.show(AppCache.getContext(), error?.message)
                    }

                    // Cancelling or dismissing the report dialog sends nothing.
                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {

                    }

                    override fun onDismiss(dialog: DialogFragment, any: Any) {
                    }
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ?. calls allow for synthetic view lookups that come back null once the view is gone;
        // each view is reset before it is released.
        guestMkfView?.reset()
        viewerMkfView?.reset()
        guestMkfView?.release()
        viewerMkfView?.release()
    }
}
