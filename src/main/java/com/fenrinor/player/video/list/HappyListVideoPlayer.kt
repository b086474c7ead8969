package com.fenrinor.player.video.list

import android.content.Context
import android.util.AttributeSet
import com.fenrinor.player.video.LifecycleVideoView

/**
 * A video view in a list: the list has one engine ([ListEngineManager]), so starting this one
 * stops the one that played before.
 */
open class HappyListVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LifecycleVideoView(context, attrs, defStyleAttr) {

    override fun start() {
        ListEngineManager.instance.take(this)
        super.start()
    }

    fun startPlay() = start()

    fun stopPlay() = stop()

    override fun release() {
        ListEngineManager.instance.leave(this)
        super.release()
    }
}
