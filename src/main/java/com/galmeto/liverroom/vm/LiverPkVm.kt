/*
 * Runs the anchor's side of a PK between two live rooms on top of PkVm. initData registers
 * handlers on msgListener by action code: an incoming request is either declined or shown in a
 * receive dialog, accept messages close the start dialog and ask RoomReposity to mix streams, and
 * reject or error messages close both dialogs. requestPk and invitePk send requests, and requestPk
 * opens the start dialog once the server returns a pk id. The dialog fields and pkId are shared by
 * these handlers, while pkInfo feeds endPk and startMix, which cancel or start the mixed stream
 * and notify pkStatusMonitors.
 */
package com.galmeto.liverroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.MixpkstreamBean
import com.galmeto.base.bean.PKLiveAnchorBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.PKErrorMsgNew
import com.galmeto.base.helper.im.imnew.im.PKRejectMsgNew
import com.galmeto.base.helper.im.imnew.im.PkAcceptAgainMsgNew
import com.galmeto.base.helper.im.imnew.im.PkAcceptMsgNew
import com.galmeto.base.helper.im.imnew.im.PkReqMsgNew
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.commonroom.vm.PkVm
import com.galmeto.liverroom.dialog.pk.ReceivePKDialogFragment
import com.galmeto.liverroom.dialog.pk.StartPKDialogFragment

class LiverPkVm(application: Application, bundle: Bundle?) : PkVm(application, bundle) {

