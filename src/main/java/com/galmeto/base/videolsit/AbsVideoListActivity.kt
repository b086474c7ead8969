/*
 * Shows a vertically paged list of full-page videos and moves one shared player from page to page.
 * A lazily built PagerLayoutManager reports page changes, and these lead to onSelect. onSelect
 * detaches the previous page's SmallVideoCtroller, attaches the new one to mVideoPlayer and plays
 * that page's item URL. currentPositon holds the selected page and filters out repeat selections.
 * initView fixes the setup order: the optional cover view, then initAdapter, initRecyView and
 * initOtherView.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.absroom.weight.PagerLayoutManager
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.PlayAble
import kotlinx.android.synthetic.main.activity_common_list.*

/**
 * 视频列表展示
 *  Activity用法
 */
abstract class AbsVideoListActivity<T : PlayAble> : SimpleBaseActivity() {

    // Controller of the page that is now bound to the player; it stays null until a selected page
    // contains one.
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    // Index of the selected page; it starts at getStartPosition() and is otherwise changed only by
    // onSelect.
    private var currentPositon: Int = 0

    //视频播放器
    protected val mVideoPlayer: LifecycleVideoView by lazy {
        // Inflated against flCoverContent only for its layout params and not attached there
        // (attachToRoot is false); the layout manager receives it instead.
        val view = layoutInflater.inflate(R.layout.video_view, flCoverContent, false)
        val videoView=view as LifecycleVideoView
        // Added as a lifecycle observer, so the player receives the activity's lifecycle events.
        lifecycle.addObserver(videoView)
        videoView
    }

    protected val mLayoutManager: PagerLayoutManager by lazy {
        val iLayoutManager = PagerLayoutManager(this, LinearLayoutManager.VERTICAL)
        // Building the layout manager forces mVideoPlayer to be created first, because the player
        // is passed in along with the page callbacks.
        iLayoutManager.setReloadInterface(mVideoPlayer, object : PagerLayoutManager.IreloadInterface {

            override fun onPageRelease(isNext: Boolean, position: Int, view: View?) {
                // Leaving a page pauses the player only while it plays.
                if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause()
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean, view: View?) {
                // A position of -1000 names no page; it runs onSelect again for currentPositon,
                // which rebinds the player to the given view even though the index stays the same.
                if (position == -1000) {
                    onSelect(currentPositon, view)
                    return
                }
                // Any other position is ignored when it equals currentPositon, so the same page is
                // not loaded twice.
                if (position != currentPositon) {
                    onSelect(position, view)
                }
            }
        })
        iLayoutManager
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }


    final override fun initView(contentView: View?) {
        super.initView(contentView)
        // When a subclass returns a cover view, it is added on top and flCoverContent is made
        // visible; otherwise flCoverContent stays as the layout defines it.
        var coverLayout = getCoverLayout(flCoverContent)
        if (coverLayout != null) {
            flCoverContent.addView(coverLayout)
            flCoverContent.visibility = View.VISIBLE
        }

        initAdapter()
        initRecyView()
        initOtherView()
    }


    open fun initOtherView() {

    }

    abstract fun getStartPosition(): Int

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }


    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    // The previous controller is unregistered and detached before the new one is looked up. If the
    // page view has no smallVideoCtroller, currentPositon still changes but nothing is loaded or
    // started.
    open fun onSelect(position: Int, v: View?) {
        currentPositon = position
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller != null) mVideoPlayer.registerStatusListener(lastSmallVideoCtroller!!, false)
        lastSmallVideoCtroller = v?.findViewById(R.id.smallVideoCtroller)
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.registerStatusListener(lastSmallVideoCtroller!!, true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            // Positions wrap around the data like the adapter's, so a page past the end plays an earlier item.
            val item = mCommonVideoAdapter.data[position % mCommonVideoAdapter.data.size]
            item.getVideoCover()
            val playUrl = item.getPlayUrl()
            mVideoPlayer.setDataSource(playUrl, null, false)
            mVideoPlayer.start()
        }
    }


    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager
        rvVideoList.setAnimation(null)
        rvVideoList.adapter = mCommonVideoAdapter
        // Both scrolls land on the start page, and currentPositon is then set to that same index,
        // so a later callback for that index does not trigger onSelect.
        rvVideoList.scrollToPosition(getStartPosition())
        mLayoutManager.scrollToPositionWithOffset(getStartPosition(), 0)
        currentPositon = getStartPosition()
    }

    abstract fun initAdapter()


    override fun setViewData(savedInstanceState: Bundle?) {

    }
}
