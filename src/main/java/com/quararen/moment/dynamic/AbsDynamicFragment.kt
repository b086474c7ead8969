/*
 * Base fragment for a scrolling feed of MomentModel items, typed on a DynamicVm subclass.
 * Subclasses supply the RecyclerView, the gift container and the SmartRefreshHelper. initView adds
 * a scroll listener that drives AutoPlayTool. After a scroll of more than a third of the list
 * height, the listener also records the authids of fully visible items through the view model.
 * observeLiveData creates mEnterRoomVm and routes results: page data goes to smartRefreshHelper,
 * deletions to removeMomentItem, follow results to handleFollowSuccess and room-entry results to
 * an ARouter navigation. The adapter's room click uses mEnterRoomVm, so observeLiveData must run
 * before any click.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.SimpleWebpView

abstract class AbsDynamicFragment<T : DynamicVm> : BaseFragment<T>() {

    private lateinit var mEnterRoomVm: EnterRoomVm
    var refreshCallback: (() -> Unit)? = null
    protected val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    abstract val bigGiftContainer: ViewGroup

    open fun onReset() {}

    private val outGiftAniHelper by lazy {
        OutGiftAniHelper(bigGiftContainer)
    }

    abstract val mRecyclerView: RecyclerView

    var authIds = ""

    val separator: Char = ','

    init {

        // The player engine is set up when each subclass instance is constructed, before any view
        // exists.
        ListEngineManager.init(AppCache.getContext(), EngineType.IJK_PLAYER, true, true, true)
    }

    private fun updateAuthIds(firstPosition: Int?, lastPosition: Int?) {
        authIds = collectAuthIds(firstPosition, lastPosition)
    }

    override fun initView(rootView: View?) {
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var autoPlayTool = AutoPlayTool(60, 1)
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onScrollStateIdle(recyclerView)

                    val layoutManager1 = layoutManager
                    if (layoutManager != null || (mRecyclerView.layoutManager is LinearLayoutManager)) {
                        val firstVisibleItemPosition = layoutManager1.findFirstCompletelyVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager1.findLastCompletelyVisibleItemPosition()
                        // For example, a list 900 px high needs more than 300 px of total
                        // scrolling; a 250 px scroll ends at idle without recording anything.
                        if (scrollDistance > (mRecyclerView.height / 3)) {
                            //记录
                            updateAuthIds(firstVisibleItemPosition, lastVisibleItemPosition)

                        }
                    }
                    // The distance resets on every idle state, so each settle starts a new count
                    // whether or not ids were recorded.
                    scrollDistance = 0
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                autoPlayTool.onScrolled()
                // The absolute value makes upward and downward scrolling both count toward the
                // threshold.
                scrollDistance += Math.abs(dy)
            }
        })
    }

    /**
     * Positions are taken as an inclusive range, and positions where getItem returns null are
     * skipped. For positions 2..4 with authids a, b, c, the method returns "a,b,c," with the
     * trailing comma, while recordView receives "a,b,c". If either position is null, an empty
     * string is recorded.
     */
    private fun collectAuthIds(
        firstVisibleItemPosition: Int?,
        lastVisibleItemPosition: Int?
    ): String {
        var authIds = ""
        if (firstVisibleItemPosition != null && lastVisibleItemPosition != null) {
            for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
                val moment = adapter.getItem(position)
                moment?.let {
                    authIds += "${moment.authid},"
                }
            }

        }

        (viewModel as DynamicVm).recordView(authIds.trimEnd(separator))


        return authIds
    }

    var scrollDistance = 0

    /**
     * The adapter is created on first use. Its room-click lambda converts the item's uid to Int
     * before starting room entry.
     */
    protected val adapter: BaseQuickAdapter<MomentModel, *> by lazy {
        createAdapter(
            requireContext(),
            this,
            {
                mEnterRoomVm.startEnterRoom(it.uid.toInt())
            },
            viewModel as DynamicVm,
            layoutManager,
            childFragmentManager,
            outGiftAniHelper,
            false
        )
    }


    /**
     * 代理到 [SmartRefreshHelper]
     */
    abstract var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    override fun observeLiveData() {

        mEnterRoomVm = ViewModelProviders.of(this)[EnterRoomVm::class.java]
        mEnterRoomVm.supportFM = supportFM
        mEnterRoomVm.entenModelLiveData.observe(this, Observer {
            handleEnterRoom(it)
        })



        (viewModel as DynamicVm).momentLiveData.observe(this, Observer {
            handleLastId(it)
        })

        (viewModel as DynamicVm).deleteLiveData.observe(this, Observer {
            removeMomentItem(it)
        })
        (viewModel as DynamicVm).followLiveData.observe(this, Observer {
            handleFollowSuccess(it as Int)
        })
    }

    private fun handleLastId(it: LastIdModel<MomentModel>?) {
        // refreshCallback fires only when a pull-refresh was in progress, and it fires before the
        // result is applied.
        if (smartRefreshHelper.isRefreshing) {
            refreshCallback?.invoke()
        }
        if (it == null) {
            smartRefreshHelper.onFetchDataError()
        } else {

            // A last_id of "-1" passes false as the second argument; any other value passes true.
            smartRefreshHelper.onFetchDataFinish(it.list, it.last_id != "-1")
        }
    }

    /**
     * Items are matched by authid. If several items match, the last match is removed; if none
     * match, nothing happens.
     */
    private fun removeMomentItem(moment: MomentModel?) {
        var targetPosition = -1
        var findTarget: MomentModel? = null
        adapter.data.forEachIndexed { index, momentModel ->
            if (momentModel.authid == moment?.authid) {
                targetPosition = index
                findTarget = momentModel
            }
        }
        findTarget?.let {
            //如果正在播放 需要停止
            val itemView = mRecyclerView.layoutManager?.findViewByPosition(targetPosition + adapter.headerLayoutCount)
            val player = itemView?.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
            player?.let {
                if (it.isPlaying()) {
                    // Playback is stopped before removal so the detached item's player does not
                    // keep running.
                    it.stopPlay()
                }
            }

            // The item is removed from the adapter only after any playback has been stopped.
            adapter.remove(targetPosition)
        }
    }

    private fun handleFollowSuccess(it: Int) {
        val position = it
        // The data flag is updated even when the row is not bound; in that case the method returns
        // before any animation.
        adapter.getItem(position)?.apply {
            isfollow = true
        }

        val webp = adapter.getViewByPosition(
            position,
            R.id.follow_webp
        ) as? SimpleWebpView ?: return

        webp.visibility = View.VISIBLE
        webp.setAutoPlay(true, object : AnimationListener {
            override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationReset(drawable: AnimatedDrawable2?) {
            }

            // When the animation ends, the view is hidden and released so it does not linger over
            // the row.
            override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                webp.visibility = View.GONE
                webp.stop()
                webp.clearAnimation()
            }

            override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // If the row is already outside the visible range when the animation starts, the
                // animation is stopped right away.
                if (firstVisibleItemPosition > position || layoutManager.findLastVisibleItemPosition() < position) {
                    webp.stop()
                }
            }

            override fun onAnimationFrame(
                drawable: AnimatedDrawable2?,
                frameNumber: Int
            ) {
            }

        })

    }

    private fun handleEnterRoom(it: EnterRoomVm.EnterRoomWrap?) {
        it ?: return
        val postCard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", it.liveModel)
            .withSerializable("entenModel", it.entenModel)
            .withSerializable("ROOM_LIST", arrayListOf<LiveModel>())
        PRouter.navigate(requireContext(), postCard)
    }

}
