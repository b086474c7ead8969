/*
 * A FrameLayout that owns one TXLivePlayer and one TXCloudVideoView and implements ILivePlayer by
 * forwarding calls to them. The player is created during construction with a listener that fans
 * its play events and network status out to every registered controller. pause and resume also
 * send two custom event codes to those controllers. Each startPlay tears down the previous view
 * and stream, re-adds the video view and starts again; stopPlayer and release undo this.
 * applyConfig reads adjustMode, retryCount and retryInterval when it is called, so set them first.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.widget.FrameLayout
import com.quararen.lifcycleliveav.em.PlayAutoAdjust
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 *desc : 拉流流播器
 */
open class TXLivePlayerExt : FrameLayout, ILivePlayer {

    private val tag = "TXPlayer"
    // 实际的player对象
    lateinit var mTxLivePlayer: TXLivePlayer
    /**
     * Controllers get events in the order they were added; adding the same one twice makes it
     * receive each event twice.
     */
    private var controllers = ArrayList<IPullPlayController>()

    // 播放模式
    var adjustMode = PlayAutoAdjust.QuicknessMODEL

    // 重试次数
    var retryCount = 5

    // 重试间隔
    var retryInterval = 3

    /*============== View ==============*/
    private val videoView = TXCloudVideoView(context)
    /**
     * Fills the layout in both directions; 17 is the gravity argument, equal to Gravity.CENTER.
     */
    private val layoutParams = FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 17
    )


    /**
     * Runs after the property initializers above it, including videoView, so mTxLivePlayer is set
     * before any constructor returns.
     */
    init {
        onRoomDetach()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /*============================== 播放器初始化 ==============================*/
    /**
     * 创建播放器并设置播放监听
     */
    private fun onRoomDetach() {
        // The listener closes over the controllers list itself, so controllers added later still
        // receive events.
        mTxLivePlayer = TXLivePlayer(context)
        // 设置旋转角度
        mTxLivePlayer.setRenderRotation(0)
        mTxLivePlayer.setPlayListener(object : ITXLivePlayListener {
            override fun onPlayEvent(event: Int, param: Bundle?) {
                // Iterating a copy lets a callback add controllers or clear the list without a
                // ConcurrentModificationException; such changes apply from the next event.
                for (controller in controllers.toList()) {
                    controller.onPlayEvent(event, param)
                }
            }

            override fun onNetStatus(bundle: Bundle) {
                for (controller in controllers.toList()) {
                    controller.onNetStatus(bundle)
                }
            }
        })
    }


    companion object {
        /** Events the player reports for a pause or resume it was asked for (the SDK reports none). */
        const val PLAY_EVT_PAUSE = -10001
        const val PLAY_EVT_RESUME = -10002
    }

    private fun pauseStatus() = PLAY_EVT_PAUSE

    private fun resumeStatus() = PLAY_EVT_RESUME

    /*============================== 控制事件 ==============================*/
    override fun addController(ctroller: IPullPlayController) {
        // attach runs after the add, so the controller is already registered if it calls back into
        // the player from attach.
        controllers.add(ctroller)
        ctroller.attach(this)
    }

    override fun removeAllControllers() {
        // Controllers are only dropped from the list; IPullPlayController has no call that tells
        // them.
        controllers.clear()
    }

    override fun pause() {
        // The custom pause code goes out after the player call, with a null bundle, whether or not
        // anything was playing.
        mTxLivePlayer.pause()
        for (controller in controllers.toList()) {
            controller.onPlayEvent(pauseStatus(), null)
        }
    }

    override fun resume() {
        // Same order as pause: resume the player, then send the resume code with a null bundle.
        mTxLivePlayer.resume()
        for (controller in controllers.toList()) {
            controller.onPlayEvent(resumeStatus(), null)
        }
    }


    /*============================== 播放器控制 ==============================*/
    override fun startPlayByUri(uri: String) = if (uri.contains(".flv")) {
        startPlay(uri, 1)
    } else if (uri.startsWith("rtmp://")) {
        startPlay(uri, 0)
    } else {
        startPlay(uri, 2)
    }


    /**
     * Fixed type 5; a null url returns -1 without touching the player.
     */
    override fun startLivePlay(url: String?) = startPlay(url, 5)

    /**
     * 开始拉流
     * 若要指定播放方式,如果以上方法无法满足需求,可直接调用该方法
     */
    override fun startPlay(uri: String?, type: Int): Int {
        // A null uri returns -1 and leaves the current stream and view as they are.
        if (uri != null) {
            // 先停止上次的player，并移除videoView
            videoView.stop(true)
            videoView.onDestroy()
            removeAllViews()

            // The same videoView instance is re-added after onDestroy, and the old stream is
            // stopped with true before the player is bound to the view.
            addView(videoView, layoutParams)
            mTxLivePlayer.stopPlay(true)
            mTxLivePlayer.setPlayerView(videoView)

            // Returns the player's own result code unchanged.
            return mTxLivePlayer.startPlay(uri, type)
        }
        return -1
    }

    override fun stopPlayer(clearLastFrame: Boolean) {
        // Unbinds the view and stops any recording before stopping the stream; the view is then
        // stopped and removed, and a later startPlay re-adds it.
        mTxLivePlayer.setPlayerView(null)
        mTxLivePlayer.stopRecord()

        mTxLivePlayer.stopPlay(clearLastFrame)
        videoView.stop(true)
        videoView.onDestroy()
        removeAllViews()
    }

    /**
     * @param enableAec        是否开启回声消除
     */
    override fun applyConfig(enableAec: Boolean) {
        val config = TXLivePlayConfig()
        // Quickness pins both cache bounds at 1, fluency fixes them at 5 with auto adjust off, and
        // auto lets the cache move between 1 and 5.
        when (adjustMode) {
            PlayAutoAdjust.QuicknessMODEL -> {
                config.setAutoAdjustCacheTime(true)
                config.setMinAutoAdjustCacheTime(1F)
                config.setMaxAutoAdjustCacheTime(1F)
            }
            PlayAutoAdjust.FluencyMODEL -> {
                config.setAutoAdjustCacheTime(false)
                config.setMinAutoAdjustCacheTime(5F)
                config.setMaxAutoAdjustCacheTime(5F)
            }
            PlayAutoAdjust.AutoMDOEL -> {
                config.setAutoAdjustCacheTime(true)
                config.setMinAutoAdjustCacheTime(1F)
                config.setMaxAutoAdjustCacheTime(5F)
            }
        }
        Log.e(tag, "当前播放模式：$adjustMode")
        // Defaults give 5 retries, 3 apart; changes made after this call take effect only on the
        // next applyConfig.
        config.setConnectRetryCount(retryCount)
        config.setConnectRetryInterval(retryInterval)
        config.setEnableMessage(true)
        config.enableAEC(enableAec)
        // A fresh config replaces the previous one on each call, so every option is set again
        // here.
        mTxLivePlayer.setConfig(config)
    }


    override fun release() {
        // Clearing first means controllers hear nothing from the teardown; mTxLivePlayer is kept,
        // so startPlay can use it again.
        controllers.clear()
        stopPlayer(true)
    }

    /*============================== 加载播放器相关 ==============================*/
    /**
     * 直播-播放相关
     */
    override fun isPlaying(): Boolean {
        return mTxLivePlayer.isPlaying
    }

    override fun setSurface(surface: Surface) {
        mTxLivePlayer.setSurface(surface)
    }

    override fun enableHardwareDecode(enable: Boolean) {
        mTxLivePlayer.enableHardwareDecode(enable)
    }

    override fun setMute(mute: Boolean) {
        mTxLivePlayer.setMute(mute)
    }

    /**
     * 扬声器模式
     */
    override fun setAudioRoute(audioRoute: Int) {
        mTxLivePlayer.setAudioRoute(audioRoute)
    }

    override fun setAudioVolumeListener(listener: TXLivePlayer.ITXAudioVolumeEvaluationListener) {
        // Turns evaluation on at a fixed 300 ms before setting the listener, replacing any
        // interval set earlier.
        enableAudioVolumeEvaluation(300)
        mTxLivePlayer.setAudioVolumeEvaluationListener(listener)
    }

    override fun enableAudioVolumeEvaluation(intervalMs: Int) {
        mTxLivePlayer.enableAudioVolumeEvaluation(intervalMs)
    }

    override fun setRenderMode(mode: Int) {
        mTxLivePlayer.setRenderMode(mode)
    }

    override fun snapshot(listener: TXLivePlayer.ITXSnapshotListener) {
        mTxLivePlayer.snapshot(listener)
    }


}
