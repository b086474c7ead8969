/*
 * Runs the anchor's side of a live room on top of RoomFragment, supplying it with anchor-specific
 * view models, header and footer views, and handling for the UI callbacks registered on
 * CallManager, such as the more menu, screenshots, PK, gifts and private chat. Room updates arrive
 * in onRoomUpdate, which stores the session, refreshes the header, mounts an activity or
 * make-friends seat panel and shows a pending task guide. IM messages and the conversation service
 * drive the footer's mail and new-message dots; their listeners are added in setupContent and
 * removed in onDestroyView. Screenshots capture the room background view and draw the given bitmap
 * beneath it.
 */
package com.galmeto.liverroom.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.fenrinor.asbroom.RoomSession
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.ImMsgListener
import com.quararen.mavenexampleproject.userInoom.UserJoinFanGroupView
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bridge.IConversationProvider
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.HaveNewMailMsg
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.BitMapUitls
import com.galmeto.base.widget.LoadingDialog
import com.meldenix.vm.ActivityVmFac
import com.galmeto.commonroom.dialog.LucyRaceDialog
import com.galmeto.commonroom.dialog.TaskGuidanceDialog
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.fragment.RoomFragment
import com.galmeto.commonroom.vm.LinkMicVm
import com.galmeto.commonroom.vm.PkVm
import com.galmeto.commonroom.vm.RoomVm
import com.galmeto.commonroom.widget.FooterView
import com.galmeto.commonroom.widget.HeaderView
import com.galmeto.commonroom.widget.LiverCheckStylePup
import com.galmeto.liverroom.R
import com.galmeto.commonroom.fragment.RoomPrivateChatFragment
import com.galmeto.liverroom.activity.LiverRoomActivity
import com.galmeto.liverroom.active.ActiveRoomControlFragment
import com.galmeto.liverroom.mkfriend.MkfRoomControlFragment
import com.galmeto.commonroom.session.LiveRoomSession
import com.galmeto.liverroom.dialog.MoreDialogFragment
import com.galmeto.liverroom.dialog.ShotRoomDialog
import com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment
import com.galmeto.liverroom.ext.getLiverRoomUiCall
import com.galmeto.liverroom.session.LiverRoomSession
import com.galmeto.liverroom.vm.LiverLinkMicVm
import com.galmeto.liverroom.vm.LiverPkVm
import com.galmeto.liverroom.vm.LiverRoomVm
import com.galmeto.liverroom.widget.HotLevelUpView
import com.galmeto.liverroom.widget.LiverFooterView
import com.galmeto.liverroom.widget.LiverHeaderView

/**
 * Implements ImMsgListener so it can add itself to ImMsgDispatcher.msgListeners and receive IM
 * messages through onMsg.
 */
class LiverRoomFragment : RoomFragment(), ImMsgListener {

    /**
     * Each view model lives in the activity's ViewModelStore and is built by ActivityVmFac from
     * the activity's application and intent extras, so any caller using that store gets the same
     * instance.
     */
    private val roomVmLazy =
        createViewModelLazy(LiverRoomVm::class, { requireActivity().viewModelStore }) {
            requireActivity().run {
                ActivityVmFac(application, intent.extras, this)
            }
        }

    private val pkVmLazy =
        createViewModelLazy(LiverPkVm::class, { requireActivity().viewModelStore }) {
            requireActivity().run {
                ActivityVmFac(application, intent.extras, this)
            }
        }

    private val linkMicVmLazy =
        createViewModelLazy(LiverLinkMicVm::class, { requireActivity().viewModelStore }) {
            requireActivity().run {
                ActivityVmFac(application, intent.extras, this)
            }
        }

    /**
     * These getters call requireActivity on first access, so they throw if read before the
     * fragment is attached.
     */
    val liverRoomVm: LiverRoomVm get() = roomVmLazy.value
    val liverPkVm: LiverPkVm get() = pkVmLazy.value
    val liverLinkMicVm: LiverLinkMicVm get() = linkMicVmLazy.value


    /**
     * The overrides hand the liver-specific view models to the base RoomFragment, so its shared
     * logic acts on them; none of them returns null here.
     */
    override fun getRoomVm(): RoomVm? {
        return liverRoomVm
    }

