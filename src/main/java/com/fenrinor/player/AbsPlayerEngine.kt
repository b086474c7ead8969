/*
 * Base for player engines that keeps an integer playback state, an audio-focus policy, saved
 * progress and a list of status listeners, while subclasses do the decoding through openSource,
 * setSurface and applyConfig. setDataSource is the entry point: it may send an http or https URI
 * through the caching proxy, records the caller's URI, then passes the resolved URI to openSource.
 * currentState is protected and written here only by release, so subclasses drive state changes
 * and report them through statusDispatcher. release saves progress, drops audio focus, reports
 * idle and then clears the listeners.
 */
package com.fenrinor.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.Surface
import com.fenrinor.player.cache.HttpProxyCacheManager
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil

abstract class AbsPlayerEngine(
    protected val context: Context,
) : IPlayer {


    /**
     * 当前播放状态, -1 为空闲
     */
    protected var currentState = -1

    override val playState: Int
        get() = currentState

    var tag: String = ""

    /**
     * 上次是否因为音频焦点丢失而暂停视频
     */
    private var pausedForFocus = false

    override var volume: Float = 0.5f
        set(value) {
            field = value
        }

    private var savedVolume = 0f

    /**
     * 音频焦点变化监听器
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                /** 长期获得 */
                if (pausedForFocus && canResume()) {
                    start()
                }
                pausedForFocus = false
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                /** 短暂丢失 */
                if (isBusy()) {
                    pause()
                    pausedForFocus = true
                }
        }
    }

    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * 请求音频焦点
     */
    protected fun requestFocus() {
        // Clearing the flag first stops a pause left over from an earlier focus loss from
        // restarting playback when this request is granted.
        pausedForFocus = false
        audioManager.requestAudioFocus(
            audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
    }

    protected var listeners = ArrayList<PlayerStatusListener>()
    /**
     * Forwards each callback to every registered listener in registration order.
     */
    val statusDispatcher: PlayerStatusListener = object : PlayerStatusListener {
        override fun onPlayModeChanged(model: Int) {
            listeners.forEach {
                it.onPlayModeChanged(model)
            }
        }

        override fun onPlayStateChanged(status: Int) {
            listeners.forEach {
                it.onPlayStateChanged(status)
            }
        }
    }

    protected var config: PlayerConfig = PlayerConfig()
    /**
     * Assigning a new config runs applyConfig, but calling a with method on the object the getter
     * returns changes that same instance without applying it.
     */
    override var playerConfig: PlayerConfig
        get() = config
        set(value) {
            config = value
            applyConfig()
            //为了外部更改配置
        }

    abstract fun applyConfig()


    final override var sourceUri: Uri? = null
        private set

    final override fun setDataSource(uri: Uri, map: Map<String, String>?, looping: Boolean) {
        val url = uri.toString()
        // The prefix test matches both http and https; with caching on the proxy URL is opened,
        // while sourceUri keeps the caller's URI so saved progress stays keyed to its path.
        val realUri = if (url.startsWith("http") && config.isCacheEnabled) {
            val proxyUrl = HttpProxyCacheManager.getInstance().getProxy(context.applicationContext)
                .getProxyUrl(url)
            LogUtil.d("${tag}setUp  proxyUrl  $proxyUrl")
            Uri.parse(proxyUrl)
        } else {
            uri
        }
        sourceUri = uri
        openSource(realUri, map, looping)
        // 将当前音量应用到新的播放源
        volume = volume
    }

    abstract fun openSource(uri: Uri, map: Map<String, String>?, looping: Boolean)

    abstract fun setSurface(surface: Surface)

    abstract fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener)

    /**
     * 保存播放进度
     */
    protected fun saveProgress() {
        // A busy, buffering, paused or resumable player saves its position, and an error resets
        // the saved value to 0; any other state that isBusy does not report writes nothing.
        if (isBusy() || isBuffering() || isPaused() || canResume()) {
            //保存当前播放位置
            PalyerUtil.saveProgress(context, sourceUri?.path, currentPosition.toInt())
        } else if (isError()) {
            PalyerUtil.saveProgress(context, sourceUri?.path, 0)
        }
    }

    /**
     * 读取播放进度
     */
    protected fun getSavedProgress(): Int = PalyerUtil.getSavedProgress(context, sourceUri?.path)


    /**
     * 清空所有注册器
     */
    fun clearListeners() {
        listeners.clear()
    }


    override fun release() {
        // Saved while the state still tells where playback stood.
        saveProgress()
        currentState = -1
        audioManager.abandonAudioFocus(audioFocusListener)
        // Listeners receive -1 here before the list is emptied below.
        statusDispatcher.onPlayStateChanged(currentState)
        Runtime.getRuntime().gc()
        listeners.clear()
    }

    /**
     * ArrayList.add does not check for duplicates, so a listener attached twice is called twice
     * per event, and each detach removes one copy.
     */
    override fun registerStatusListener(listener: PlayerStatusListener, attach: Boolean) {
        if (attach) {
            listeners.add(listener)
        } else {
            listeners.remove(listener)
        }
    }

    /**
     * State codes: -1 idle, 0 stopped, 1 preparing, 2 prepared, 3 playing, 7 buffering, 8 paused,
     * 9 error, 10 completed; 6 counts only as resumable.
     */
    override fun isIdle(): Boolean = currentState == -1

    override fun isPreparing(): Boolean = currentState == 1

    override fun isPrepared(): Boolean = currentState == 2

    override fun isBuffering(): Boolean = currentState == 7

    override fun isPaused(): Boolean = currentState == 8

    override fun canResume(): Boolean = currentState == 6 || isPaused()

    override fun isCompleted(): Boolean = currentState == 10

    override fun isError(): Boolean = currentState == 9

    override fun isStopped(): Boolean = currentState == 0

    override fun isPlaying(): Boolean = currentState == 3

    /**
     * For example, volume 0.5 becomes 0 when muted and 0.5 again when unmuted; since savedVolume
     * starts at 0, unmuting a player that was never muted sets the volume to 0.
     */
    override fun setMuted(muted: Boolean) {
        if (muted) {
            savedVolume = volume
            volume = 0f
        } else {
            volume = savedVolume
        }
    }

    override val speed: Float
        get() = 1.0f

    companion object {
        /**
         * playMode[setPlayMode]  单曲循环
         */
        const val MODE_SINGLE = 1

        /**
         *  playMode[setPlayMode]  列表循环
         */
        const val MODE_LOOP = 2

    }





    /**
     * The size callback passes the engine that reports it, so one listener can tell several
     * engines apart.
     */
    interface OnVideoSizeChangedListener {
        fun onVideoScaleChanged(scale: Float)
        fun onVideoSizeChanged(engine: AbsPlayerEngine, width: Int, height: Int)
    }


}
