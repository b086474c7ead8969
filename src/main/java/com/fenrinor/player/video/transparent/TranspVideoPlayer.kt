/*
 * Plays video in a FrameLayout by drawing it through a GL texture view child with transparency
 * turned on, while nearly every playback call goes straight to a lazily built engine. Construction
 * reads XML attributes first and then builds the views, so the engine type and gravity from XML
 * are set before either lazy object is first used. The renderer hands its surface to the engine,
 * and the engine's size reports feed back into the container with the width halved. An optional
 * orientation detector is created switched off, is switched on by prepareAsync and is switched off
 * again by release.
 */
package com.fenrinor.player.video.transparent

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout

import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.R
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.HapyGlTxture
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.OrientationDetector
import com.fenrinor.player.video.contronller.IController

class TranspVideoPlayer : FrameLayout, IVideoPlayer {
    private val glVersion: Int = 2
    private val mContainer: HapyGlTxture by lazy { HapyGlTxture(context) }
    /**
     * Built on first access with whatever engineType holds at that moment; later changes to
     * engineType do not replace an engine that already exists.
     */
    val mPlayerEngine: AbsPlayerEngine by lazy {
        HappyEngineFactor.createEngine(
            context!!.applicationContext, engineType
        )
    }

    protected var engineType: EngineType = EngineType.MEDIA_PLAYER
    /**
     * Screen mode code as read by the is…Mode methods: 21 is landscape, 22 portrait and 23 tiny.
     * It starts as landscape.
     */
    protected var screenMode: Int = 21
    private var frameGravity = Gravity.CENTER
    protected var heightRatio = 0.0f//宽高占比
    protected var aspectRatio = 0.0f//宽高比
    protected var centerCropError = 0.0f//裁剪误差

    protected var autoChangeOrientation = false
    protected var orientationDetector: OrientationDetector? = null
    protected var fromLastPosition = false
    protected var loop = false
    protected var useCache = false
    protected var firstFrameAsCover = false
    protected var uri:Uri? = null
    protected var headers: Map<String, String>? = null
    private val renderer: MxRenderer by lazy { MxRenderer() }

    companion object {
        //默认宽高比例
        private val defaultAspectRatio = 9 / 16f
    }