    override fun getPkVm(): PkVm? {
        return liverPkVm
    }

    override fun getLinkMicVm(): LinkMicVm? {
        return liverLinkMicVm
    }

    /**
     * Header and footer are built on first use and cached on this fragment object, so every later
     * getter call returns the same view instance.
     */
    private val headerLazy = lazy {
        LiverHeaderView(requireContext())
    }
    val liverHeaderView: LiverHeaderView get() = headerLazy.value
    override fun getHeaderView(): HeaderView? {
        return liverHeaderView
    }


    // A missing view is cached as null by the lazy and fails on access
    private val userJoinLazy = lazy {
        view?.findViewById<UserJoinFanGroupView>(R.id.userInRoomView)
    }

    private val userJoinFanGroupView get() = userJoinLazy.value!!
    override fun getFanGroupView(): UserJoinFanGroupView {
        return userJoinFanGroupView
    }

    private val footerLazy = lazy {
        LiverFooterView(requireContext())
    }
    val liverFooterView: LiverFooterView get() = footerLazy.value
    override fun getFooterView(): FooterView {
        return liverFooterView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_liver_live
    }

    /**
     * The footer's beauty icon is the view the base class animates toward.
     */
    override fun getAnimTargetView(): View {
        return liverFooterView.findViewById<ImageView>(R.id.ivBeauty)
    }

    override fun setupContent() {
        super.setupContent()
        // The service is found by route path and cast, so a service of another type throws
        // ClassCastException.
        val conversationService = PRouter.getService("/message/conversation_fragment")
                as IConversationProvider
        // The footer's new-message dot follows the flag the conversation service reports.
        conversationService.setMessageListener { isNew ->
            liverFooterView.setNewPotVisible(isNew)
        }
        // ImMsgDispatcher keeps this fragment in its shared list until onDestroyView removes it,
        // so these two calls must stay paired.
        ImMsgDispatcher.msgListeners.add(this)
        // The answer comes back through mNoReadMailBeanLiveData, which initView observes.
        liverRoomVm.loadNoReadMail()
    }


    /**
     * Only a HaveNewMailMsg for the logged-in user changes the footer tip: the body's uid is
     * turned into a string and compared with the current user's uid, so a body uid of 42 matches
     * only the uid "42". Other message types and null bodies are ignored.
     */
    override fun onMsg(msg: IMsgBean) {
        if (msg is HaveNewMailMsg) {
            val body = msg.msgBody
            if (body != null) {
                if (body.uid.toString().equals(UserInfoManager.getUserInfo()!!.uid)
                    && liverFooterView != null) {
                    liverFooterView.updateNewMailTip(body.isHave_new)
                }
            }
        }
    }

    override fun onTick(time: Int) {
    }

