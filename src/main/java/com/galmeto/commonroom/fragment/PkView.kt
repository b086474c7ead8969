/*
 * Shows a PK match between this room's anchor and a peer anchor as an overlay panel, and drives it
 * from countdown through scoring to the result. startPk or resetPk begins a round with optional
 * SVGA intro animations. updateScoreBars, updateShellBars, updateCountdown and updateWinTimes
 * refresh the split bar, scores, timer and win-streak badges. showPunishResult and showPkEnd route
 * through handleResult, which plays win/lose effects and then detaches the view unless keepView is
 * set. The own side is found by comparing ids with the room session title and is always drawn on
 * the left. resultRound is shared between resetPk and the delayed removal so that a removal
 * scheduled in an earlier round is dropped.
 */
package com.galmeto.commonroom.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.PKAvatarBean
import com.galmeto.base.bean.PKUidDataBean
import com.galmeto.base.bean.PKValueNewBean
import com.galmeto.base.bean.PkProcessNewBean
import com.galmeto.base.bean.PkRankFinal
import com.galmeto.base.bean.ServicePkEndBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.commonroom.R
import com.galmeto.commonroom.widget.PKAvatarView

import java.io.Serializable

class PkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first decode and shared by showPkStart and playSvga.
     */
    private val svgaParser by lazy { SVGAParser(context) }

    /**
     * Assigned only in startPk, and read by showFinalResult and showPkEnd to pick the peer's
     * record, so startPk must run before those two.
     */
    private var peerUid = ""
    /**
     * While true, the delayed removal after a result leaves the view attached. handleResult sets
     * it when is_abnormal is 1, and nothing in this class sets it back to false, so it survives
     * resetPk.
     */
    var keepView = false

    /**
     * The default opens the tapped user's home page and ignores a null bean. A property
     * initializer does not run the custom setter, so initViews wires this default itself; it also
     * reads this property, so the declaration must stay above the init block.
     */
    var avatarCallBack: PKAvatarView.CallBack = PKAvatarView.CallBack { bean: PKAvatarBean? ->
        bean?.let {
            val postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", it.uid)
            PRouter.navigate(context, postcard)
        }
    }
        set(value) {
            field = value
            findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).setCallBack(value)
            findViewById<PKAvatarView>(R.id.rankAvatarViewRight).setCallBack(value)
        }

    /**
     * resetPk increments it. showResultAnimation captures the value and skips its delayed removal
     * if it has changed by then.
     */
    private var resultRound = 0

    /**
     * Invoked from the again button at most once until the pending hint is hidden again.
     */
    var pkAgainCallback: () -> Unit = {}

    var gotoPeerPkRoomCallback: () -> Unit = {}

    /**
     * Receives the bottom of llPkViewer in pixels. It is read only when the block posted in
     * initViews runs, so assigning it right after construction still takes effect.
     */
    var bottomCallback: ((navBarHeightBottom: Int) -> Unit)? = null

    init {
        initViews()
    }

    /**
     * Besides hiding the hint, this re-enables the again button, because its click handler returns
     * early while the hint is shown.
     */
    fun hidePkAgainHint() {
        findViewById<TextView>(R.id.tvPkAgainUn).isVisible = false
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_pk_view, this, true)
        val screenWidth = ScreenUtils.getScreenW(context)
        // pk位移设置
        val pkProcessTopMargin = screenWidth / 2
        // Example: a 1080 px wide screen gives 540 for the top margin value and 720 for the
        // progress height. Later margins are offset by this height.
        val pkProgressHeight = (pkProcessTopMargin * 1.3333334f).toInt()
        // The room owner never sees the go-to-peer button. For others, with the 1080 px example,
        // it sits 88dp plus 720 px from the top and 560 px from the left.
        if (LivingRoomManager.getRoleType() == RoleType.type_room_owner) {
            findViewById<RelativeLayout>(R.id.rlGotoLiveRoom).isVisible = false
        } else {
            val rlGotoLiveRoom = findViewById<RelativeLayout>(R.id.rlGotoLiveRoom)
            rlGotoLiveRoom.isVisible = true
            val layoutParamsGotoLiveRoom = rlGotoLiveRoom.layoutParams as RelativeLayout.LayoutParams
            layoutParamsGotoLiveRoom.topMargin = ScreenUtils.dip2px(context, 88f) + pkProgressHeight
            layoutParamsGotoLiveRoom.leftMargin = pkProcessTopMargin + 20
            rlGotoLiveRoom.layoutParams = layoutParamsGotoLiveRoom
        }
        val processLayoutParams =
            findViewById<RelativeLayout>(R.id.rlProcessRoot).layoutParams as RelativeLayout.LayoutParams
        processLayoutParams.topMargin = ScreenUtils.dip2px(context, 126f) + pkProgressHeight

        findViewById<RelativeLayout>(R.id.rlProcessRoot).layoutParams = processLayoutParams

        //结算特效位置
        val iconWidth = ScreenUtils.dip2px(context, 80f)
        // Each result effect is 80dp square. Its top margin is set so that its bottom edge lands
        // 116dp plus the progress height from the top. The right effect is pinned to the parent's
        // right edge.
        val params = RelativeLayout.LayoutParams(iconWidth, iconWidth)
        params.topMargin = ScreenUtils.dip2px(context, 116f) + pkProgressHeight - iconWidth
        findViewById<SimpleWebpView>(R.id.webpLeftResult).layoutParams = params
        val params1 = RelativeLayout.LayoutParams(iconWidth, iconWidth)
        params1.topMargin = ScreenUtils.dip2px(context, 116f) + pkProgressHeight - iconWidth
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        findViewById<SimpleWebpView>(R.id.webpRightResult).layoutParams = params1

        findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).setCallBack(avatarCallBack)
        findViewById<PKAvatarView>(R.id.rankAvatarViewRight).setCallBack(avatarCallBack)
        //去对方直播间
        findViewById<RelativeLayout>(R.id.rlGotoLiveRoom).setOnClickListener {
            gotoPeerPkRoomCallback.invoke()
        }
        // isShown is true only while the hint and all its ancestors are visible. A tap during that
        // time is ignored, so repeated taps invoke pkAgainCallback once until hidePkAgainHint or
        // resetPk hides the hint.
        findViewById<SimpleWebpView>(R.id.webpPkAgain).setOnClickListener {
            if (findViewById<TextView>(R.id.tvPkAgainUn).isShown) {
                return@setOnClickListener
            }
            LogUtil.d("webpPkAgainwebpPkAgainwebpPkAgain")
            findViewById<TextView>(R.id.tvPkAgainUn).isVisible = true
            pkAgainCallback.invoke()
        }
        // Opens the PK rule page through the router, passing the url and title in a serializable
        // model.
        findViewById<ImageView>(R.id.ivPkRule).setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.PK_RULE
            model.title = "PK行为规范"
            val postcard: Postcard =
                ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model as Serializable)
            PRouter.navigate(context, postcard)
        }
        findViewById<SimpleWebpView>(R.id.processWebpView).loadRes(R.drawable.pk_amin_plan)
        findViewById<SimpleWebpView>(R.id.processWebpView).autoPlay = true
        // Posting defers the read until after layout. Before layout, bottom would still be 0.
        findViewById<LinearLayout>(R.id.llPkViewer).post {
            (findViewById<LinearLayout>(R.id.llPkViewer).bottom).run {
                bottomCallback?.invoke(this)
            }
        }
        //设置字体
        val typeface =
            Typeface.createFromAsset(context.assets, "DIN-BlackItalic.otf")//本地assets目录下
        findViewById<TextView>(R.id.tvSelfAnchor).typeface = typeface
        findViewById<TextView>(R.id.tvPeerAnchor).typeface = typeface
        findViewById<TextView>(R.id.tvLeftWinTimes).typeface = typeface
        findViewById<TextView>(R.id.tvRightWinTimes).typeface = typeface
        // The animations are only loaded here. applyWinTimes and updateScoreBars start them.
        findViewById<LottieAnimationView>(R.id.leftWinTimeLottie).setAnimation("pk_win_times.zip")
        findViewById<LottieAnimationView>(R.id.rightWinTimeLottie).setAnimation("pk_win_times.zip")
        findViewById<LottieAnimationView>(R.id.lvProtectLeft).setAnimation("pk_protect.zip")
        findViewById<LottieAnimationView>(R.id.lvProtectRight).setAnimation("pk_protect.zip")
    }

    /**
     * The type icon is chosen only by pkType == 1 versus any other value. With needAnimation, the
     * owner gets a mask and the countdown SVGA, then the start sequence. Viewers only get the
     * ready panel, which stays until hideReadyPanel, and showPkStart is not called for them on
     * this path.
     */
    fun startPk(pkType: Int, peerUId: String, needAnimation: Boolean, requireStartVoice: Boolean) {
        this.peerUid = peerUId
        //显示pkType类型
        if (pkType == 1) {
            findViewById<ImageView>(R.id.ivPKType).setImageResource(R.drawable.pk_icon_ranking)
        } else {
            findViewById<ImageView>(R.id.ivPKType).setImageResource(R.drawable.pk_icon_state_pk)
        }
        //播pk开始动画
        if (needAnimation) {//需要播放ready,可能是主播,可能是观众
            //区分主播与观众
            if (LivingRoomManager.getRoleType() == RoleType.type_room_owner) {//主播
                findViewById<RelativeLayout>(R.id.rlPkReady).isVisible = false
                findViewById<View>(R.id.viewMask).isVisible = true
                findViewById<TextView>(R.id.tvLiverReady).isVisible = true
                playSvga(
                    findViewById(R.id.pkSvga),
                    "svga/pk_amin_countdown.svga",
                    object : SVGACallback {
                        override fun onFinished() {
                            findViewById<View>(R.id.viewMask).isVisible = false
                            findViewById<TextView>(R.id.tvLiverReady).isVisible = false
                            showPkStart(requireStartVoice)
                        }

                        override fun onPause() {}
                        override fun onRepeat() {}
                        override fun onStep(frame: Int, percentage: Double) {}
                    })

            } else {//观众
                LogUtil.d("show rlPkViewerReady 1")
                findViewById<RelativeLayout>(R.id.rlPkReady).isVisible = true
            }
        } else {//直接开始pk
            showPkStart(requireStartVoice)
        }
    }

    fun resetPk(pkType: Int, requireStartVoice: Boolean) {
        // Incremented first so that any removal still pending from the previous result is ignored
        // when it fires.
        resultRound++
        findViewById<TextView>(R.id.tvPkAgainUn).isVisible = false
        findViewById<SimpleWebpView>(R.id.webpPkAgain).isVisible = false
        findViewById<SimpleWebpView>(R.id.webpLeftResult).loadRes(R.color.transparent)
        findViewById<SimpleWebpView>(R.id.webpRightResult).loadRes(R.color.transparent)
        findViewById<LottieAnimationView>(R.id.lvProtectLeft).isVisible = false
        findViewById<LottieAnimationView>(R.id.lvProtectRight).isVisible = false
        findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).clear()
        findViewById<PKAvatarView>(R.id.rankAvatarViewRight).clear()
        findViewById<TextView>(R.id.tvSelfAnchor).text = "我方:0"
        findViewById<TextView>(R.id.tvPeerAnchor).text = "0:对方"
        if (pkType == 1) {
            findViewById<ImageView>(R.id.ivPKType).setImageResource(R.drawable.pk_icon_ranking)
        } else {
            findViewById<ImageView>(R.id.ivPKType).setImageResource(R.drawable.pk_icon_state_pk)
        }
        // Puts the bar and its marker at the midpoint, the same position used for equal scores.
        setProcessPosition(50)
        showPkStart(requireStartVoice)
        findViewById<FrameLayout>(R.id.tvWinTimesLeft).isVisible = false
        findViewById<FrameLayout>(R.id.tvWinTimesRight).isVisible = false
    }

    fun hideReadyPanel() {
        LogUtil.d("show rlPkViewerReady 2")
        findViewById<RelativeLayout>(R.id.rlPkReady).isVisible = false
    }

    fun updateCountdown(millis: Long) {
        // Integer division truncates, so 65999 ms shows as 65 seconds.
        findViewById<TextView>(R.id.tvTime).text = Utility.secToMinutesAndSeconds(millis / 1000)
    }

    fun updateWinTimes(sWinTimes: Int, eWinTimes: Int) {
        applyWinTimes(sWinTimes, eWinTimes, requireMaxAnimation = false)
    }

    /**
     * A badge appears only for more than 2 wins. For example, 3 shows "3" and plays its Lottie,
     * while 2 or fewer cancels the animation and hides the badge. Each side is decided
     * independently.
     */
    private fun applyWinTimes(
        sWinTimes: Int,
        eWinTimes: Int,
        requireMaxAnimation: Boolean
    ) {
        if (sWinTimes > 2) {
            findViewById<FrameLayout>(R.id.tvWinTimesLeft).isVisible = true
            findViewById<TextView>(R.id.tvLeftWinTimes).text = "$sWinTimes"
            findViewById<LottieAnimationView>(R.id.leftWinTimeLottie).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.leftWinTimeLottie).cancelAnimation()
            findViewById<FrameLayout>(R.id.tvWinTimesLeft).isVisible = false
        }

        if (eWinTimes > 2) {
            findViewById<FrameLayout>(R.id.tvWinTimesRight).isVisible = true
            findViewById<TextView>(R.id.tvRightWinTimes).text = "$eWinTimes"
            findViewById<LottieAnimationView>(R.id.rightWinTimeLottie).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.rightWinTimeLottie).cancelAnimation()
            findViewById<FrameLayout>(R.id.tvWinTimesRight).isVisible = false
        }
    }

    fun showFinalResult(msg: PkRankFinal) {
        findViewById<FrameLayout>(R.id.tvWinTimesLeft).isVisible = false
        findViewById<FrameLayout>(R.id.tvWinTimesRight).isVisible = false
        // own is sInfo when its uid string equals the room session title, otherwise rInfo. other
        // is chosen separately, by comparison with peerUid.
        val own = if (msg.getsInfo().uid.toString() == LivingRoomManager.getRoomSession()?.title) {
            msg.getsInfo()
        } else {
            msg.getrInfo()
        }
        val other = if (msg.getsInfo().uid.toString() == peerUid) {
            msg.getsInfo()
        } else {
            msg.getrInfo()
        }
        // Both badges were hidden just above, so only counts over 2 bring them back.
        applyWinTimes(own.winTimes, other.winTimes, requireMaxAnimation = true)
    }

    /**
     * Refreshes the score bars from the payload, shows the again button and the punishment icon,
     * and then calls handleResult with type 1 and is_abnormal 1. So for a non-null winner the
     * result effect plays and keepView becomes true, which keeps the view attached afterwards.
     */
    fun showPunishResult(pkPunishBean: PkProcessNewBean) {
        val self = pkPunishBean.send
        val other = pkPunishBean.receive
        val pkId: String = pkPunishBean.pk_id
        updateScoreBars(self, other, pkId)
        findViewById<SimpleWebpView>(R.id.webpPkAgain).isVisible = true
        findViewById<SimpleWebpView>(R.id.webpPkAgain).loadRes(R.drawable.pk_again)
        findViewById<SimpleWebpView>(R.id.webpPkAgain).autoPlay = true
        findViewById<ImageView>(R.id.ivPKType).setImageResource(R.drawable.pk_icon_state_punishment)
        val winUid = pkPunishBean.result.winUid
        findViewById<FrameLayout>(R.id.tvWinTimesLeft).isVisible = false
        findViewById<FrameLayout>(R.id.tvWinTimesRight).isVisible = false

        // The own count is taken from send when send.auid matches the room session title,
        // otherwise from receive. The pair is then (own, peer).
        val ownWinTimes = if (pkPunishBean.send.auid == LivingRoomManager.getRoomSession()?.title) {
            pkPunishBean.send.winTimes to pkPunishBean.receive.winTimes
        } else {
            pkPunishBean.receive.winTimes to pkPunishBean.send.winTimes
        }
        applyWinTimes(ownWinTimes.first, ownWinTimes.second, requireMaxAnimation = true)
        handleResult(winUid, 1, 1)
    }


    /**
     * Converts the end notice into the two beans updateShellBars expects, with the own side first,
     * then shows the end state and passes data.suid to handleResult as the winner.
     */
    fun showPkEnd(serviceNotifyPKEnd: ServicePkEndBean) {
        val send = serviceNotifyPKEnd.data.shellOne
        val receive = serviceNotifyPKEnd.data.shellTwo
        val pksendbean = PKUidDataBean()
        val pkreceivebean = PKUidDataBean()
        // When shellOne belongs to this room, it fills the own bean. Otherwise the two shells are
        // swapped, so the own side always lands on the left.
        if (send.uid.toString() + "" == LivingRoomManager.getRoomSession()?.title) {
            pksendbean.all_shell = send.shell
            pksendbean.other_uid = receive.uid
            pksendbean.uid = send.uid
            pkreceivebean.all_shell = receive.shell
            pkreceivebean.other_uid = send.uid
            pkreceivebean.uid = receive.uid
        } else {
            pksendbean.all_shell = receive.shell
            pksendbean.other_uid = send.uid
            pksendbean.uid = receive.uid
            pkreceivebean.all_shell = send.shell

            pkreceivebean.other_uid = receive.uid
            pkreceivebean.uid = send.uid
        }
        updateShellBars(pksendbean, pkreceivebean)
        findViewById<SimpleWebpView>(R.id.webpPkAgain).isVisible = true
        findViewById<SimpleWebpView>(R.id.webpPkAgain).loadRes(R.drawable.pk_again)
        findViewById<SimpleWebpView>(R.id.webpPkAgain).autoPlay = true
        findViewById<ImageView>(R.id.ivPKType).setImageResource(R.drawable.pk_icon_state_punishment)
        val type: Int = serviceNotifyPKEnd.data.type
        val is_abnormal: Int = serviceNotifyPKEnd.data.is_abnormal
        serviceNotifyPKEnd.data.timeout
        val winUid1 = serviceNotifyPKEnd.data.suid
        findViewById<FrameLayout>(R.id.tvWinTimesLeft).isVisible = false
        findViewById<FrameLayout>(R.id.tvWinTimesRight).isVisible = false

        // Own and peer counts are picked by comparing sendUid with the room session title and with
        // peerUid respectively.
        val ownWinTimes =
            if (serviceNotifyPKEnd.data.sendUid == LivingRoomManager.getRoomSession()?.title) {
                serviceNotifyPKEnd.data.getsWinTimes()
            } else {
                serviceNotifyPKEnd.data.getrWinTimes()
            }
        val peerWinTimes =
            if (serviceNotifyPKEnd.data.sendUid == peerUid) {
                serviceNotifyPKEnd.data.getsWinTimes()
            } else {
                serviceNotifyPKEnd.data.getrWinTimes()
            }
        val isSelfWin = serviceNotifyPKEnd.data.suid == LivingRoomManager.getRoomSession()?.title
        applyWinTimes(ownWinTimes, peerWinTimes, requireMaxAnimation = true)

        handleResult(winUid1, type, is_abnormal)
    }

    /**
     * A null winner detaches the view at once. A type other than 1 also detaches at once, and both
     * of these paths ignore keepView. Only type 1 plays the win/lose effects, where the winner is
     * own when it equals the room session title.
     */
    private fun handleResult(winUid: String?, type: Int, is_abnormal: Int) {
        if (winUid == null) {
            removeFromParent()
            return
        }
        if (is_abnormal == 1) {
            keepView = true
        }
        val isOwnerWin = LivingRoomManager.getRoomSession()?.title
        if (type == 1) {
            if (isOwnerWin == winUid) {
                showResultAnimation(true)
            } else {
                showResultAnimation(false)
            }
        } else {
            removeFromParent()
        }
    }

    /**
     * Does nothing when the view is detached or the parent is not a ViewGroup, so a second call
     * after removal has no effect.
     */
    fun removeFromParent() {
        if (parent != null) {
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
        }
    }

    /**
     * The left effect always shows the own side's outcome. After 5000 ms, if the round has not
     * changed, the winning side's avatar plays fire() before removal when it has an avatar;
     * otherwise removal happens directly.
     */
    private fun showResultAnimation(isOwnerWin: Boolean) {
        if (isOwnerWin) {
            findViewById<SimpleWebpView>(R.id.webpLeftResult).loadRes(R.drawable.pk_amin_win)
            findViewById<SimpleWebpView>(R.id.webpRightResult).loadRes(R.drawable.pk_amin_failure)
        } else {
            findViewById<SimpleWebpView>(R.id.webpLeftResult).loadRes(R.drawable.pk_amin_failure)
            findViewById<SimpleWebpView>(R.id.webpRightResult).loadRes(R.drawable.pk_amin_win)
        }
        findViewById<SimpleWebpView>(R.id.webpLeftResult).autoPlay = true
        findViewById<SimpleWebpView>(R.id.webpRightResult).autoPlay = true
        val round = resultRound
        MainThreadHelper.postDelayed(
            {
                if (round != resultRound) return@postDelayed
                if (isOwnerWin) {
                    if (findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).getCurrentAvatar() != null) {
                        // The round is checked again here because fire() can finish after resetPk
                        // has started a new round.
                        findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).fire(callback = {
                            if (round == resultRound) removeUnlessKept()
                        })
                    } else {//直接移除
                        removeUnlessKept()
                    }
                } else {
                    if (findViewById<PKAvatarView>(R.id.rankAvatarViewRight).getCurrentAvatar() != null) {
                        findViewById<PKAvatarView>(R.id.rankAvatarViewRight).fire(callback = {
                            if (round == resultRound) removeUnlessKept()
                        })
                    } else {//直接移除
                        removeUnlessKept()
                    }
                }
            }, 5000)
    }

    private fun removeUnlessKept() {
        if (!keepView) {
            removeFromParent()
        }
    }

    /**
     * Without the voice flag, only the rule icon slides in. With it, the start SVGA plays once and
     * is cleared when it stops, and the slide follows on finish. On a decode error nothing
     * happens, so the rule icon does not slide.
     */
    private fun showPkStart(requireStartVoice: Boolean) {
        //直接pk
        if (!requireStartVoice) {
            animateRuleIcon()
            return
        }
        svgaParser.decodeFromAssets(
            "svga/pk_start.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    val drawable1 = SVGADrawable(svgaVideoEntity)
                    findViewById<SVGAImageView>(R.id.pkSvga).setLoops(1)
                    findViewById<SVGAImageView>(R.id.pkSvga).setClearsAfterStop(true)
                    findViewById<SVGAImageView>(R.id.pkSvga).setImageDrawable(drawable1)
                    findViewById<SVGAImageView>(R.id.pkSvga).startAnimation()
                    findViewById<SVGAImageView>(R.id.pkSvga)
                        .setCallback(object : SVGACallback {
                            override fun onFinished() {
                                animateRuleIcon()
                            }

                            override fun onPause() {}
                            override fun onRepeat() {}
                            override fun onStep(frame: Int, percentage: Double) {}
                        })
                }

                override fun onError() {}
            })
    }

    fun release() {
    }

    /**
     * The callback is attached only after a successful decode. If decoding fails, onFinished never
     * fires, so in startPk the owner's mask and ready text stay visible and showPkStart is not
     * reached.
     */
    private fun playSvga(imageView: SVGAImageView, key: String, callback: SVGACallback) {
        svgaParser.decodeFromAssets(key, object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                imageView.setImageDrawable(SVGADrawable(svgaVideoEntity))
                imageView.setCallback(callback)
                imageView.startAnimation()
            }

            override fun onError() {}
        })
    }

    private fun animateRuleIcon() {
        // Animates from the current translationX back to 0 over 600 ms. If the icon is already at
        // 0, nothing visibly moves.
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivPkRule), "translationX", findViewById<ImageView>(R.id.ivPkRule).translationX, 0f)
        animator.duration = 600
        animator.start()
    }

    /**
     * Moves both the progress bar and the marker that rides it.
     */
    private fun setProcessPosition(progress: Int) {
        if (findViewById<ProgressBar>(R.id.pkProgress) == null) {
            return
        }
        findViewById<ProgressBar>(R.id.pkProgress).progress = progress
        val params =
            findViewById<SimpleWebpView>(R.id.processWebpView).layoutParams as RelativeLayout.LayoutParams
        val processWith = findViewById<ProgressBar>(R.id.pkProgress).getWidth()
        // The marker's left margin is progress percent of the bar width minus 14dp. Example: a 600
        // px bar at 50 with a density of 3 gives 300 - 42 = 258 px. Before layout the width is 0,
        // so the marker sits 14dp left of the bar start.
        val leftMarginPay = progress * processWith * 0.01f - ScreenUtils.dip2px(
            context, 14f
        )
        LogUtil.d("setProcessIcon-->$leftMarginPay -- $processWith")
        params.setMargins(leftMarginPay.toInt(), 0, 0, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        findViewById<SimpleWebpView>(R.id.processWebpView).layoutParams = params
    }

    fun updateScoreBars(
        send: PKValueNewBean,
        receive: PKValueNewBean,
        pkId: String
    ) {
        // This room's anchor's side is always shown on the left, for the anchor and the viewers alike
        val (own, other) = if (LivingRoomManager.getRoomSession()?.title == send.auid) {
            send to receive
        } else {
            receive to send
        }
        if (own.is_protect == 1) {
            findViewById<LottieAnimationView>(R.id.lvProtectLeft).isVisible = true
            // Starting only when the animation is not already running keeps frequent updates from
            // restarting the protect effect.
            if (!findViewById<LottieAnimationView>(R.id.lvProtectLeft).isAnimating) {
                findViewById<LottieAnimationView>(R.id.lvProtectLeft).playAnimation()
            }
        } else {
            findViewById<LottieAnimationView>(R.id.lvProtectLeft).isVisible = false
        }
        if (other.is_protect == 1) {
            findViewById<LottieAnimationView>(R.id.lvProtectRight).isVisible = true
            if (!findViewById<LottieAnimationView>(R.id.lvProtectRight).isAnimating) {
                findViewById<LottieAnimationView>(R.id.lvProtectRight).playAnimation()
            }
        } else {
            findViewById<LottieAnimationView>(R.id.lvProtectRight).isVisible = false
        }
        val ownContribution = own.contribution.toLong()
        val otherContribution = other.contribution.toLong()

        // Equal totals, including both zero, go straight to 50, which also avoids dividing by zero
        // below.
        if (ownContribution - otherContribution == 0L) {
            setProcessPosition(50)
        } else {
            var selfLp =
                (100 * ownContribution / (ownContribution + otherContribution)).toInt()
            if (selfLp == 100) selfLp -= 2
            if (selfLp == 0) selfLp += 2
            setProcessPosition(selfLp)
        }
        findViewById<TextView>(R.id.tvSelfAnchor).text =
            "我方 " + ownContribution.toInt()
        findViewById<TextView>(R.id.tvPeerAnchor).text = "$otherContribution 对方"

        // The left avatar always belongs to the own side and is flagged as owner.
        findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).setData(own.uidOfData, isOwner = true)
        findViewById<PKAvatarView>(R.id.rankAvatarViewRight).setData(other.uidOfData, isOwner = false)
    }

    /**
     * Works like updateScoreBars, except the caller decides which bean is own, and the shell
     * totals are used as doubles.
     */
    fun updateShellBars(
        self: PKUidDataBean,
        peer: PKUidDataBean
    ) {
        val ownLp = self.all_shell.toDouble()
        val othersLp = peer.all_shell.toDouble()
        if (ownLp - othersLp == 0.0) {
            setProcessPosition(50)
        } else {
            // toInt truncates the share. Example: 2 against 1 gives 66.67, which becomes 66. Equal
            // totals take the branch above, so 0 against 0 never reaches this division.
            var selfLp = (100 * ownLp / (ownLp + othersLp)).toInt()
            if (selfLp == 100) selfLp -= 2
            if (selfLp == 0) selfLp += 2
            setProcessPosition(selfLp)
        }
        findViewById<TextView>(R.id.tvSelfAnchor).text = "我方 " + ownLp.toInt()
        findViewById<TextView>(R.id.tvPeerAnchor).text = "${othersLp.toInt()} 对方"

        findViewById<PKAvatarView>(R.id.rankAvatarViewLeft).setData(self.topUid, isOwner = true)
        findViewById<PKAvatarView>(R.id.rankAvatarViewRight).setData(peer.topUid, isOwner = false)
    }
}