    /**
     * Throws if context is null. Attributes are read before initViews, so frameGravity and
     * engineType are already set when the container is added and the engine is created.
     */
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleInt: Int) : super(context!!, attributeSet, defStyleInt) {
        if (attributeSet != null) {
            val ta = context.obtainStyledAttributes(attributeSet, R.styleable.happyVideo)
            ta?.let { readAttributes(it) }
            ta?.recycle()
        }
        initViews()
    }

    /**
     * Delegates through the two-argument constructor with a default style of 0.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    open fun readAttributes(typedArray: TypedArray) {
        val value = typedArray.getInt(R.styleable.happyVideo_engine, EngineType.MEDIA_PLAYER.value)
        // A value matching neither engine leaves the current type unchanged, which is MEDIA_PLAYER
        // unless set elsewhere.
        if (value == EngineType.MEDIA_PLAYER.value) engineType = EngineType.MEDIA_PLAYER else if (value == EngineType.IJK_PLAYER.value) engineType = EngineType.IJK_PLAYER
        frameGravity = typedArray.getInt(R.styleable.happyVideo_frameGravity, Gravity.CENTER)
        heightRatio = typedArray.getFloat(R.styleable.happyVideo_heightRatio, 0.0f)
        fromLastPosition = typedArray.getBoolean(R.styleable.happyVideo_isFromLastPosition, false)
        loop = typedArray.getBoolean(R.styleable.happyVideo_loop, false)
        useCache = typedArray.getBoolean(R.styleable.happyVideo_isUseCache, false)
        autoChangeOrientation =
                typedArray.getBoolean(R.styleable.happyVideo_autoChangeOrientation, false)
        firstFrameAsCover =
            typedArray.getBoolean(R.styleable.happyVideo_isFirstFrameAsCover, false)
        centerCropError = typedArray.getFloat(R.styleable.happyVideo_centerCropError, 0.0f)
        // This is the first access to the lazy engine, so it is built with the engineType set just
        // above. Touching mPlayerEngine before engineType is assigned would lock in MEDIA_PLAYER.
        val playerConfig = mPlayerEngine.playerConfig
        playerConfig?.withMediaCodec(fromLastPosition)?.withAutoPlay(loop)
                ?.withCacheEnabled(useCache)
        // Requires the engine to already have a config: a null config makes this assertion throw
        // during construction.
        mPlayerEngine.playerConfig = playerConfig!!
        //初始化方向监听器
        if (autoChangeOrientation) {
            //如果开启了自动切换横竖屏
            orientationDetector = OrientationDetector(PalyerUtil.scanForActivity(context)) {
                // A 0 or 180 angle is acted on only in portrait mode, and a 90 or 270 angle only
                // in landscape mode. Any other angle does nothing.
                if ((it == 0 || it == 180) && isPortraitMode()) {
                    enterPortraitScreen()
                }
                if ((it == 90 || it == 270) && isLandscapeMode()) {
                    exitLandscapeScreen()
                }
            }
            // Created disabled: prepareAsync enables it and release disables it.
            orientationDetector?.isEnabled = false
        }
    }

    private fun initViews() {
        // The container fills this layout and is placed by frameGravity, which readAttributes may
        // have set.
        val params =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = frameGravity
            }
        addView(mContainer, params)
        // The GL version and EGL sizes are set on the container before the renderer is attached at
        // setRenderer below.
        mContainer.setGlVersion(glVersion)
        mContainer.setEglConfig(8, 8, 8, 8, 16, 0)
        this@TranspVideoPlayer.renderer.setOnSurfacePrepareListener(object :
            MxRenderer.OnSurfacePrepareListener {
            // Each prepared surface goes to the engine first, and this reference is released only
            // after the handoff.
            override fun onSurfacePrepare(surface: Surface) {
                mPlayerEngine.setSurface(surface)
                surface.release()
            }
        })
        mContainer.setRenderer(this@TranspVideoPlayer.renderer)
        mContainer.setTransparent(true)
        mContainer.setOpaque(false)
        // Size reports from the engine reach applyVideoSize through videoSizeListener, which keeps
        // the container matched to the current clip.
        mPlayerEngine.setOnVideoSizeChangedListener(videoSizeListener)
    }
    private var halfWidth = 0 // video content's width
    private var videoHeight = 0 // video content's height

    /**
     * Only half of the reported width is used. A 1080x960 report gives halfWidth 540, videoHeight
     * 960 and aspectRatio 540 / 960 = 0.5625, and the container is sized 540x960. An odd width
     * loses a pixel to integer division, so 1081 also gives 540.
     */
    private fun applyVideoSize(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            this.aspectRatio = width / 2f / height
        }
        halfWidth = width / 2
        videoHeight = height
        mContainer.setVideoSize(halfWidth, videoHeight)
    }

    protected val videoSizeListener = object : AbsPlayerEngine.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int) {
            // Zero or negative sizes are dropped, so the last applied size stays in effect.
            if (width > 0 && height > 0) {
                applyVideoSize(width, height)
            }
        }
        override fun onVideoScaleChanged(scale: Float) {}
    }

    override fun exitLandscapeScreen() {}
    override fun enterPortraitScreen(): Boolean {
        return false
    }

    override fun enterLandscapeScreen() {}
    override fun exitPortraitScreen(): Boolean { return false; }
    override fun rotateScreen(enablePortrait: Boolean): Boolean {
        //当前处于Tiny模式，不处理
        if (isTinyMode()) {
            return false
        }
        // Without a detector (autoChangeOrientation off), rotation is refused and the method
        // returns false.
        return orientationDetector?.tryRotate(enablePortrait) ?: false
    }

    override fun isAutoRotate(): Boolean {
        return orientationDetector?.isEnabled ?: false
    }

    /**
     * The cover is ignored; this call goes to playUri the same way as the three-argument overload.
     */
    override fun setDataSource(uir: Uri, headers: Map<String, String>?, cover: Uri, autoPlay: Boolean) {
        //设置Url、header、是否自动播放
        playUri(uir, headers, autoPlay)
    }

    open fun playUri(uir: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        // Save prev player data
        this.uri = uir
        this.headers = headers

        // Clears the previous clip's ratio. It stays 0 until the engine reports a positive size
        // for the new source.
        aspectRatio = 0F
        mPlayerEngine.setDataSource(uir, headers, autoPlay)
    }

    override fun setDataSource(uir: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        playUri(uir, headers, autoPlay)
    }

    override fun prepareAsync() {
        //重置方向监听器
        orientationDetector?.isEnabled = true
        // The detector is enabled before the engine starts preparing. When no detector was
        // created, only the engine call has an effect.
        mPlayerEngine.prepareAsync()
    }

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        mPlayerEngine.playerConfig = playerConfig
    }

    override fun getPlayerConfig(): PlayerConfig {
        // When the engine has no config, a new default config is returned that is not attached to
        // the engine. Changes to it take effect only after it is passed to setPlayerConfig.
        return mPlayerEngine.playerConfig ?: PlayerConfig()
    }

    override fun setController(controller: IController) {}
    override fun registerStatusListener(lister: PlayerStatusListener, asMainListener: Boolean) {
        mPlayerEngine.registerStatusListener(lister, asMainListener)
    }

    override fun setCover(cover: Uri?) {}
    override fun currentScreenMode(): Int {
        return screenMode
    }

    override fun stop() {
        mPlayerEngine.stop()
    }

    override fun pause() {
        mPlayerEngine.pause()
    }

    override fun start() {
        mPlayerEngine.start()
    }

    override fun setPlayMode(playMode: Int) {
        mPlayerEngine.setPlayMode(playMode)
    }

    override fun setVolume(volume: Float) {
        mPlayerEngine.volume = volume
    }

    override fun setMuted(muted: Boolean) {
        mPlayerEngine.setMuted(muted)
    }

    override fun getPlayState(): Int {
        return mPlayerEngine.playState
    }

    override fun getSpeed(): Float {
        return mPlayerEngine.speed
    }

    override fun getVolume(): Float {
        return mPlayerEngine.volume
    }

    override fun getDuration(): Long {
        return mPlayerEngine.duration
    }

    override fun getCurrentPosition(): Long {
        return mPlayerEngine.currentPosition
    }

    override fun getBufferPercentage(): Int {
        return mPlayerEngine.bufferPercentage
    }

    override fun isPortraitMode(): Boolean {
        return screenMode == 22
    }

    override fun isTinyMode(): Boolean {
        return screenMode == 23
    }

    override fun isLandscapeMode(): Boolean {
        return screenMode == 21
    }

    override fun isIdle(): Boolean {
        return mPlayerEngine.isIdle()
    }

    override fun isPreparing(): Boolean {
        return mPlayerEngine.isPreparing()
    }

    override fun isPrepared(): Boolean {
        return mPlayerEngine.isPrepared()
    }

    override fun isBuffering(): Boolean {
        return mPlayerEngine.isBuffering()
    }

    override fun isPaused(): Boolean {
        return mPlayerEngine.isPaused()
    }

    override fun isBusy(): Boolean {
        return mPlayerEngine.isBusy()
    }

    override fun canResume(): Boolean {
        return mPlayerEngine.canResume()
    }

    override fun isCompleted(): Boolean {
        return mPlayerEngine.isCompleted()
    }

    override fun isStopped(): Boolean {
        return mPlayerEngine.isStopped()
    }

    override fun isPlaying(): Boolean {
        return mPlayerEngine.isPlaying()
    }

    override fun isError(): Boolean {
        return mPlayerEngine.isError()
    }

    override fun getSourceUri(): Uri? {
        return mPlayerEngine.sourceUri
    }

    override fun release() {
        // The detector is switched off before the engine is released, so no rotation is attempted
        // on a released player.
        orientationDetector?.isEnabled = false
        mPlayerEngine.release()
    }
}