    override fun initView() {
        super.initView()
        // On each hot-rank update the header gets the message and position myinx only when a
        // current rank is present, while the room type is always passed on, as an empty string
        // when null.
        channelMsgVm.hotRankLiveData.observe(this, Observer { parse ->
            if ((parse.data as HotrankModel).current != null) {
                liverHeaderView.onRankUpdate(
                    parse.message,
                    (parse.data as HotrankModel).current.myinx
                )
            }

            liverHeaderView.updateTaskIcon((parse.data as HotrankModel).room_type ?: "")
        })

        // A change of the first-live flag runs the callback set in registerCallManagerEvents,
        // which marks taskGuidePending from the flag's current value.
        liverRoomVm.isFirstLiveLiveData.observe(this, Observer {
            val call = getLiverRoomUiCall(CallManager.uiCall).getFirstLiveCallback()
            call?.invoke()
        })

        // Sets the footer's mail tip from the unread-mail result requested in setupContent.
        liverRoomVm.mNoReadMailBeanLiveData.observe(this, Observer { noReadMailBean ->
            if (liverFooterView != null) {
                liverFooterView.updateNewMailTip(noReadMailBean.isHave_not_read_mail)
            }
        })

        // The xuanxiu panel: the anchor's scores are asked for once the room's info is in (so RoomVm.showXx is set
        // when they come), again when a round ends or the anchor's xuanxiu opens; chip-ins move its counts.
        val xuanxiuPup = requireView().findViewById<LiverCheckStylePup>(R.id.liverCheckStylePup)
        xuanxiuPup.setFragmentManager(childFragmentManager)
        xuanxiuPup.restartCallback = { liverRoomVm.loadAnchorInfo() }
        // Registered as a lifecycle observer so the panel follows this fragment's lifecycle
        // events.
        lifecycle.addObserver(xuanxiuPup)
        channelMsgVm.roomExtraInfoLiveData.observe(viewLifecycleOwner) { liverRoomVm.loadAnchorInfo() }
        liverRoomVm.beautyLiveData.observe(viewLifecycleOwner) {
            // The panel is shown only when RoomVm.showXx is 1 and it is not already visible; the
            // anchor info is bound under the current user's id each time.
            if (RoomVm.showXx == 1 && xuanxiuPup.visibility != View.VISIBLE) xuanxiuPup.show()
            xuanxiuPup.bindAnchorInfo(UserInfoManager.getUserId().toString(), it)
        }
        channelMsgVm.XuanxiuChipinLiveData.observe(viewLifecycleOwner) { xuanxiuPup.updateRoomList(it.roomXuanxiuList) }
        channelMsgVm.XuanxiuAnchorLiveData.observe(viewLifecycleOwner) { liverRoomVm.loadAnchorInfo() }
    }

    /**
     * Detaches the conversation and IM listeners so that they no longer refer to this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val conversationService = PRouter.getService("/message/conversation_fragment")
                as IConversationProvider
        conversationService.setMessageListener(null)
        ImMsgDispatcher.msgListeners.remove(this)
    }

    override fun registerCallManagerEvents() {
        super.registerCallManagerEvents()
        // Opens the private chat for the current session's room; before the first room update the
        // room id passed is null.
        CallManager.uiCall.onPrivateMessage = {
            RoomPrivateChatFragment.newInstance(session?.roomId).show(childFragmentManager, "RoomPrivateChatFragment")
        }
        // A first live shows the task guide over the room page once the live starts (the room's first update).
        getLiverRoomUiCall(CallManager.uiCall).setFirstLiveCallback { taskGuidePending = liverRoomVm.isFirstLiveLiveData.value == true }
        // The level-up view is looked up on each call, so it throws once the fragment has no view
        // or the view lacks that id.
        getLiverRoomUiCall(CallManager.uiCall).setOnHotLevelUp {
            view?.findViewById<HotLevelUpView>(R.id.hotlevelUpView)!!.showLevel(it)
        }

        // The more dialog needs the session, so a click before the first onRoomUpdate throws; the
        // callback's argument decides whether the dialog shows the mail dot.
        getLiverRoomUiCall(CallManager.uiCall).setOnMoreClick {
            MoreDialogFragment.newInstance().run {
                bindLiverRoomSession(this@LiverRoomFragment.session!!)
                showMailPot = it
                show(this@LiverRoomFragment.childFragmentManager, "MoreDialogFragment")
            }
        }
        // The dialog's generate block composes the screenshot, saves it through
        // BitMapUitls.savePhoto and returns the composed bitmap to the dialog; the icon block
        // gives it the footer's more button.
        getLiverRoomUiCall(CallManager.uiCall).setOnScreenShot { itBitmap, params ->

            ShotRoomDialog().apply {
                setGenerateBlock {
                    val bitmap = composeBitmap(itBitmap, params)
                    BitMapUitls.savePhoto(bitmap)
                    bitmap
                }
                setIconBlock {
                    liverFooterView.findViewById<ImageView>(R.id.ivMore)
                }
                show(this@LiverRoomFragment.childFragmentManager)
            }

        }

        // The opponent chosen in the selection dialog is passed straight to liverPkVm.requestPk.
        getLiverRoomUiCall(CallManager.uiCall).setOnPkSelect {
            PKSelectDialogFragment().apply {
                setListener {
                    liverPkVm.requestPk(it)
                }
                show(this@LiverRoomFragment.childFragmentManager)
            }
        }

        // On confirmation the PK with the current pkId is ended through RoomReposity; the request
        // is subscribed with no handlers, so its result is not observed here. This dialog and the
        // gift dialogs use parentFragmentManager, while the other dialogs use the child manager.
        getLiverRoomUiCall(CallManager.uiCall).setOnPkClose {
            CommonTipDialog.newInstance(
                "提示",
                "确认关闭PK?",
                true,
                "确定"
            ).apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                            .pkAgainEndPk(liverPkVm.pkId).subscribe()
                    }
                })
            }.show(parentFragmentManager)
        }

        // The out-of-room gift dialog comes from the routed gift service, opened with argument 0.
        getLiverRoomUiCall(CallManager.uiCall).setOnGiftClick {
            (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                .newGiftDialog(0).show(parentFragmentManager)
        }
        CallManager.uiCall.commonRoomUiCall().onActive = {
            LucyRaceDialog().show(parentFragmentManager)
        }
        // Same dialog, also passing 1 and the GIFT_MAOTAI value converted to Int.
        getLiverRoomUiCall(CallManager.uiCall).setOnMaotaiGiftClick {
            (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                .newGiftDialog(0, 1, ConstantCacha.GIFT_MAOTAI.toInt()).show(parentFragmentManager)
        }
        // A ticket event from the channel makes the gift service refresh.
        channelMsgVm.tsTicketListener = {
            (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                .refreshTs()
        }

    }

    /**
     * Set only by onRoomUpdate, so it is null until the first room update.
     */
    private var session: LiverRoomSession? = null
    /**
     * Set by the first-live callback and cleared once the guide is shown, so one pending flag
     * yields one guide.
     */
    private var taskGuidePending = false

