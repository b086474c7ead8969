/*
 * Wraps a TXLivePusher in a FrameLayout and forwards its push events to the registered
 * controllers. Settings are held in public fields, which applyPushConfig copies into a
 * TXLivePushConfig. startPush applies the config for the current pushType before it starts and
 * records success in pushStarted, which gates pausePush and resumePush. The view hosts a
 * GLSurfaceView rendered by this class and, after setCameraPreview(true), a TXCloudVideoView for
 * the camera preview; replaceSurfaceView swaps in an outside GLSurfaceView and turns camera use
 * off. stopPush detaches the listener, stops pushing and preview, and clears the views,
 * controllers and pause image.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import com.quararen.lifcycleliveav.em.CameraType
import com.quararen.lifcycleliveav.em.PushType
import com.quararen.lifcycleliveav.em.VideoQualityType
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

open class TXPushPlayerExt : FrameLayout,
    IPushPlayer ,
    GLSurfaceView.Renderer{

    /**
     * Copied into the config on each applyPushConfig while non-null; stopPush sets it back to
     * null.
     */
    var pauseImage: Bitmap? = null
    lateinit var livePusher:TXLivePusher
    /**
     * True only when startPusher returned 0; stopPush resets it.
     */
    var pushStarted = false
    lateinit var pushConfig: TXLivePushConfig

    private var previewView:TXCloudVideoView? = null
    /**
     * These values are read on every applyPushConfig call, so a change takes effect at the next
     * startPush or applyPushType.
     */
    var videoGop = 3
    var connectRetryCount = 5
    var videoFps = 15
    var hardwareAcceleration = 2
    var customModeType = 2
    var pauseFlag = 3
    /**
     * Holds the resolution argument only while applyPushConfig runs; -1 selects the per-type
     * default, and the method resets it to -1 at the end.
     */
    var videoResolution = -1
    private var cameraType = CameraType.FrontCamera
    /**
     * Each event is delivered to every controller in the order it was added, so a controller added
     * twice gets each event twice.
     */
    private val controllers:ArrayList<IPushPlayerController> = arrayListOf()
    private val previewLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER)

    /**
     * Both constructor bodies call this after all property initializers have run, so glSurfaceView
     * already exists here.
     */
    private fun initPusher(){
        glSurfaceView.setRenderer(this)
        addView(glSurfaceView, previewLayoutParams)
        livePusher = TXLivePusher(context)
        pushConfig = TXLivePushConfig()
        // The listener reads the controller list when each event arrives, so later additions
        // receive events too; stopPush detaches it.
        livePusher.setPushListener(object : ITXLivePushListener {
            override fun onPushEvent(event: Int, bundle: Bundle?) {
                controllers.forEach { it.onPushEvent(event, bundle) }
            }

            override fun onNetStatus(bundle: Bundle) {
                controllers.forEach { it.onNetStatus(bundle) }
            }

        })
    }

    var pushType: PushType = PushType.NONM
    /**
     * When false, pausePush and resumePush touch only the GL surface and leave the pusher running.
     */
    var pauseOnLifecycle = true
    /**
     * Passed to setPauseImg together with the fixed 10.
     */
    var pauseImageDuration = 300
    var useCamera = true
    var glSurfaceView = GLSurfaceView(context)

    constructor(context: Context): super(context){
        initPusher()
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initPusher()
    }

    override fun applyPushType(pushType: PushType) {
        applyPushConfig(pushType, -1)
    }

    /**
     * Example: applyPushConfig(LINKVIDEO, -1) sets resolution 6 with an auto-adjusted bitrate of
     * 100 to 300 and AEC on, while applyPushConfig(PK, 2) sets resolution 2 with a fixed bitrate
     * of 800.
     */
    override fun applyPushConfig(pushType: PushType, resolution: Int) {

        pauseImage?.let {
            pushConfig.setPauseImg(it)
            pushConfig.setPauseImg(pauseImageDuration, 10)
        }

        pushConfig.setPauseFlag(pauseFlag)
        pushConfig.setCustomModeType(customModeType)

        pushConfig.setHardwareAcceleration(hardwareAcceleration)

        pushConfig.setVideoFPS(videoFps)

        pushConfig.setConnectRetryCount(connectRetryCount)

        pushConfig.setVideoEncodeGop(videoGop)

        videoResolution = resolution

        // Any other push type sets no resolution, bitrate or AEC and keeps what the config already
        // holds.
        when (pushType) {
            PushType.NONM -> {
                pushConfig.setVideoResolution(if (videoResolution == -1) 1 else videoResolution)
                pushConfig.setAutoAdjustBitrate(true)
                pushConfig.setMinVideoBitrate(400)
                pushConfig.setMaxVideoBitrate(800)
                pushConfig.enableAEC(false)
            }

            PushType.PK ->{
                pushConfig.setVideoResolution(if (videoResolution == -1) 13 else videoResolution)
                pushConfig.setAutoAdjustBitrate(false)
                pushConfig.setVideoBitrate(800)
                pushConfig.enableAEC(true)
            }

            PushType.LINKVIDEO->{
                pushConfig.setVideoResolution(if (videoResolution == -1) 6 else videoResolution)
                pushConfig.setAutoAdjustBitrate(true)
                pushConfig.setMinVideoBitrate(100)
                pushConfig.setMaxVideoBitrate(300)
                pushConfig.enableAEC(true)
            }

            else -> {}
        }
        // Settings reach the pusher only here; changing pushConfig alone has no effect until this
        // call.
        livePusher.setConfig(pushConfig)
        videoResolution = -1
    }

    override fun sendCustomVideoTexture(textureId: Int, width: Int, height: Int): Int {
        return livePusher.sendCustomVideoTexture(textureId, width, height)
    }

    override fun sendCustomVideoData(data: ByteArray, width: Int, height: Int): Int {
        // The fixed 5 is passed as the second argument for every frame, and the pusher's result
        // code is returned unchanged.
        return livePusher.sendCustomVideoData(data, 5, width, height)
    }

    override fun addController(controller: IPushPlayerController) {
        controllers.add(controller)
        // bindPlayer runs after the add, so the controller is already in the list while it binds.
        controller.bindPlayer(this)
    }


    override fun startPush(url: String): Int {
        // The config is rebuilt from the current fields and pushType before every start.
        applyPushType(pushType)
        val result = livePusher.startPusher(url)
        Log.e("TXPusher", "startPusher")
        pushStarted = result == 0

        // The preview view exists only if setCameraPreview(true) ran. Without camera use it is
        // dropped from the layout and its camera preview is stopped.
        previewView?.let {
            if (!useCamera){
                livePusher.stopCameraPreview(true)
                removeView(it)
            }
        }

        return result
    }

    /**
     * 设置清晰度
     *
     * @param videoQualityType SD(1) 标清   HD(2)  高清   FHD(3) 超清  LINKMACMAIN(4) 连麦大主播  LINKMACSUB(5) 连麦小主播
     */
    fun setVideoQuality(videoQualityType:VideoQualityType){
        Log.e("TXPusher", "当前画质setVideoQuality："+videoQualityType)
        // Each value maps to the integer listed in the doc comment, and the first boolean is true
        // only for HD and FHD; any other value is ignored.
        when(videoQualityType){
            VideoQualityType.SD -> livePusher.setVideoQuality(1, false, false)
            VideoQualityType.HD -> livePusher.setVideoQuality(2, true, false)
            VideoQualityType.FHD -> livePusher.setVideoQuality(3, true, false)
            VideoQualityType.LINKMACMAIN ->livePusher.setVideoQuality(4, false, false)//连麦大主播
            VideoQualityType.LINKMACSUB ->livePusher.setVideoQuality(5, false, false)//连麦小主播
            else -> {}
        }
    }
    /**
     * Removes every child, including any camera preview view, and adds the given view as it is;
     * setRenderer(this) was applied only to the view created at construction.
     */
    override fun replaceSurfaceView(glSurfaceView: GLSurfaceView): GLSurfaceView {
        removeAllViews()
        useCamera = false
        this.glSurfaceView = glSurfaceView
        addView(this.glSurfaceView, previewLayoutParams)
        return this.glSurfaceView
    }

    override fun setBeautyFilter(beautyStyle: Int, beautyLevel: Int, whiteningLevel: Int, ruddyLevel: Int): Boolean {
        return livePusher.setBeautyFilter(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel)
    }

    override fun setCameraPreview(useCamera: Boolean) {
        this.useCamera = useCamera
        // Each true call creates and adds a new preview view, replacing any earlier one. False only
        // records the flag.
        if (useCamera){
            previewView?.let { removeView(it) }
            previewView = TXCloudVideoView(context)
            addView(previewView, previewLayoutParams)
            livePusher.startCameraPreview(previewView)
        }
    }

    override fun setCameraType(type: CameraType) {
        if (this.cameraType == type) return
        this.cameraType = type
        // switchCamera runs only when the type differs from the recorded one, which keeps the two
        // in step.
        livePusher.switchCamera()
    }

    /**
     * Any type other than FrontCamera switches to FrontCamera, and both cases go through
     * setCameraType.
     */
    override fun toggleCamera() {
        if (this.cameraType == CameraType.FrontCamera){
            setCameraType(CameraType.BackCamera)
        }else{
            setCameraType(CameraType.FrontCamera)
        }
    }


    override fun setMirror(isMirror: Boolean) {
        livePusher.setMirror(isMirror)
    }

    /**
     * The listeners are cleared first, so events raised while stopping are not forwarded to the
     * controllers.
     */
    override fun stopPush() {
        livePusher.setVideoProcessListener(null)
        livePusher.setPushListener(null)
        livePusher.stopPusher()
        livePusher.stopCameraPreview(true)
        // Removes the GL surface and any preview view as well, and the controllers must be added
        // again before a later push.
        removeAllViews()
        Log.e("TXPusher", "stopRtmpPublish")
        controllers.clear()
        pauseImage = null
        pushStarted = false
    }

    /**
     * Any exception from the pusher or the surface is caught and printed, so pausing never throws
     * to the lifecycle caller.
     */
    override fun pausePush() {
        try{
            if (pushStarted){
                if (pauseOnLifecycle){
                    Log.e("TXPusher", "pausePusher")
                    livePusher.pausePusher()
                }
                glSurfaceView.onPause()
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only glSurfaceView.onResume is guarded here, so an exception from resumePusher reaches the
     * caller.
     */
    override fun resumePush() {
        if (pushStarted){
            if (pauseOnLifecycle){
                Log.e("TXPusher", "resumePusher")
                livePusher.resumePusher()
            }
            try{
                glSurfaceView.onResume()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    override fun isPushing(): Boolean = pushStarted

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Keeps the viewport equal to the surface size on every change.
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Sets the clear colour, and onDrawFrame draws nothing.
        GLES20.glClearColor(1f, 0.0f, 1f, 1.0f)
    }

    override fun onDrawFrame(gl: GL10?) {
       //DO nothing
    }

}
