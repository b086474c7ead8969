/*
 * Drives a live-room header strip: anchor avatar, ID and medal, guard avatar, shell total,
 * online-member row, coin progress, a timed banner with countdown, and a PK rank badge. The
 * constructor registers the view with LivingRoomManager, inflates the subclass layout and wires
 * clicks. Room callbacks then drive it: onRoomUpdate stores the LiveRoomSession and binds anchor
 * info and members, onRoomLeave clears them, and onRoomDetach unregisters. Clicks go to callbacks
 * on CallManager.instance.uiCall.roomCall rather than being handled here. After expandInfo, two
 * AnimatorSets built by setupAnimators restart each other to cross-fade llMyCoin and
 * coinProcessView2.
 */
package com.galmeto.commonroom.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.anim.SimpleAnimatorListener
import com.galmeto.base.bean.ChristmasBean
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.commonroom.R
import com.galmeto.commonroom.adapter.MemberAdapter
import com.galmeto.commonroom.call.CallManager
import com.galmeto.commonroom.dialog.GuardDialog
import com.galmeto.commonroom.dialog.HotRankPop
import com.galmeto.commonroom.session.LiveRoomSession

import java.util.ArrayList

/**
 * Subclasses supply the layout through getLayoutId and implement onUidReceived. That layout must
 * contain every view id looked up here, because the findViewById results are used directly and a
 * missing id fails with a NullPointerException at the first call.
 */
