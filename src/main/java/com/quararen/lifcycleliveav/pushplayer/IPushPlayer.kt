/*
 * Declares the operations of a live push view: pushing to a URL, pausing, resuming and stopping,
 * camera and mirror control, the beauty filter, push configuration, and custom frames sent as
 * bytes or as a GL texture. Controllers added through addController are bound to the player.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.opengl.GLSurfaceView
import com.quararen.lifcycleliveav.em.CameraType
import com.quararen.lifcycleliveav.em.PushType

interface IPushPlayer {

    fun startPush(url: String): Int

    fun replaceSurfaceView(glSurfaceView: GLSurfaceView): GLSurfaceView

    fun addController(controller: IPushPlayerController)
    fun setCameraPreview(useCamera: Boolean)
    fun isPushing():Boolean
    fun setMirror(isMirror:Boolean)
    fun setCameraType(type:CameraType)
    /**
     * pushType picks a preset; in TXPushPlayerExt the Int overrides the preset's video resolution,
     * and -1 keeps the preset default.
     */
    fun applyPushConfig(pushType: PushType, videoQuality: Int)
    fun applyPushType(pushType:PushType)
    fun sendCustomVideoData(data: ByteArray, width: Int, height: Int):Int
    fun sendCustomVideoTexture(textureId: Int, width: Int, height: Int):Int
    fun toggleCamera()
    fun setBeautyFilter(beautyStyle: Int,
                        beautyLevel: Int,
                        whiteningLevel: Int,
                        ruddyLevel: Int): Boolean

    /**
     * @brief 停止推流，需在 Activity 的 onDestroy 中调用
     */
    fun  stopPush()

    /**
     * @brief 暂停推流，在 onPause 中调用
     */
    fun pausePush()

    /**
     * @brief 恢复之前暂停的推流
     */
    fun resumePush()

}