    /**
     * The session is always a LiverRoomSession here; any other type throws ClassCastException at
     * the cast.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        session = (roomSession as LiverRoomSession)
        // The current time is divided to seconds to match expireDoubleLevel, so the header gets
        // the seconds left, e.g. expiry 1000 and now 940 gives 60; an expired value gives a
        // negative number.
        val expireDoubleLevel = session!!.entenModel!!.expireDoubleLevel
        val time = System.currentTimeMillis() / 1000
        liverHeaderView.addDoubleLevelTime(expireDoubleLevel - time)
        // Queued on the header's message queue, so the fan name is set after this update returns.
        liverHeaderView.post {
            updateFansName()
        }

        super.onRoomUpdate(roomSession)
        // Mounts the seat panel for the room's mode if one is not already present.
        showRoomKindControl(roomSession.mode)
        if (taskGuidePending) {
            taskGuidePending = false
            TaskGuidanceDialog().show(childFragmentManager)
        }
        // The footer's PK area is hidden while the room is preparing, playing or ready; in other
        // states its visibility is left as it was.
        if (roomSession.isPreparing || roomSession.isPlaying() || roomSession.isReady) {
            liverFooterView.setPkRootVisible(false)
        }
    }

    /** An activity room or a make-friends room shows its seats over the room page, once. */
    private fun showRoomKindControl(mode: Int) {
        // Once a fragment sits in flRoomKind nothing more is added, even if a later update carries
        // another mode.
        if (childFragmentManager.findFragmentById(R.id.flRoomKind) != null) return
        val control = when (mode) {
            LiveRoomSession.activeState -> ActiveRoomControlFragment()
            LiveRoomSession.mkfState -> MkfRoomControlFragment()
            else -> return
        }
        // Committed synchronously so the next update's findFragmentById already sees it, and
        // without an exception if state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.flRoomKind, control).commitNowAllowingStateLoss()
    }

    private fun updateFansName() {
        liverHeaderView.findViewById<TextView>(R.id.tv_reallove)
            .text = session?.entenModel?.fansName
    }

