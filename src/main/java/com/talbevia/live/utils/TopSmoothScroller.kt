/*
 * LinearSmoothScroller that aligns the target item's start edge with the RecyclerView's start,
 * shared as one lazily created instance.
 */
package com.talbevia.live.utils

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import com.quararen.ut.AppCache

class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {


    companion object {
        fun getInstance() = Holder.scroller
    }

    override fun getHorizontalSnapPreference(): Int {

        // -1 equals SNAP_TO_START.
        return -1
    }

    override fun getVerticalSnapPreference(): Int {
        return -1
    }

    private object Holder {
        val scroller = TopSmoothScroller(AppCache.getContext())
    }
}
