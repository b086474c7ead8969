package com.galmeto.base.videolsit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.contronller.IController
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PlayAble

/**
 * The control layer of a short-video page: shows the video's cover until the video plays, and
 * a tap pauses or resumes the attached player.
 */
class SmallVideoCtroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IController {

    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    var player: IVideoPlayer? = null
        private set

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener {
            val p = player as? com.fenrinor.player.video.LifecycleVideoView ?: return@setOnClickListener
            if (p.isPlaying()) p.pause() else p.start()
        }
    }

    /** Shows the cover of [item] until its video plays. */
    fun convet(item: PlayAble) {
        cover.visibility = View.VISIBLE
        ImageLoader.with(context).load(item.getVideoCover().toString()).into(cover)
    }

    override fun getView(): View = this

    override fun attach(player: IVideoPlayer) {
        this.player = player
    }

    override fun detach() {
        player = null
        cover.visibility = View.VISIBLE
    }

    override fun reset() {
        cover.visibility = View.VISIBLE
    }

    override fun onPlayModeChanged(playMode: Int) {}

    override fun onPlayStateChanged(playState: Int) {
        cover.visibility = if (playState == 3 || playState == 8) View.GONE else View.VISIBLE
    }
}
