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

    /**
     * Nulls these listeners on detach so the detached room no longer holds the handlers the caller
     * set.
     */
    override fun onRoomDetach() {
        onExit = null
        onMute = null
        onCamera = null
        onSpeaker = null
        onText = null
        onFlag = null
        onReset = null
        // The base class's speaker and mic callbacks are also cleared, before the base detach
        // runs.
        super.onSpeakerStateChanged = null
        super.onMicStateChanged = null
        super.onRoomDetach()
    }
}
