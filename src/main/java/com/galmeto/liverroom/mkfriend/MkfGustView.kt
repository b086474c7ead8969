/*
 * Guest seat tile that plays one bound stream and shows its state in overlay panels. bindSeat
 * stores the bean, fills the avatar and name, wires the click callbacks and starts playback.
 * Player events from the controller added in initView then drive refreshState, setConnected or
 * reset. reset clears the seat, so later clicks and state refreshes find no bean, and only
 * setVoiceOn changes voiceOn.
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
import kotlinx.android.synthetic.main.view_mkf_guest.view.*

class MkfGustView @JvmOverloads constructor(
    context: Context, mAttributeSet: AttributeSet? = null
) : FrameLayout(context, mAttributeSet), IMkfView {

    // Bean of the bound guest; it is null before the first bind and after reset, and in that case
    // startPlayback and the name click do nothing.
    private var seat: ActivityPlayUrlBean? = null
    // Starts true, and neither bindSeat nor reset sets it, so a rebind keeps the last voice state.
    private var voiceOn = true
    var onVoiceToggle: ((Boolean) -> Unit)? = null
    var onStateClick: (() -> Unit)? = null
    var onReportClick: (() -> Unit)? = null
    var onUserClick: ((String) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflating must come before reset and addController, since the synthetic view properties
        // look up children of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_mkf_guest, this, true)
        reset()
        videoView.addController(object : IPullPlayController {
            override fun attach(player: ILivePlayer) {}
            override fun onPlayEvent(event: Int, param: Bundle?) {
                when (event) {
                    2004 -> {
                        LogUtil.error("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN")
                        refreshState()
                    }
                    2007 -> LogUtil.error("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().id)
                    2006 -> {
                        // Event 2006, logged as play end, clears the seat and stops the player,
                        // which returns the tile to its waiting look.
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

    private fun refreshState() {
        // Only camera_status "open" shows the video; any other value, or a null seat after reset,
        // takes the disconnected branch.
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
        if (playBean.url.startsWith("rtmp")) {
            videoView.startPlay(playBean.url, 5)
        } else {
            videoView.startPlay(playBean.url, 1)
        }
    }

    override fun bindSeat(seat: ActivityPlayUrlBean) {
        this.seat = seat
        ImageLoader.with(context).load(seat.avatar).error(R.drawable.default_circle_small)
            .transform(CircleCrop()).placeholder(R.drawable.default_circle_small)
            .into(ivAvatar)
        tvName.text = seat.nickname
        llState.visibility = View.GONE
        tvWait.visibility = View.GONE
        llConnecting.visibility = View.VISIBLE
        tvReport.visibility = View.VISIBLE
        // Each bind sets the listeners again and replaces the earlier ones. This click only asks
        // the owner, who must call setVoiceOn to change the icon.
        rlVoice.setOnClickListener {
            onVoiceToggle?.invoke(!voiceOn)
        }
        tvConnectTip.text = "正在连接"
        tvState.setOnClickListener {
            onStateClick?.invoke()
        }
        tvReport.setOnClickListener {
            onReportClick?.invoke()
        }
        tvName.setOnClickListener {
            // Reads the seat at click time, so after reset the click passes nothing.
            val uid = this.seat?.uid ?: return@setOnClickListener
            onUserClick?.invoke(uid)
        }
        videoView.visibility = View.VISIBLE
        startPlayback()
        // setVoiceOn skips its work when voiceOn is unchanged, so the icon is set here directly.
        if (voiceOn) showVoiceAnimation() else webpVoice.setImageResource(R.drawable.live_btn_guest_voice_n)
    }

    override fun reset() {
        seat = null
        videoView.stopPlayer(false)
        tvName.text = "嘉宾"
        llState.visibility = View.GONE
        tvWait.visibility = View.VISIBLE
        llConnecting.visibility = View.GONE
        tvReport.visibility = View.GONE
    }

    fun onDetach() {
    }

    override fun setConnected(connected: Boolean) {
        super.setConnected(connected)
        if (connected) {
            llConnecting.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            tvConnectTip.text = "正在连接"
        } else {
            llConnecting.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            tvConnectTip.text = seat?.nickname ?: ""
        }
    }

    fun release() {
        videoView.release()
    }

    override fun setVoiceOn(on: Boolean) {
        // The early return means the icon changes only on a real switch, never on a repeated
        // value.
        if (on == voiceOn) return
        voiceOn = on
        if (on) {
            webpVoice.loadRes(R.drawable.active_voice_play)
            webpVoice.setAutoPlay(true)
        } else {
            webpVoice.setImageResource(R.drawable.live_btn_guest_voice_n)
        }
    }

    private fun showVoiceAnimation() {
        webpVoice.loadRes(R.drawable.active_voice_play)
        webpVoice.setAutoPlay(true)
    }

}
