/*
 * Adapter for the full-page video list, built around the single player it is given. getItemCount
 * reports either the real data size or Int.MAX_VALUE, so once loading ends the list can keep
 * paging, and callers wrap positions back into data. Each bound item feeds its SmallVideoCtroller
 * and gets a gesture detector. A single tap toggles the shared player, and a double tap is passed
 * to doubleClickCall.
 */
package com.galmeto.base.videolsit

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.asbroom.weight.VerticalAdapter
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.bean.PlayAble

open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView) :
    VerticalAdapter<T>(R.layout.item_album_video) {
    /**
     * True after setNewData and false after loadMoreEnd; only getItemCount reads it.
     */
    private var nextLoad: Boolean = true
    /**
     * When set, getItemCount always returns the real data size.
     */
    var isNeedNotMaxItem: Boolean = false

    override fun setNewData(data: MutableList<T>?) {
        super.setNewData(data)
        nextLoad=true
    }

    override fun loadMoreEnd(gone: Boolean) {
        nextLoad=false
        super.loadMoreEnd(gone)
    }

    override fun getItemCount(): Int {
        if (isNeedNotMaxItem) {
           return data.size
        }
        // Example: 5 items, with load-more enabled and not yet ended, give 5. After loadMoreEnd,
        // or with load-more disabled, the count is Int.MAX_VALUE, and onSelect maps page 7 to item
        // 7 % 5 = 2.
        return if(nextLoad&&isLoadMoreEnable()){
            data.size
        }else{
            Int.MAX_VALUE
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        val onCreateDefViewHolder = super.onCreateDefViewHolder(parent, viewType)
        // The cover is created once per view holder, so each page gets its own instance inside its
        // own flCoverContent.
        val coverLayout = getCoverLayout(parent)
        if (coverLayout != null) {
            onCreateDefViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent)
                .addView(coverLayout)
            onCreateDefViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent)
                .visibility = View.VISIBLE
        }
        return onCreateDefViewHolder
    }

    override fun convert(helper: BaseViewHolder, item: T) {


        Log.d("SmallVideoCtroller", "position" + data.indexOf(item))
        helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller).convet(item)

        //触摸事件监听
        // 创建GestureDetector，并设置点击事件监听器
        val gestureDetector = GestureDetector(mContext, MyOnGestureListener(helper, item))
        // 设置触摸事件监听器
        helper.itemView.setOnTouchListener(View.OnTouchListener { v, event ->
            // 将触摸事件传递给GestureDetector
            gestureDetector.onTouchEvent(event)
            // Returning true consumes every touch on the item view, so the view's own onTouchEvent
            // is not called.
            true
        })

    }

    /**
     * The default returns false, which leaves the double tap unhandled.
     */
    open fun doubleClickCall(helper: BaseViewHolder, item: T):Boolean {
        return false
    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

    inner class MyOnGestureListener(
        val helper: BaseViewHolder,
        val item: T
    ) :
        GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return doubleClickCall(helper, item)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            // The player resumes only when it reports that it can; otherwise a tap on a stopped
            // player does nothing.
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
            } else {
                if (videoPlayer.canResume()) {
                    videoPlayer.resume()
                }
            }
            return true
        }

    }
}
