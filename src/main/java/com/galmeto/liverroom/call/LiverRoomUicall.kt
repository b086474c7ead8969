/*
 * Holds the callbacks that the streamer room UI raises, on top of the shared room UI call holder.
 * Public listeners are assigned directly. The private ones are stored only through a set method
 * and handed back by a paired getter. Getters return the stored function rather than calling it,
 * so a caller gets null until the setter has run and must invoke the result null-safely.
 * onRoomDetach clears part of the public listeners and the inherited speaker and mic listeners,
 * then runs the base detach.
 */
package com.galmeto.liverroom.call

import android.graphics.Bitmap
import android.widget.RelativeLayout
import com.galmeto.commonroom.call.RoomUIcall

open class LiverRoomUicall : RoomUIcall() {

    //这里添加主播房间ui层需要的方法

    //退出回调
    var onExit: (() -> Unit)? = null
    //静音回调
    var onMute: ((Boolean) -> Unit)? = null
    //切换摄像头回调
    var onCamera: ((Boolean) -> Unit)? = null
    //扬声器回调
    var onSpeaker: ((Boolean) -> Unit)? = null
    //消息回调
    var onText: ((String) -> Unit)? = null
    //开始结束回调
    var onFlag: ((Boolean) -> Unit)? = null
    //开始按钮回调
    var onStart: (() -> Unit)? = null
    //重试回调
    var onRetry: (() -> Unit)? = null
    //刷新按钮回调
    var onRefresh: (() -> Unit)? = null
    //分享按钮回调
    var onShare: (() -> Unit)? = null
    //重新开始
    var onReset: (() -> Unit)? = null
    //镜像、切换摄像头、美颜面板
    var mirrorListener: ((Boolean) -> Unit)? = null
    var switchCameraListener: (() -> Unit)? = null
    var beautyListener: ((Boolean) -> Unit)? = null
    //头像准备完成
    var onAvatarReady: ((Bitmap, RelativeLayout.LayoutParams) -> Unit)? = null
    //截屏
    var onCapture: (() -> Unit)? = null
    var onTextSize: ((Boolean) -> Unit)? = null
    var onFullMode: ((Boolean) -> Unit)? = null

    /**
     * These private slots are written only through the setters below, and onRoomDetach does not
     * clear them.
     */
    private var hotLevelUp: ((String) -> Unit)? = null
    private var moreClick: ((Boolean) -> Unit)? = null
    private var screenShot: ((Bitmap, RelativeLayout.LayoutParams?) -> Unit)? = null
    private var pkSelect: (() -> Unit)? = null
    private var pkClose: (() -> Unit)? = null
    private var giftClick: (() -> Unit)? = null
    private var maotaiGiftClick: (() -> Unit)? = null
    private var firstLive: (() -> Unit)? = null
    private var newMailTip: ((Boolean) -> Unit)? = null

    /**
     * Each setter replaces any earlier callback, so only the latest one is kept.
     */
    fun setOnHotLevelUp(call: (String) -> Unit) { hotLevelUp = call }
    /** A rise on the hot list plays the hot level-up. */
    fun onHotRankUp() = hotLevelUp
    fun setOnMoreClick(call: (Boolean) -> Unit) { moreClick = call }
    fun onMoreClick() = moreClick
    fun setOnScreenShot(call: (Bitmap, RelativeLayout.LayoutParams?) -> Unit) { screenShot = call }
    fun onScreenShot() = screenShot
    fun setOnPkSelect(call: () -> Unit) { pkSelect = call }
    fun onPkClick() = pkSelect
    fun setOnPkClose(call: () -> Unit) { pkClose = call }
    fun onClosePkClick() = pkClose
    fun setOnGiftClick(call: () -> Unit) { giftClick = call }
    fun onGiftClick() = giftClick
    fun setOnMaotaiGiftClick(call: () -> Unit) { maotaiGiftClick = call }
    fun onMaotaiGiftClick() = maotaiGiftClick
    fun setFirstLiveCallback(call: () -> Unit) { firstLive = call }
    fun getFirstLiveCallback() = firstLive
    fun setNewMailTipListener(call: (Boolean) -> Unit) { newMailTip = call }
    /** Opening the mailbox clears the footer's new-mail tip. */
    fun mailCallback() = newMailTip
    /**
     * These getters return the public properties themselves, so the next call sees any later
     * reassignment of the property.
     */
    fun onBeautyClick() = beautyListener
    fun switchCallback() = switchCameraListener
    fun mirrorCallback() = mirrorListener
    fun shareCallback() = onShare
    fun captureCallback() = onCapture
    fun textSizeCallback() = onTextSize
    fun muteCallback() = onMute
    fun fullModeCallback() = onFullMode

    /**
     * Only these seven listeners and the two inherited state listeners are released here. Others,
     * such as onStart, onShare and the camera listeners, keep their values after detach.
     */
    override fun onRoomDetach() {
        onExit = null
        onMute = null
        onCamera = null
        onSpeaker = null
        onText = null
        onFlag = null
        onReset = null
        // The super prefix targets the inherited speaker and mic listeners, which are cleared
        // before the base class finishes its own detach.
        super.onSpeakerStateChanged = null
        super.onMicStateChanged = null
        super.onRoomDetach()
    }
}