@NBSInstrumented
abstract class HeaderView : FrameLayout,View.OnClickListener,RoomStatusMonitor {
    /**
     * Resets the anchor, guard and shell views to empty and hides the member row. The row stays
     * hidden until the next onRoomUpdate makes it visible again.
     */
    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
        findViewById<SimpleWebpView>(R.id.ivAnchorMask).stop()
        findViewById<SimpleWebpView>(R.id.ivAnchorMask).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.ivHeadImg).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tvAnchorId).text = ""
        findViewById<ImageView>(R.id.iv_guard_avatar).setImageResource(R.drawable.room_icon_profile_guard_fag_none)
        findViewById<TextView>(R.id.tvMyCoins).text = ""
        // memberList is the list handed to MemberAdapter in setupMemberList. It is emptied in
        // place and then the adapter is notified.
        memberList.clear()
        memberAdapter?.notifyDataSetChanged()


        findViewById<RecyclerView>(R.id.rv_grid_online).setVisibility(View.GONE)
    }

    /**
     * Does nothing on entry; all binding waits for onRoomUpdate.
     */
    override fun onRoomEnter(roomSession: RoomSession) {

    }

    /**
     * The cast assumes every session delivered here is a LiveRoomSession; any other RoomSession
     * type throws ClassCastException. The session is stored first because bindAnchorInfo and
     * setupMemberList read it through getLiveRoomSession.
     */
    override fun onRoomUpdate(roomSession: RoomSession) {
        setLiveRoomSession(roomSession as LiveRoomSession)
        super.onRoomUpdate(roomSession)

        bindAnchorInfo()
        setupMemberList()

        findViewById<RecyclerView>(R.id.rv_grid_online).setVisibility(View.VISIBLE)
    }

    /**
     * Removes the monitor registered in the constructor and hides both coin progress views. Anchor
     * and member views are left unchanged.
     */
    override fun onRoomDetach() {
        LivingRoomManager.removeMonitor(this)
        findViewById<CoinProcessView>(R.id.coinProcessView).setVisibility(View.GONE)
        findViewById<CoinProcessView>(R.id.coinProcessView2).setVisibility(View.GONE)
    }
    fun setLiveRoomSession(session: LiveRoomSession) {
        this.session = session
    }

    /**
     * lateinit, so getLiveRoomSession and every click that reads the host throw
     * UninitializedPropertyAccessException until onRoomUpdate or setLiveRoomSession has run.
     */
    private lateinit var session: LiveRoomSession



     fun getLiveRoomSession():LiveRoomSession{
        return session
    }

    private var guardWeek: GuardWeek? = null


    fun setGuardWeek(guardWeek: GuardWeek?) {
        this.guardWeek = guardWeek
    }

    fun getGuardWeek(): GuardWeek? {
        return guardWeek
    }

    private var hotRankPop: HotRankPop? = null

     fun setHotRankPop(hotRankPop: HotRankPop?) {
        this.hotRankPop = hotRankPop
    }

     fun getHotRankPop(): HotRankPop? {
        return hotRankPop
    }

    private var rankLevel: Int = 0


    fun setRankLevel(rankLevel: Int) {
        this.rankLevel = rankLevel
    }

    fun getRankLevel(): Int {
        return rankLevel
    }

    /**
     * Called from the constructor through inflateContent. It therefore runs before a subclass's
     * own properties are initialised and should return a fixed layout resource.
     */
    abstract fun getLayoutId(): Int


    fun setCountDownTimer(timer: ActivityTimeCount?) {
        this.countDownTimer = timer
    }

    fun getCountDownTimer(): ActivityTimeCount? {
        return countDownTimer
    }



    fun handleToggle(toggle: Boolean) {

    }
    private var memberAdapter: MemberAdapter? = null
    /**
     * Holds the running banner countdown so showChristmasBanner can cancel it before starting
     * another; ActivityTimeCount.onFinish sets it back to null.
     */
    private var countDownTimer: ActivityTimeCount? = null
    private var coinCount = 0
    private var watchCount = 0
    /**
     * Last total written to tvMyCoins. updateShellTotalForDay compares against it so that, within
     * one day, only a larger total replaces the display.
     */
    private var shellTotal: Double = 0.toDouble()
    /**
     * Set true by the unfinished branch of showCoinProgress. expandInfo reads it to decide whether
     * to show coinProcessView2 and start the fade loop.
     */
    private var coinProcessVisible = false
    private val memberList = ArrayList<MamberModel>()
    /**
     * Day key that shellTotal belongs to; an empty string means no day has been seen yet.
     */
    private var currentDay: String = ""



    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Registered before inflation; onRoomDetach is the call that removes it.
        LivingRoomManager.addMonitor(this)
        inflateContent()

        findViewById<ImageView>(R.id.ivHeadImg).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_guard).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llMyCoin).setOnClickListener(this)
        findViewById<SimpleWebpView>(R.id.webp_task).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWatchNum).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reallove).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivExpand).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivShou).setOnClickListener(this)



    }

    /**
     * Passing this as the root attaches the inflated views as children, which is what lets the
     * later findViewById calls in this class find them.
     */
    private fun inflateContent() {
        FrameLayout.inflate(context, getLayoutId(), this)
    }





    fun setCoinCount(coinCount: Int) {
        this.coinCount = coinCount
    }

     fun getCoinCount(): Int {
        return coinCount
    }

     fun setWatchCount( watchCount: Int) {
        this.watchCount = watchCount
    }

    fun getWatchCount(): Int {
        return watchCount
    }


    /**
     * ivHeadImg takes this header's own visibility, undoing the GONE set by onRoomLeave. The
     * avatar URL is null when liveModel or its host is missing.
     */
    private fun bindAnchorInfo() {
        findViewById<ImageView>(R.id.ivHeadImg).setVisibility(visibility)
        ImageLoader.with(context)
            .url(if (getLiveRoomSession().liveModel == null || getLiveRoomSession().liveModel?.getHost() == null) null else getLiveRoomSession().liveModel?.getHost()?.getAvatar())
            .transform(CircleCrop() as BitmapTransformation)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(findViewById<ImageView>(R.id.ivHeadImg))
        // A host uid of "123" gives "ID:123"; a missing host passes null, which String.format
        // prints as "ID:null".
        findViewById<TextView>(R.id.tvAnchorId).text = String.format(
            "ID:%s",
            if (getLiveRoomSession().liveModel == null || getLiveRoomSession().liveModel?.getHost() == null) null else getLiveRoomSession().liveModel?.getHost()?.getUid()
        )
        // The medal view is shown and auto-played only for a non-empty image URL; otherwise it is
        // hidden.
        if (!TextUtils.isEmpty(getLiveRoomSession().liveModel?.getOnMedalImg())) {
            findViewById<SimpleWebpView>(R.id.ivAnchorMask).setVisibility(View.VISIBLE)
            findViewById<SimpleWebpView>(R.id.ivAnchorMask).loadNet(getLiveRoomSession().liveModel?.getOnMedalImg())
            findViewById<SimpleWebpView>(R.id.ivAnchorMask).autoPlay = true
        } else {
            findViewById<SimpleWebpView>(R.id.ivAnchorMask).setVisibility(View.GONE)
        }

        // Seeds the shell display and shellTotal from entenModel without any day check. The !!
        // throws if entenModel or its shell value is null.
        updateShellTotal(
            getLiveRoomSession().entenModel?.getGifShellValue()?.toDouble()!!
        )

        // Rebuilds both animator sets on every bind, replacing the previous ones.
        setupAnimators()

    }



    /**
     * Uses a horizontal LinearLayoutManager despite the local name, and builds a fresh adapter
     * over memberList on each call.
     */
    private fun setupMemberList() {
        val gridLayoutManager = LinearLayoutManager(context)
        gridLayoutManager.orientation= RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_grid_online).setLayoutManager(gridLayoutManager)
        memberAdapter = MemberAdapter(R.layout.item_member_list, memberList)
        findViewById<RecyclerView>(R.id.rv_grid_online).adapter = memberAdapter
        memberAdapter?.notifyDataSetChanged()

        memberAdapter?.setOnItemClickListener { adapter, view1, position ->
            LogUtil.d("onItemClick-headAvatar--->" + position)
            // A negative position is ignored. Otherwise the member's uid goes to onUserClick, and
            // nothing happens if that callback is unset.
            if (position < 0) return@setOnItemClickListener
            val uid = memberList[position].uid
            CallManager.instance.uiCall.roomCall.onUserClick?.invoke(uid)
        }
    }

    /**
     * Not called anywhere in this class.
     */
    abstract fun onUidReceived(param: String)


    /**
     * Stores the value that the rl_guard click needs before it can build GuardDialog. An empty
     * avatar shows the default guard icon directly instead of going through ImageLoader.
     */
    fun setGuardWeekInfo(guardWeek: GuardWeek) {
        this.guardWeek = guardWeek

        if (!TextUtils.isEmpty(guardWeek.avatar)) {
            ImageLoader.with(context)
                .url(guardWeek.avatar)
                .transform(CircleCrop() as BitmapTransformation)
                .placeholder(R.drawable.room_icon_profile_guard_fag_none)
                .error(R.drawable.room_icon_profile_guard_fag_none)
                .into(findViewById<ImageView>(R.id.iv_guard_avatar))
        } else {
            findViewById<ImageView>(R.id.iv_guard_avatar).setImageResource(R.drawable.room_icon_profile_guard_fag_none)
        }


    }

    /**
     * Replaces the row's contents with the new list; an empty list leaves the row empty.
     * Subclasses may override.
     */
    open fun updateMemberList(newMemberList: List<MamberModel>) {
        memberList.clear()
        if (!newMemberList.isEmpty()) memberList.addAll(newMemberList)
        memberAdapter?.notifyDataSetChanged()
    }

    fun setCoinProcessVisible(visible: Boolean) {
        this.coinProcessVisible = visible
    }



    fun getCoinProcessVisible(): Boolean {
        return coinProcessVisible
    }




    /**
     * When finished, the progress bar is hidden and tvGoldNum shows the coin count, e.g. coin=5
     * gives "收到:5个". Otherwise both progress views get cur/total. coinProcessView2 is updated even
     * while hidden, so it is current when expandInfo reveals it.
     */
    open fun showCoinProgress(cur: Int, total: Int, coin: Int, finished: Boolean) {
        if (finished) {
            findViewById<CoinProcessView>(R.id.coinProcessView).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tvGoldNum).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvGoldNum).text = "收到:${coin}个"
        } else {
            findViewById<CoinProcessView>(R.id.coinProcessView).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvGoldNum).setVisibility(View.GONE)
            findViewById<CoinProcessView>(R.id.coinProcessView).updateProgress(cur, total)
            findViewById<CoinProcessView>(R.id.coinProcessView2).updateProgress(cur, total)
            coinProcessVisible = true
        }
    }



    /**
     * Writes the formatted total and records it in shellTotal unconditionally; currentDay is left
     * untouched.
     */
    open fun updateShellTotal(total: Double) {
        LogUtil.d("shell 共计--> $total")
        findViewById<TextView>(R.id.tvMyCoins).text = Utility.numformatTwoDecimals(total.toDouble())
        shellTotal = total
    }



    fun setCurrentDay(day: String) {
        this.currentDay = day
    }

    fun getCurrentDay(): String {
        return currentDay
    }

    /**
     * Trace: currentDay "", shellTotal 0. ("d1", 10) adopts d1 and shows 10. A later ("d1", 8) is
     * ignored because 8 is not above 10. ("d2", 3) switches to d2 and shows 3 even though it is
     * smaller. An empty day falls back to updateShellTotal.
     */
    open fun updateShellTotalForDay(total: Double, day: String) {
        LogUtil.d("shell 共计--> $total")
        if (TextUtils.isEmpty(day)) {
            updateShellTotal(total)
            return
        }
        if (TextUtils.isEmpty(currentDay)) {
            currentDay = day
        }
        if (currentDay == day) {
            if (total > shellTotal) {
                findViewById<TextView>(R.id.tvMyCoins).text = Utility.numformatTwoDecimals(total.toDouble())
                shellTotal = total
            }

        } else {
            currentDay = day
            findViewById<TextView>(R.id.tvMyCoins).text = Utility.numformatTwoDecimals(total.toDouble())
            shellTotal = total
        }
    }


    /**
     * Removes every entry with a matching uid, then notifies the adapter once. An empty list
     * returns without notifying.
     */
    fun removeMemberByUid(uid: String) {
        if (memberList.size > 0) {
            // iterate backwards so removals do not shift the remaining indices
            for (i in memberList.size - 1 downTo 0) {
                if (uid == memberList.get(i).uid) {
                    memberList.removeAt(i)
                }
            }
            memberAdapter?.notifyDataSetChanged()
        }
    }



    /**
     * expire_time is compared as epoch seconds against the current time in seconds; a non-numeric
     * value makes parseLong throw NumberFormatException. An empty expire_time hides both the
     * banner and the countdown.
     */
    fun showChristmasBanner(data: ChristmasBean) {
        if (!TextUtils.isEmpty(data.expire_time)) {
            val currentTime = System.currentTimeMillis() / 1000
            if (currentTime < java.lang.Long.parseLong(data.expire_time)) {
                // An ended event keeps the banner visible but shows no countdown.
                if (data.isIs_end) {
                    findViewById<TextView>(R.id.tvCountDown).setVisibility(View.GONE)
                } else {//倒计时
                    findViewById<TextView>(R.id.tvCountDown).setVisibility(View.VISIBLE)
                    // Example: expiry 90 s from now gives diff=90, so the timer runs 90,000 ms and
                    // ticks every 1,000 ms.
                    val diff = java.lang.Long.parseLong(data.expire_time) - currentTime
                    // Cancels the previous timer first so that two timers never write tvCountDown
                    // at once.
                    countDownTimer?.cancel()
                    countDownTimer = ActivityTimeCount(diff * 1000, 1000)
                    countDownTimer!!.start()
                }

                data.isShowing = true
                findViewById<SimpleWebpView>(R.id.ivChristmas).setVisibility(View.VISIBLE)
                findViewById<SimpleWebpView>(R.id.ivChristmas).loadNet(data.img)
                findViewById<SimpleWebpView>(R.id.ivChristmas).autoPlay = true
                // Clicking the banner opens the "/web/web" route. The WebTransportModel is carried
                // under "web_url_model" and tagged with the anchor uid.
                findViewById<SimpleWebpView>(R.id.ivChristmas).setOnClickListener {
                    val model = WebTransportModel()
                    model.url = data.getHref()
                    model.title = data.getTitle()
                    model.auid = getLiveRoomSession().getAnchorUid()
                    val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model)
                    PRouter.navigate(context, postcard)
                }
            } else {
                findViewById<SimpleWebpView>(R.id.ivChristmas).setVisibility(View.GONE)
                data.isShowing = true
                findViewById<TextView>(R.id.tvCountDown).setVisibility(View.GONE)
            }
        } else {
            data.isShowing = false
            findViewById<SimpleWebpView>(R.id.ivChristmas).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tvCountDown).setVisibility(View.GONE)
        }
    }

    /**
     * An inner class, so its callbacks reach the header's views and its countDownTimer field
     * directly.
     */
    inner class ActivityTimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Shows whole seconds remaining: 65,400 ms passes 65 to secToTime.
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tvCountDown).setText(
                Utility.secToTime(
                    (millisUntilFinished / 1000).toInt()
                )
            )
        }

        /**
         * On expiry, hides the banner and countdown and clears the field so the next
         * showChristmasBanner starts clean.
         */
        override fun onFinish() {
            findViewById<SimpleWebpView>(R.id.ivChristmas).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tvCountDown).setVisibility(View.GONE)
            countDownTimer = null
        }

    }

    /**
     * Returns early only when the current session reports the PK level as hidden; a null session
     * continues. "1" to "6" map to badge drawables. Any other value, such as "0" or "", leaves -1,
     * which no drawable id can be, and hides the badge.
     */
    fun setPkLevel(level: String) {
        val currentSession = LivingRoomManager.getSession() as LiveRoomSession?
        if (currentSession?.isPkLevelHidden() == true) return
        var rankLevelRes = -1
        when (level) {
            "1" -> rankLevelRes = R.drawable.pk_btn_rank_bronze
            "2" -> rankLevelRes = R.drawable.pk_btn_rank_silver
            "3" -> rankLevelRes = R.drawable.pk_btn_rank_gold
            "4" -> rankLevelRes = R.drawable.pk_btn_rank_platinum
            "5" -> rankLevelRes = R.drawable.pk_btn_rank_diamonds
            "6" -> rankLevelRes = R.drawable.pk_btn_rank_king
        }
        if (rankLevelRes >= 0) {
            findViewById<ImageView>(R.id.ivPkLevel).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivPkLevel).setImageResource(rankLevelRes)
        } else {
            findViewById<ImageView>(R.id.ivPkLevel).visibility = View.GONE
        }
    }

    /**
     * Each call replaces the previous click listener on ivPkLevel.
     */
    fun setOnPkLevelClick(clickCall: (() -> Unit)) {
        findViewById<ImageView>(R.id.ivPkLevel).setOnClickListener {
            clickCall.invoke()
        }
    }

    fun onTopChanged(top:String){

    }
    /**
     * Empty hook for subclasses to override.
     */
    open fun onReset(){

    }

    /**
     * Passed to GuardDialog to tell it whether the viewer owns the room.
     */
    private fun isRoomOwner():Boolean{
        return LivingRoomManager.getRole() == RoleType.type_room_owner
    }

    /**
     * Each branch forwards to an optional roomCall callback; an unset callback makes the click do
     * nothing. Branches that read the host uid with !! throw if liveModel or its host is missing.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.ivHeadImg ->
                CallManager.instance.uiCall.roomCall.onUserClick?.invoke(getLiveRoomSession().liveModel?.getHost()?.getUid()!!)
            // Proceeds only when Utility.isFastDoubleClick() returns true. Without guard data it
            // shows a toast; with it, it builds GuardDialog with charge and user-click callbacks
            // routed to roomCall.
            R.id.rl_guard ->
                if (Utility.isFastDoubleClick()) {
                    if (guardWeek == null) {
                        ToastUtil.show(context, "守护加载未完成")
                    } else {
                        GuardDialog(context, isRoomOwner(), guardWeek, object : GuardDialog.onGuardChargeListener {
                            override fun onCharge() {
                                CallManager.instance.uiCall.roomCall.onGuardCharge?.invoke(false, getLiveRoomSession().liveModel?.getHost()?.getUid()!!, getLiveRoomSession().liveModel?.getHost()?.getUsername()!!, getLiveRoomSession().liveModel?.getHost()?.getAvatar()!!)
                            }

                            override fun onUserClick(uid: String) {
                                CallManager.instance.uiCall.roomCall.onUserClick?.invoke(uid)
                            }

                        })
                    }
                }
            R.id.llMyCoin -> {
                CallManager.instance.uiCall.roomCall.onCoinClick?.invoke(getLiveRoomSession().liveModel?.getHost()?.getUid()!!)
            }
            R.id.webp_task -> CallManager.instance.uiCall.roomCall.onTaskClick?.invoke(getLiveRoomSession().liveModel?.getHost()?.getUid()!!)
            R.id.ivWatchNum -> CallManager.instance.uiCall.roomCall.onWatchNumClick?.invoke()
            R.id.tv_reallove -> CallManager.instance.uiCall.roomCall.onRealLoveClick?.invoke(getLiveRoomSession().liveModel?.getHost()?.getUid()!!)

            // ivExpand, which expandInfo makes visible, restores the info rows through
            // collapseInfo; ivShou triggers expandInfo.
            R.id.ivExpand -> collapseInfo()
            R.id.ivShou -> expandInfo()

        }
    }

    /**
     * Resets llMyCoin to full alpha because the fade loop may have stopped it mid-fade. Listeners
     * are removed before cancel(), because cancel reports onAnimationEnd and the chained listeners
     * would otherwise start the other set again. The isInitialized check covers the time before
     * the first setupAnimators.
     */
    private fun collapseInfo() {

        findViewById<LinearLayout>(R.id.ll_info_bottom).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.ll_info_top).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.ivExpand).setVisibility(View.GONE)
        findViewById<CoinProcessView>(R.id.coinProcessView2).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.llMyCoin).alpha = 1f

        if (::coinAnimatorSet.isInitialized && ::coinAnimatorSet2.isInitialized) {

            coinAnimatorSet2.removeAllListeners()
            coinAnimatorSet.removeAllListeners()
            coinAnimatorSet2.cancel()
            coinAnimatorSet.cancel()
        }

    }

    /**
     * With coin progress active, set one runs after its 3000 ms delay for 500 ms, then its end
     * starts set two, whose end restarts set one. That gives a 7 s cycle that continues until
     * collapseInfo breaks the chain.
     */
    private fun expandInfo() {
        findViewById<LinearLayout>(R.id.ll_info_bottom).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_info_top).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.ivExpand).setVisibility(View.VISIBLE)
        if (coinProcessVisible == true) {
            // Starts fully transparent so it appears only when set one fades it in.
            findViewById<CoinProcessView>(R.id.coinProcessView2).alpha=0f
            findViewById<CoinProcessView>(R.id.coinProcessView2).setVisibility(View.VISIBLE)
            if (::coinAnimatorSet.isInitialized && ::coinAnimatorSet2.isInitialized) {
                coinAnimatorSet.addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        coinAnimatorSet2.start()
                    }
                })
                coinAnimatorSet2.addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        coinAnimatorSet.start()

                    }
                })
                coinAnimatorSet.start()
            }
        }
    }

    /**
     * ivShou is shown only in the expanded state, matching its role of triggering expandInfo.
     */
    fun toggleInfo(expand: Boolean) {
        if (expand) {
            expandInfo()
            findViewById<ImageView>(R.id.ivShou).setVisibility(View.VISIBLE)
        } else {
            collapseInfo()
            findViewById<ImageView>(R.id.ivShou).setVisibility(View.GONE)
        }
    }

    fun setCoinAnimatorSet(set: AnimatorSet) {
        this.coinAnimatorSet = set
    }

    /**
     * Throws UninitializedPropertyAccessException until setupAnimators or setCoinAnimatorSet has
     * run.
     */
    fun getCoinAnimatorSet(): AnimatorSet {
        return coinAnimatorSet
    }

    fun setCoinAnimatorSet2(set: AnimatorSet) {
        this.coinAnimatorSet2 = set
    }

    fun getCoinAnimatorSet2(): AnimatorSet {
        return coinAnimatorSet2
    }

    private lateinit var coinAnimatorSet: AnimatorSet
    private lateinit var coinAnimatorSet2: AnimatorSet

    /**
     * Set one fades llMyCoin out while coinProcessView2 fades in; set two reverses both. The
     * set-level duration of 500 ms overrides each child's duration, and the 3000 ms start delay
     * belongs to the set. Nothing starts here; expandInfo starts the loop.
     */
    fun setupAnimators() {
        val animator1 =
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llMyCoin), "alpha", 1f, 0f)
        val animator2 =
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llMyCoin), "alpha", 0f, 1f)
        val animator3 = ObjectAnimator.ofFloat(
            findViewById<CoinProcessView>(R.id.coinProcessView2),
            "alpha",
            0f,
            1f
        )
        val animator4 = ObjectAnimator.ofFloat(
            findViewById<CoinProcessView>(R.id.coinProcessView2),
            "alpha",
            1f,
            0f
        )
        setCoinAnimatorSet(AnimatorSet())
        setCoinAnimatorSet2(AnimatorSet())

        getCoinAnimatorSet().duration = 500
        getCoinAnimatorSet2().duration = 500
        getCoinAnimatorSet().startDelay = 3000
        getCoinAnimatorSet2().startDelay = 3000
        getCoinAnimatorSet().play(animator1).with(animator3)
        getCoinAnimatorSet2().play(animator2).with(animator4)
    }
}
