/*
 * Fragment form of the paged video list, which adds pull-to-refresh and paged loading through
 * SmartRefreshHelper. Page changes arrive as onDestroyPage and onReloadPage from the lazily built
 * layout manager. They lead to onSelect, which moves the shared player to the new page's
 * SmallVideoCtroller and sets that item's URL. Playback is started separately in
 * onSelectsStartPlay, so subclasses can change that step. initView builds the refresh helper, adds
 * the optional cover and runs initAdapter, initRecyView and initOtherView; only then does it
 * request the first page.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.activity_common_refresh_list.*

/**
 *    Fragment用法
 */
abstract class AbsVideoListFragment<T : PlayAble> : SimpleBaseFragment() {

    // Created in initView; because it is lateinit, reading it before initView runs throws.
    lateinit var smartRefreshHelper: SmartRefreshHelper<T>
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    private var currentPositon: Int = 0
    // Looked up on first use through the fragment's view, so it is null if first read before the
    // view exists.
    protected val recyContent by lazy { view?.findViewById<FrameLayout>(R.id.flRecyContent) }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_refresh_list
    }

    fun scrollToTop() {
        // Moves only the RecyclerView. currentPositon and the player change only when the layout
        // manager then reports a page.
        rvVideoList.scrollToPosition(0)
    }


    final override fun initView(contentView: View?) {
        // Wraps the adapter, the list, the refresh layout and the empty view; its callback passes
        // each requested page number on to getData.
        smartRefreshHelper = SmartRefreshHelper(
            mCommonVideoAdapter,
            rvVideoList,
            refresh_layout,
            emptyView,
            5,
            1,
            true
        ) {
            getData(it)
        }
        var coverLayout = getCoverLayout(flCoverContent)
        if (coverLayout != null) {
            flCoverContent.addView(coverLayout)
            flCoverContent.visibility = View.VISIBLE
        }

        initAdapter()
        initRecyView()
        initOtherView()
       // The refresh comes last, after the adapter and the layout manager are attached to
       // rvVideoList.
       smartRefreshHelper.refresh()
    }


    open fun initOtherView() {

    }

    abstract fun getStartPosition(): Int

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }


    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    protected val mVideoPlayer: LifecycleVideoView by lazy {
        // The parent is given only for layout params; the view is not attached here but is handed
        // to the layout manager through setViewGroup.
        val videoView = layoutInflater.inflate(
            R.layout.video_view,
            view?.findViewById(R.id.flCoverContent),
            false
        ) as LifecycleVideoView
        // Observes the fragment's own lifecycle, not the lifecycle of its view.
        lifecycle.addObserver(videoView)
        videoView
    }

    protected val mLayoutManager: PagerLayoutManager by lazy {
        val iLayoutManager = PagerLayoutManager(context, LinearLayoutManager.VERTICAL)
        val reloadListener: PagerLayoutManager.IreloadInterface =
            object : PagerLayoutManager.IreloadInterface {


                // Leaving a page follows the same rule as in the activity: the player is paused
                // only while it is playing.
                override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.pause()
                    }
                }

                override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                    // A position of -1000 runs onSelect again for currentPositon with the given
                    // view; any other position reaches onSelect only when it differs from
                    // currentPositon.
                    if (position == -1000) {
                        onSelect(currentPositon, view)
                        return
                    }
                    if (position != currentPositon) {
                        onSelect(position, view)
                    }
                }
            }
        iLayoutManager.setViewGroup(mVideoPlayer, reloadListener)
        iLayoutManager
    }

    abstract fun getData(page: Int )


    // The previous controller is unregistered and detached first. When the new page view has no
    // smallVideoCtroller, the index still changes but no source is set.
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
            // The source is set here, but playback starts only through onSelectsStartPlay.
            mVideoPlayer.setDataSource(playUrl, null, false)
            onSelectsStartPlay()
        }
    }

    // Hook for the final start step. Overriding it can delay or skip the mVideoPlayer.start() call.
    open fun onSelectsStartPlay() {
        mVideoPlayer.start()
    }

    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager
        rvVideoList.setAnimation(null)
        rvVideoList.adapter = mCommonVideoAdapter
        // Set before scrolling, so the callback for the start page is treated as the current page.
        // At 0 no scroll is made, because the list already starts there.
        currentPositon = getStartPosition()
        if (currentPositon != 0) {
            rvVideoList.scrollToPosition(
                getStartPosition()
            )
            mLayoutManager.scrollToPositionWithOffset(getStartPosition(), 0)
        }
    }

    abstract fun initAdapter()


    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
