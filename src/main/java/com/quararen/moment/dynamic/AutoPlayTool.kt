package com.quararen.moment.dynamic

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * Plays the videos of a list as it is scrolled: when the list comes to rest, the first
 * [AutoPlayItem] row (mode 1; the last for other modes) whose video shows at least
 * [visiblePercent] % of its height plays and the other rows stop. A playing row that scrolls
 * below that share stops at once.
 */
class AutoPlayTool(private val visiblePercent: Int = 60, private val mode: Int = 1) {

    private var playing: AutoPlayItem? = null
    private var list: RecyclerView? = null

    fun onScrollStateIdle(recyclerView: RecyclerView) {
        list = recyclerView
        val items = (0 until recyclerView.childCount)
            .mapNotNull { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as? AutoPlayItem }
        val candidates = items.filter { visibleShare(it) >= visiblePercent }
        val target = if (mode == 1) candidates.firstOrNull() else candidates.lastOrNull()
        items.filter { it !== target }.forEach { it.stopPlay() }
        if (target != null && target !== playing) target.startPlay()
        playing = target
    }

    fun onScrolled() {
        val current = playing ?: return
        if (visibleShare(current) < visiblePercent) {
            current.stopPlay()
            playing = null
        }
    }

    private fun visibleShare(item: AutoPlayItem): Int {
        val view = item.playView
        if (view.visibility != android.view.View.VISIBLE || view.height == 0) return 0
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) return 0
        return rect.height() * 100 / view.height
    }
}
