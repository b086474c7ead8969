/*
 * Viewer seat tile that plays the bound viewer's stream and shows a countdown line. bindSeat sets
 * voiceOn back to true, stores the bean, wires the clicks and starts playback. Play events from
 * the controller added in initView then call initViewerRefresh or reset. reset clears the seat and
 * hides the countdown, so later clicks and refreshes find no bean. The voice click only reports
 * the wished value through onVoiceToggle, and the owner applies it with setVoiceOn.
 */
package com.galmeto.liverroom.mkfriend

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quararen.imageloader.ImageLoader
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.ActivityPlayUrlBean
import com.galmeto.liverroom.R
import kotlinx.android.synthetic.main.view_mkf_viewer.view.*

class MkfViewerView @JvmOverloads constructor(
    context: Context, mAttributeSet: AttributeSet? = null
) : FrameLayout(context, mAttributeSet), IMkfView {

    // Null before the first bind and after reset; in that state startPlayback and the name click
    // do nothing.
    private var seat: ActivityPlayUrlBean? = null
    private var voiceOn = true
    var onVoiceToggle: ((Boolean) -> Unit)? = null
    var onStateClick: (() -> Unit)? = null
    var onUserClick: ((String) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        // Must run before reset, since the synthetic view properties read children of the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_mkf_viewer, this, true)
        reset()
        videoView.addController(object : IPullPlayController {
            override fun attach(player: ILivePlayer) {}
            override fun onPlayEvent(event: Int, param: Bundle?) {
                when (event) {
                    2004 -> {
                        LogUtil.error("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN")
                        initViewerRefresh()
                    }
                    2007 -> LogUtil.error("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().id)
                    2006 -> {
                        // Event 2006, logged as play end, drops the seat and stops the player, so
                        // the tile goes back to its waiting state.
                        reset()
                        LogUtil.error("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END")
                    }
                    -2301 -> {
                        llState.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNetStatus(status: Bundle) {}
        })
    }

    private fun initViewerRefresh() {
        // Only camera_status "open" shows the video; other values, or no seat, take the
        // disconnected branch.
        if (seat?.camera_status == "open") {
            llConnecting.visibility = View.GONE
            llState.visibility = View.VISIBLE
            setConnected(true)
        } else {
            setConnected(false)
        }
        setVoiceOn(voiceOn)
    }

    private fun startPlayback() {
        val playBean = seat ?: return
        // Urls starting with "rtmp" pass 5 as the player type argument, and all others pass 1.
        if (playBean.url.startsWith("rtmp")) {
            videoView.startPlay(playBean.url, 5)
        } else {
            videoView.startPlay(playBean.url, 1)
        }
    }

    fun setCountdownText(text: String) {
        // Puts the countdown label before the given text, for example "05:00" becomes "倒计时:05:00".
        tvTimes.text = "倒计时:$text"
    }

    override fun bindSeat(seat: ActivityPlayUrlBean) {
        // Each bind starts with voice on. This matches the animation shown below on every bind,
        // and it lets a later setVoiceOn(false) switch the icon.
        voiceOn = true
        this.seat = seat
        ImageLoader.with(context).load(seat.avatar).error(R.drawable.default_circle_small)
            .transform(CircleCrop()).placeholder(R.drawable.default_circle_small)
            .into(ivAvatar)
        tvName.text = seat.nickname
        llState.visibility = View.GONE
        tvWait.visibility = View.GONE
        llConnecting.visibility = View.VISIBLE
        tvTimes.visibility = View.VISIBLE
        // Every bind replaces these listeners. This click asks the owner to flip the voice state
        // but changes nothing itself.
        rlVoice.setOnClickListener {
            onVoiceToggle?.invoke(!voiceOn)
        }
        tvState.setOnClickListener {
            onStateClick?.invoke()
        }
        tvName.setOnClickListener {
            // Reads the seat at click time, so the click is ignored after reset.
            val uid = this.seat?.uid ?: return@setOnClickListener
            onUserClick?.invoke(uid)
        }
        videoView.visibility = View.VISIBLE
        startPlayback()
        showVoiceAnimation()
    }

    override fun reset() {
        seat = null
        videoView.stopPlayer(false)
        tvName.text = "用户"
        llState.visibility = View.GONE
        tvWait.visibility = View.VISIBLE
        llConnecting.visibility = View.GONE
        tvTimes.visibility = View.GONE
    }

    fun onDetach() {
    }

    fun release() {
        videoView.release()
    }

    override fun setVoiceOn(on: Boolean) {
        if (on == voiceOn) return
        voiceOn = on
        if (on) {
            webpVoice.loadRes(R.drawable.active_voice_play)
            webpVoice.setAutoPlay(true)
        } else {
            webpVoice.setImageResource(R.drawable.live_btn_guest_voice_n)
        }
    }

    override fun setConnected(connected: Boolean) {
        super.setConnected(connected)
        if (connected) {
            llConnecting.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // Unlike the guest tile, the tip shows the nickname in both branches, or an empty
            // string when there is no seat.
            tvConnectTip.text = seat?.nickname ?: ""
        } else {
            llConnecting.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            tvConnectTip.text = seat?.nickname ?: ""
        }
    }

    private fun showVoiceAnimation() {
        webpVoice.loadRes(R.drawable.active_voice_play)
        webpVoice.setAutoPlay(true)
    }

}