    /**
     * Uses a shared LoadingDialog instance, shown over the host activity.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            LoadingDialog.getInstance().showLoadingDialog(activity)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    override fun clearViewCache() {

    }

    /**
     * The background is the rlback view of LiverRoomActivity, so any other host activity makes the
     * cast throw. Without params the overlay is fitted to the whole capture; with params it is
     * first fitted to the params' width and height, then placed.
     */
    private fun composeBitmap(bitmap: Bitmap, params: RelativeLayout.LayoutParams?): Bitmap {
        val activity = activity as LiverRoomActivity
        var capture = captureView(
            activity,
            activity.findViewById<ConstraintLayout>(R.id.rlback)
        )!!

        if (params == null) {
            capture = drawOverlay(capture, bitmap, null)
        } else {
            val target = scaleBitmap(bitmap, params.width, params.height)!!
            capture = drawOverlay(capture, target, params)
        }
        return capture
    }

    private fun drawOverlay(
        bg: Bitmap,
        bitmap: Bitmap,
        params: RelativeLayout.LayoutParams?
    ): Bitmap {

        // The result has the background's size, and drawColor(0) clears it to transparent before
        // anything is drawn.
        val target = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)
        canvas.drawColor(0)
        if (params == null) {
            // Without params the overlay is fitted inside the background's size, keeping its
            // aspect ratio, and drawn from the top-left corner.
            val temp = scaleBitmap(bitmap, bg.width, bg.height)!!
            canvas.drawBitmap(temp, 0f, 0f,null)
        } else {
            // The overlay starts at leftMargin and is centred vertically in the params box:
            // topMargin 100, box height 200 and bitmap height 150 give a top of 100 - (150 - 200)
            // / 2 = 125.
            canvas.drawBitmap(
                bitmap,
                params.leftMargin.toFloat(),
                params.topMargin - (bitmap.height - params.height) / 2f,
                null
            )
        }
        // The capture is drawn last, so it covers the overlay except where the capture is
        // transparent.
        canvas.drawBitmap(bg, 0f, 0f, null)

        canvas.save()
        canvas.restore()

        return target
    }

    /**
     * Uses the smaller of the two ratios, so the result fits inside width by height with the same
     * aspect: 1000x500 into 400x400 gives scales 0.4 and 0.8, so 0.4 and a 400x200 bitmap. A null
     * source returns null.
     */
    private fun scaleBitmap(source: Bitmap?, width: Int, height: Int): Bitmap? {
        if (null == source) {
            return null
        }
        //获得图片的宽高
        val sWidth = source.width
        val sHeight = source.height
        val matrix = Matrix()
        val scaleW = width.toFloat() / sWidth
        val scaleH = height.toFloat() / sHeight
        val scale = scaleW.coerceAtMost(scaleH)
        matrix.postScale(scale, scale)
        val temp = Bitmap.createBitmap(source, 0, 0, sWidth, sHeight, matrix, true)
        return temp
    }

    private fun captureView(activity: Activity, view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        var bitmap: Bitmap? = null
        // On API 26 and above, PixelCopy copies the window region that the view covers, from its
        // window position to that position plus its size, into a bitmap of the view's size.
        if (Build.VERSION.SDK_INT >= 26) {
            val rect = IntArray(2)
            view.getLocationInWindow(rect)
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888, true)
            PixelCopy.request(
                activity.window,
                Rect(
                    rect[0],
                    rect[1],
                    rect[0] + view.width,
                    rect[1] + view.height
                ),
                bitmap
            ,{

            }, Handler(Looper.getMainLooper()))
            return bitmap
        } else {
            // Below API 26 the drawing cache is used: the view is measured exactly at its current
            // size and laid out at its x and y before the cache is read.
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            if (Build.VERSION.SDK_INT >= 11) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        view.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        view.height,
                        View.MeasureSpec.EXACTLY
                    )
                )
                // 调用Layout布局
                view.layout(
                    view.x.toInt(),
                    view.y.toInt(),
                    view.x.toInt() + view.measuredWidth,
                    view.y.toInt() + view.measuredHeight
                )
            } else {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                // 调用Layout布局
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
        }
        // Only the pre-26 path reaches here; the cache is copied at the measured size, then
        // disabled and destroyed so the view does not keep it.
        bitmap = Bitmap.createBitmap(
            view.drawingCache,
            0,
            0,
            view.measuredWidth,
            view.measuredHeight
        )
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()
        return bitmap
    }
}