    /**
     * Holds the most recently created start dialog so that the accept, reject and error handlers
     * can dismiss it, but only while it is resumed.
     */
    private var startPkFragment: StartPKDialogFragment? = null
    /**
     * Holds the most recently shown receive dialog so that the reject and error handlers can close
     * it.
     */
    private var receivePkFragment: ReceivePKDialogFragment? = null
    /**
     * Last known pk id, written by the receive dialog's positive click and by the 90004 and 90017
     * handlers, and sent as the previous id by invitePk.
     */
    var pkId: String = ""
    /**
     * Read by endPk and startMix for the pk id, peer uid and old pk id; a fresh instance has only
     * empty strings, so endPk sends no cancel.
     */
    protected var pkInfo = PkInfoBeen()
    /**
     * Handlers are registered after super.initData, so the action codes 90003, 90004, 90017, 90005
     * and 90007 are handled here once this runs.
     */
    override fun initData() {
        super.initData()
        // Incoming PK invitation: rejected automatically while the anchor is busy
        msgListener.putActionHandler("90003") a@{ msg: PkReqMsgNew? ->
            if (LivingRoomManager.getRole() != RoleType.type_room_owner) {
                // Only the room owner answers invitations, and other roles send no decline either.
                return@a
            }
            // If the session is missing or is not a LiveRoomSession, the message is dropped
            // without a reply.
            val session =
                LivingRoomManager.getSession() as LiveRoomSession? ?: return@a
            // A preparing session rejects every invitation, even a repeat one (is_pkAgain == 1).
            // Each busy case sends the same responsePK reply and returns before any dialog is
            // created.
            if (session.isPreparing) {
                // The decline needs old_pk_id, and a null message or id throws at the !! here
                // before any request is sent.
                ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                    .responsePK(
                        "${UserInfoManager.getUserId()}",
                        "${msg?.paramBeen?.pk_id}",
                        2,
                        0,
                        msg?.paramBeen?.old_pk_id!!
                    )
                    .subscribe()
                LogUtil.e("对方当前正在活动房中")
                return@a
            }
            // A repeat invitation (is_pkAgain == 1) skips this check and the hidden-session
            // check below, so it can still reach the dialog while a PK is active.
            if ((msg?.paramBeen?.is_pkAgain == null ||
                        msg?.paramBeen?.is_pkAgain != 1) &&
                pkActive
            ) {
                ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                    .responsePK(
                        "${UserInfoManager.getUserId()}",
                        "${msg?.paramBeen?.pk_id}",
                        2,
                        0,
                        msg?.paramBeen?.old_pk_id!!
                    )
                    .subscribe()
                LogUtil.e("对方当前正在PK中")
                return@a
            }

            // A hidden session sends the same decline as the two checks above, for a first
            // invitation only.
            if ((msg?.paramBeen?.is_pkAgain == null ||
                        msg?.paramBeen?.is_pkAgain != 1) &&
                session.isHidden
            ) {
                ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                    .responsePK(
                        "${UserInfoManager.getUserId()}",
                        "${msg?.paramBeen?.pk_id}",
                        2,
                        0,
                        msg?.paramBeen?.old_pk_id!!
                    )
                    .subscribe()
                LogUtil.e("对方当前正在连麦中")
                return@a
            }
            // With no fragment manager available, the invitation is neither shown nor declined.
            val fragmentManager = fragmentManagerProvider?.invoke() ?: return@a
            receivePkFragment = ReceivePKDialogFragment()
            receivePkFragment?.setPKInfo(
                msg?.paramBeen?.suid,
                msg?.paramBeen?.send_nickname,
                msg?.paramBeen?.send_avatar,
                msg?.paramBeen?.request_time!!,

                )
            receivePkFragment?.setPKIds(msg?.paramBeen?.pk_id, msg?.paramBeen?.old_pk_id)
            // Auto-accept is true only when is_pkAgain is exactly 1, so null, 0 or 2 leave the
            // choice to the user.
            receivePkFragment?.setAutoAccept(msg?.paramBeen?.is_pkAgain != null &&
                    msg?.paramBeen?.is_pkAgain == 1)
            receivePkFragment?.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    // pkId is updated only on a positive click, so a dismissed dialog leaves the
                    // previous id in place.
                    pkId = msg?.paramBeen?.pk_id ?: ""
                }
            })
            receivePkFragment?.show(fragmentManager)

        }
        // Peer accepted the PK request
        msgListener.putActionHandler("90004") a@{ it: PkAcceptMsgNew? ->
            startPkFragment?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
            // This throws when pk_id or old_pk_id is missing, and old_pk_id must also parse as an
            // Int, so "12" passes while "abc" throws.
            pkId = it?.paramBeen?.pk_id!!
            // This differs from the 90017 handler only in the fourth argument, 0 here and 1 for a
            // repeated request.
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .sureToMix(
                    UserInfoManager.getUserInfo()!!.uid,
                    it?.paramBeen?.pk_id ?: "",
                    1,
                    0, it?.paramBeen?.old_pk_id!!.toInt()
                )
                .subscribe()
        }
        // Peer accepted a repeated PK request
        msgListener.putActionHandler("90017") a@{ it: PkAcceptAgainMsgNew? ->
            startPkFragment?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
            pkId = it?.paramBeen?.pk_id!!
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .sureToMix(
                    UserInfoManager.getUserInfo()!!.uid,
                    it?.paramBeen?.pk_id ?: "",
                    1,
                    1, it?.paramBeen?.old_pk_id!!.toInt()
                )
                .subscribe()
        }
        // The peer's message text is shown as a toast, monitors are told the PK stopped, and then
        // both dialogs are closed.
        msgListener.putActionHandler("90005") a@{ it: PKRejectMsgNew ->
            it.paramBeen?.context?.asToast()
            notifyPkEnded()
            startPkFragment?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
            receivePkFragment?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
        }
        // An error only closes the dialogs; it neither notifies the monitors nor clears pkId.
        msgListener.putActionHandler("90007") a@{ _: PKErrorMsgNew? ->
            receivePkFragment?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
            startPkFragment?.apply {
                if (isResumed) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Each registered monitor gets onPkStopped in list order.
     */
    fun notifyPkEnded() {
        pkStatusMonitors.forEach {
            it.onPkStopped()
        }
    }

    /**
     * Each monitor is handed the pk id through onPkRplayUrl once the stream mix succeeds.
     */
    private fun notifyPkStarted(pkId: String) {
        pkStatusMonitors.forEach {
            it.onPkRplayUrl(pkId)
        }
    }

    override fun endPk() {
        // The cancel request is sent only when pkInfo.pkId is non-empty, and the base endPk runs
        // in either case.
        if (!TextUtils.isEmpty(pkInfo.pkId)) {
            ReposityManager.getInstance().getReposity(RoomReposity::class.java).mixpkstream(
                "cancel",
                LivingRoomManager.getSession()?.title ?: "",
                pkInfo.peerUid,
                2
            ).subscribe()
        }
        super.endPk()
    }


    @SuppressLint("CheckResult")
    fun requestPk(pkLiveAnchorBean: PKLiveAnchorBean) {
        // Mode 0 with previous id "0" marks a fresh request, unlike invitePk, which sends mode 1
        // with the current pkId.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .sendPKRequestNew(
                "${LivingRoomManager.getSession()?.ownerId ?: ""}",
                pkLiveAnchorBean.uid,
                0,
                "0"

            )
            .subscribe(
                {
                    startPkFragment = StartPKDialogFragment()
                    // The server's pk_id and request_time go into the dialog together with the
                    // chosen anchor.
                    startPkFragment!!.setPkParams(
                        pkLiveAnchorBean, it.pk_id, it.request_time
                    )
                    // Unlike the 90003 handler, a missing provider or fragment manager throws here
                    // instead of skipping the dialog.
                    startPkFragment!!.show(fragmentManagerProvider!!.invoke()!!)
                },
                {
                    // A failed request shows only the error message, and no dialog is created.
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun invitePk(peerid: String) {
        // With pkId still empty, the previous id sent is an empty string, and success needs no
        // local action.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .sendPKRequestNew(
                "${LivingRoomManager.getSession()?.ownerId ?: ""}",
                peerid,
                1,
                pkId
            )
            .subscribe(
                {
                },
                {
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    private fun startMix() {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .mixpkstream(
                "start",
                LivingRoomManager.getSession()?.ownerId ?: "",
                pkInfo.peerUid,
                1
            )
            .subscribe(
                {
                    kotlin.run {
                        // Element 1 of the response is turned back into text and parsed, and code
                        // 0 counts as success, so code 0 notifies the monitors while any other
                        // code, for example 3, tears the PK down.
                        if (JsonUtil.fromJson<MixpkstreamBean>(
                                it[1].toString(),
                                MixpkstreamBean::class.java
                            ).code == 0
                        ) {
                            notifyPkStarted(pkInfo.pkId)
                        } else {
                            // The server is told to end the PK before the local endPk runs.
                            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                                .endPKRequest(
                                    UserInfoManager.getUserInfo()!!.uid,
                                    "0",
                                    pkInfo.peerUid,
                                    pkInfo.oldPkId
                                )
                                .subscribe()
                            // endPk can also send a mixpkstream cancel here, but only if
                            // pkInfo.pkId is set.
                            endPk()
                            "混流失败".asToast()
                        }
                    }


                },
                {
                    // A transport failure gets the same teardown as a non-zero code, plus a stack
                    // trace and the error text as a toast.
                    ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                        .endPKRequest(
                            UserInfoManager.getUserInfo()!!.uid,
                            "0",
                            pkInfo.peerUid,
                            pkInfo.oldPkId
                        )
                        .subscribe()
                    endPk()
                    it.printStackTrace()
                    it.message?.asToast()
                }
            )
    }

    /**
     * A plain mutable holder whose fields all default to empty or false.
     */
    class PkInfoBeen() {
        var pkId: String = ""
        var peerUid: String = ""
        var pkRoomId: String = ""
        var pkStreamId: String = ""
        var oldPkId: String = ""
        var mixStarted = false
    }
}
