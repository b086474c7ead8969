/*
 * Hosts the three activity views of an active room (liver, viewer and manager) and keeps them in
 * step with `ActiveRoomVm` and the room repository. `setupContent` registers this fragment as the
 * view model's monitor and wires click callbacks, so it needs the view to exist. The view model
 * then pushes seat and talk-list events into `onSeatChanged` and `onTalkListChanged`, which update
 * the matching view. User actions on the seats go the other way, through `activeRoomCallback` and
 * confirmation dialogs, into `changePhone`, `outTalk` or `changeCameraStatus`. After the first
 * layout, the liver view's measured size is reported to the host through the two callback fields.
 */
package com.galmeto.liverroom.active

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy

import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.base_mvvm.mvvm.BaseVmFragment
import com.meldenix.vm.FragmentVmFac
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.AllTaskBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.commonroom.active.ActiveRoomCameraDialog
import com.galmeto.commonroom.active.BaseActiveRoomView
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.vm.ActiveRoomVm
import com.galmeto.liverroom.R

/**
 * Implements the view model's monitor interface so the view model can call back into this fragment
 * once `setupContent` has added it.
 */
class ActiveRoomControlFragment : BaseVmFragment(), ActiveRoomVm.ActiveRoomMonitor {

  /**
   * Both callbacks are empty, so registering this with `LivingRoomManager` has no visible effect
   * here.
   */
  private val roomMonitor = object : RoomStatusMonitor {
    override fun onRoomDetach() {
    }

    override fun onRoomEnter(roomSession: RoomSession) {
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.view_stub_active
  }

  /**
   * Scoped to this fragment's own store; the factory reads `activity!!`, so the first access must
   * happen while the fragment is attached.
   */
  private val vm: ActiveRoomVm by createViewModelLazy(ActiveRoomVm::class, { this.viewModelStore }) {
    FragmentVmFac(activity!!.application, arguments, this)
  }
  /**
   * Receives the size and margins built by `updateLayoutParams`; it must be set before the posted
   * layout runnable runs, or the call is skipped.
   */
  var layoutParamsCallback: ((RelativeLayout.LayoutParams) -> Unit)? = null
  /**
   * Receives the bottom edge, in pixels, of `llActiveRoot` within its parent.
   */
  var bottomCallback: ((Int) -> Unit)? = null

  /**
   * Lets a host feed touch events into this fragment's view tree; returns false while no view
   * exists.
   */
  fun dispatchTouch(e: MotionEvent): Boolean {
    return view?.dispatchTouchEvent(e) ?: false
  }

  /**
   * Both players are stopped while the views can still be found, before the base class tears the
   * view down.
   */
  override fun onDestroyView() {
    view?.findViewById<ViewerActivityView>(R.id.viewerActivityView)?.stopPlayer()
    view?.findViewById<ManagerActivityView>(R.id.managerActivityView)?.stopPlayer()
    super.onDestroyView()
  }

  /**
   * Each action branch routes by seat type to the viewer or manager view. For example, action
   * "5111" on a viewer seat whose occupant has camera_status "open" calls `setVideoVisible(true)`.
   * A null occupant counts as closed.
   */
  override fun onSeatChanged(action: String, seat: ActiveRoomVm.ActiveSeat) {
    // "5101" binds the seat, "5103" stops its player, "5111" updates its camera state
    if (action == "5101") {
      if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
        requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView).setSeat(seat)
      }
      if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeManager) {
        requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView).bindSeat(seat)
      }
    }
    if (action == "5103") {
      if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
        requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView).stopPlayer()
      }
      if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeManager) {
        requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView).stopPlayer()
      }
    }
    if (action == "5111") {
      if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
        val bean = seat.occupant
        requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView)
            .setVideoVisible(bean?.camera_status == "open")
      }
      if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeManager) {
        val bean = seat.occupant
        requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView)
            .setConnectingState(bean?.camera_status == "open")
      }
    }
    // Runs for every action, including codes not handled above, so the mic indicator always
    // follows `seat.micOpen` after any seat event.
    if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
      requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView)
          .setVoiceEnabled(seat.micOpen)
    }
    if (seat.seatType == ActiveRoomVm.ActiveSeat.seatTypeManager) {
      requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView)
          .setVoiceEnabled(seat.micOpen)
    }
  }

  /**
   * Shows the size of `uinfo` as the viewer's talk count; a null bean or null `uinfo` leaves the
   * count unchanged.
   */
  override fun onTalkListChanged(bean: AllTaskBean?) {
    if (bean?.uinfo != null) {
      requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView)
          .setTalkCount(bean.uinfo.size)
    }
  }

  override fun setLoading(loading: Boolean) {
  }

  override fun clearViewCache() {

  }

  @SuppressLint("CheckResult")
  fun onVoiceChange(z: Boolean) {

  }

  override fun initView() {
  }

  /**
   * Wiring order matters: monitors are added first, then the three views' callbacks, then the
   * option buttons. The layout measurement is posted last.
   */
  @SuppressLint("CheckResult")
  override fun setupContent() {
    vm.addMonitor(this)
    LivingRoomManager.addMonitor(roomMonitor)
    requireView().findViewById<LiverActivityView>(R.id.liverActivityView)
        .setCallback(object : LiverActivityView.Callback {
          override fun onNameClick() {
            // Needs a current session, since `getCurrentSession()!!` throws when there is none.
            CallManager.uiCall.roomCall.onUserClick?.invoke(LivingRoomManager.getCurrentSession()!!.title)
          }

          override fun onInviteClick() {
            // Opens the invite page as a web dialog from the router's "/web/webDialog" service, as
            // a child of this fragment.
            val model = WebTransportModel()
            model.url = WebUrlConfig.inviteTalk
            (PRouter.getService("/web/webDialog") as WebProvider).requestWebDialog(model)
                .show(childFragmentManager)
          }
        })
    requireView().findViewById<ViewerActivityView>(R.id.viewerActivityView)
        .setCallback(activeRoomCallback)
    requireView().findViewById<ManagerActivityView>(R.id.managerActivityView)
        .setCallback(activeRoomCallback)
    // Camera state is read at click time and the dialog is given the opposite state. For example,
    // an occupant with camera_status "open" gives `newInstance(false)`, and confirming calls
    // `changeCameraStatus(title, viewerSeat, false)`. No occupant means closed, so confirming
    // requests open.
    requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView)
        .optionView
        .setOnClickListener {
          val account = vm.seats.viewerSeat.occupant;
          val camera_status = account?.camera_status == "open"
          ActiveRoomCameraDialog.newInstance(!camera_status)
              .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                  vm.changeCameraStatus(
                      LivingRoomManager.getCurrentSession()?.title ?: "",
                      vm.seats.viewerSeat, !camera_status
                  )
                }
              })
              .show(childFragmentManager)
        }
    // Same flow as the viewer option button, but bound to the manager seat.
    requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView)
        .optionView
        .setOnClickListener {
          val account = vm.seats.managerSeat.occupant;
          val camera_status = account?.camera_status == "open"
          ActiveRoomCameraDialog.newInstance(!camera_status)
              .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                  vm.changeCameraStatus(
                      LivingRoomManager.getCurrentSession()?.title ?: "",
                      vm.seats.managerSeat, !camera_status
                  )
                }
              })
              .show(childFragmentManager)
        }
    // Posting waits until after layout, so the measured width and height read in
    // `updateLayoutParams` are set.
    requireView().findViewById<LiverActivityView>(R.id.liverActivityView)
        .post { updateLayoutParams() }
  }

  /**
   * Created on first use; every `onClose` shows this same instance.
   */
  private val applyTalkDialog: ApplyTalkDialogFragment by lazy {
    ApplyTalkDialogFragment()
  }

  /**
   * Shared by the viewer and manager views. The numeric `seatType` or `index` is turned into a
   * string to match the seat-type constants, and a value matching neither updates no view.
   */
  @SuppressLint("CheckResult")
  private val activeRoomCallback = object : BaseActiveRoomView.Callback {
    override fun onResult(isOpen: Boolean, uid: String, seatType: Int) {
      // Opening updates the view first and then sends `changePhone`. On failure, only the view is
      // reverted to closed and the error is toasted; the seat's `micOpen` is not touched in this
      // branch.
      if (isOpen) {
        if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
          requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView).setVoiceEnabled(isOpen)
        } else if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager) {
          requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView).setVoiceEnabled(isOpen)
        }
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .changePhone(LivingRoomManager.getCurrentSession()?.roomId ?: "", uid, if (isOpen) "open" else "close")
            .subscribe(
                {
                },
                { e ->
                  if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
                    view?.findViewById<ViewerActivityView>(R.id.viewerActivityView)?.setVoiceEnabled(isOpen.not())
                  } else if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager) {
                    view?.findViewById<ManagerActivityView>(R.id.managerActivityView)?.setVoiceEnabled(isOpen.not())
                  }
                  ToastUtil.show(AppCache.getContext(), e.message)
                })
      } else {
        // Closing asks for confirmation first; the span colours the characters at index 2 and 3
        // red (end index 4 is exclusive).
        val spannableStringBuilder = SpannableStringBuilder("是否关闭该用户的麦克风")
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        CommonTipDialog.TipBuild()
            .setTittle("")
            .setContent(spannableStringBuilder)
            .build().show(childFragmentManager)
            .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
              override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Only after confirmation is the view set to closed and the request sent. On
                // failure, both the view model seat's `micOpen` and the view are restored to open.
                if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
                  requireView()!!.findViewById<ViewerActivityView>(R.id.viewerActivityView).setVoiceEnabled(isOpen)
                } else if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager) {
                  requireView()!!.findViewById<ManagerActivityView>(R.id.managerActivityView)
                      .setVoiceEnabled(isOpen)
                }
                ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                    .changePhone(LivingRoomManager.getCurrentSession()?.roomId ?: "", uid, if (isOpen) "open" else "close")
                    .subscribe({
                    }, { e ->
                      ToastUtil.show(AppCache.getContext(), e.message)
                      if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
                        vm.seats.viewerSeat.micOpen = isOpen.not()
                        view?.findViewById<ViewerActivityView>(R.id.viewerActivityView)?.setVoiceEnabled(isOpen.not())
                      } else if (seatType.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager) {
                        vm.seats.managerSeat.micOpen = isOpen.not()
                        view?.findViewById<ManagerActivityView>(R.id.managerActivityView)?.setVoiceEnabled(isOpen.not())
                      }
                    })
              }
            })
      }
    }

    override fun onIndexChanged(index: Int) {
      // The index is used as a seat type by `showDownMic`.
      showDownMic(index)
    }

    override fun onClose() {
      applyTalkDialog.show(childFragmentManager)
    }

    override fun onSeatUpdate(seat: ActiveRoomVm.ActiveSeat, porta: Boolean) {
      // `porta` is passed as the camera state to set for the given seat.
      vm.changeCameraStatus(LivingRoomManager.getCurrentSession()?.title ?: "", seat, porta)
    }

    override fun onError(uid: String) {
      // The uid goes to the same user-click handler used for the host name.
      CallManager.uiCall.roomCall.onUserClick?.invoke(uid)
    }

  }

  /**
   * Disconnects a seat after confirmation. The stream URL comes from the view matching `index`,
   * and an unknown index or a missing URL gives "", which sends no request. `outTalk` gets the
   * session title, the signed-in user's uid and that URL. On success or failure the seat's player
   * is stopped; success shows a fixed toast and failure shows the error message.
   */
  @SuppressLint("CheckResult")
  private fun showDownMic(index: Int) {
    val spannableStringBuilder = SpannableStringBuilder("是否断开该用户的连麦")
    spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    CommonTipDialog.TipBuild()
        .setTittle("")
        .setContent(spannableStringBuilder)
        .build().show(childFragmentManager)
        .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
          override fun onDialogPositiveClick(dialog: DialogFragment, o: Any) {
            // Used with `!!` below, so a signed-in user is required once a stream URL is found.
            val userInfo = UserInfoManager.getUserInfo()
            val streamUrl = when {
              index.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer -> {
                requireView().findViewById<ViewerActivityView>(R.id.viewerActivityView).getStreamUrl()
                    ?: ""
              }
              index.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager -> {
                requireView().findViewById<ManagerActivityView>(R.id.managerActivityView).getStreamUrl()
                    ?: ""
              }
              else -> {
                ""
              }

            }
            if (!TextUtils.isEmpty(streamUrl)) {
              ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                  .outTalk(LivingRoomManager.getCurrentSession()?.title ?: "", userInfo!!.uid, streamUrl)
                  .subscribe({
                    if (index.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
                      view?.findViewById<ViewerActivityView>(R.id.viewerActivityView)?.stopPlayer()
                    } else if (index.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager) {
                      view?.findViewById<ManagerActivityView>(R.id.managerActivityView)?.stopPlayer()
                    }
                    ToastUtil.show(AppCache.getContext(), "已断开该用户的连麦")
                  }, { e ->
                    ToastUtil.show(AppCache.getContext(), e.message)
                    if (index.toString() == ActiveRoomVm.ActiveSeat.seatTypeViewer) {
                      view?.findViewById<ViewerActivityView>(R.id.viewerActivityView)?.stopPlayer()
                    } else if (index.toString() == ActiveRoomVm.ActiveSeat.seatTypeManager) {
                      view?.findViewById<ManagerActivityView>(R.id.managerActivityView)?.stopPlayer()
                    }
                  })
            }
          }
        })
  }

  /**
   * Copies the liver view's measured size into new `RelativeLayout` params for the host, so it
   * only gives real sizes after layout, which the post in `setupContent` ensures.
   */
  private fun updateLayoutParams() {
    val width = requireView()!!.findViewById<LiverActivityView>(R.id.liverActivityView).measuredWidth
    val height = requireView().findViewById<LiverActivityView>(R.id.liverActivityView).measuredHeight
    val params = RelativeLayout.LayoutParams(width, height)
    // A fixed 130dp top margin, converted to pixels for the current density.
    params.topMargin = ScreenUtils.dip2px(context, 130f)
    // The left margin is a fixed fraction of screen width, truncated. For example, a 1080 px wide
    // screen gives 1080 × 0.5638888… = 609.0, so 609.
    params.leftMargin = (ScreenUtils.getScreenW(context) * 0.5638888888888889).toInt()
    this.layoutParamsCallback?.invoke(params)
    // Read after the layout pass, so the bottom value reflects the measured position.
    this.bottomCallback?.invoke(requireView().findViewById<LinearLayout>(R.id.llActiveRoot).bottom)
  }

}
