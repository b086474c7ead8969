/*
 * Shows a PK ranking list in a RecyclerView whose header carries today and yesterday tabs and a
 * viewer and anchor pair card. initData builds the adapter, and initView attaches it, adds the
 * header and requests the ranking for currentType through the view model. Results arrive through
 * pkRankLiveData: they fill the header card and replace every list row. Tab clicks change
 * currentType and reload, while scrolling is turned into a progress value and passed to
 * scrollProgressListener.
 */
package com.galmeto.moudule.user.fanlist

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PKRankModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_pk_rank_lsit.*

class PKRankListFragment : BaseFragment<RankingListViewModel>(), View.OnClickListener {

    private lateinit var tvToday: TextView
    private lateinit var tvYesterday: TextView

    private lateinit var tvViewerName: TextView
    private lateinit var viewerNumView: TextView
    private lateinit var ivViewerAvatar: ImageView

    private lateinit var tvAnchorName: TextView
    private lateinit var anchorNumView: TextView
    private lateinit var ivAnchorAvatar: ImageView

    private lateinit var rlHeaderRoot: RelativeLayout

    // currentType holds one of these two tags and is passed unchanged to loadPkRanking, starting
    // with the daily ranking.
    val dailyTag = "daily"
    val yesterdayTag = "yesterday"
    var currentType = dailyTag
    lateinit var rankListAdapter: PKRankListAdapter
    val rankList = arrayListOf<PKRankModel.ListBean>()
    // Receives the scroll progress computed in notifyScrollProgress; while it is null, progress is
    // computed and dropped.
    var scrollProgressListener: ((Float) -> Unit)? = null

    override fun requestLayoutId(): Int {
        return R.layout.fragment_pk_rank_lsit
    }

    // initView reads rankListAdapter, so this must have run first or the lateinit access throws.
    override fun initData(argments: Bundle?) {
        rankListAdapter = PKRankListAdapter().apply {
            // Each load replaces the whole list through setNewData, so no paging is requested.
            setEnableLoadMore(false)
        }
    }

    override fun initView(rootView: View?) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = rankListAdapter
        // The header views are lateinit and filled only by inflateHeaderView, so the header must
        // exist before any ranking result reaches bindHeader.
        rankListAdapter.setHeaderView(inflateHeaderView())
        loadRankList()
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                notifyScrollProgress()
            }
        })
    }

    private fun inflateHeaderView(): View {
        val wrapperParent = LayoutInflater.from(context)
        // flContent only supplies layout params; attachToRoot is false because the adapter places
        // the header itself.
        val header = wrapperParent.inflate(
            R.layout.header_pk_rank_list,
            flContent,
            false
        )
        tvToday = header.findViewById(R.id.tvToday)
        tvYesterday = header.findViewById(R.id.tvYesterday)
        tvViewerName = header.findViewById(R.id.tvViewerName)
        viewerNumView = header.findViewById(R.id.tvViewerNum)
        tvAnchorName = header.findViewById(R.id.tvAnchorName)
        anchorNumView = header.findViewById(R.id.tvAnchorNum)
        ivViewerAvatar = header.findViewById(R.id.ivViewerAvatar)
        ivAnchorAvatar = header.findViewById(R.id.ivAnchorAvatar)
        rlHeaderRoot = header.findViewById(R.id.rlHeaderRoot)
        tvToday.setOnClickListener(this)
        tvYesterday.setOnClickListener(this)
        return header
    }

    private fun bindHeader(bean: PKRankModel.CastellanListBean) {
        // An empty auid hides the whole card and returns early, leaving the previous avatars and
        // names in the hidden views.
        if (TextUtils.isEmpty(bean.auid)) {
            rlHeaderRoot.visibility = View.GONE
            return
        } else {
            rlHeaderRoot.visibility = View.VISIBLE
        }
        ImageLoader.with(context).load(bean.uid_avatar)
            .error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .transform(CircleCrop())
            .into(ivViewerAvatar)
        ImageLoader.with(context).load(bean.auid_avatar)
            .error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .transform(CircleCrop())
            .into(ivAnchorAvatar)
        tvViewerName.text = bean.uid_nickname
        tvAnchorName.text = bean.auid_nickname
    }

    override fun onClick(v: View?) {
        // Clicking the tab that is already selected still sends a new request.
        if (v == tvToday) {
            updateTabStyle(tvToday, tvYesterday)
            currentType = dailyTag
            loadRankList()
        } else if (v == tvYesterday) {
            updateTabStyle(tvYesterday, tvToday)
            currentType = yesterdayTag
            loadRankList()
        }
    }

    // clickView gets the selected background and text color, and view goes back to a transparent
    // background.
    fun updateTabStyle(clickView: TextView, view: TextView) {
        clickView.setBackgroundResource(R.drawable.bg_btn_white_6radius)
        clickView.setTextColor(resources.getColor(R.color.color_414D92))
        view.setTextColor(resources.getColor(R.color.color_99FFFFFF))
        view.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    private fun loadRankList() {
        viewModel.loadPkRanking(currentType)
    }

    override fun observeLiveData() {
        // Null values are skipped, so the previous header and rows stay on screen.
        viewModel.pkRankLiveData.observe(this) {
            if (it != null) {
                bindHeader(it.data.castellanList)
                rankListAdapter.setNewData(it.data.list)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * 回调当前滚动的进度
     */
    fun notifyScrollProgress() {
        // Progress is the offset divided by 440, e.g. 220 gives 0.5. Any value above 0.8 is raised
        // to 1.0, so 360 (about 0.82) emits 1.0.
        var progress = getScrollOffset() / 440.0f * 1.0
        if (progress > 0.8) {
            progress = (1.0f).toDouble()
        }
        scrollProgressListener?.invoke(progress.toFloat())
    }


    fun getScrollOffset(): Int {
        if (recycler_view == null) {
            return 0
        }
        if (recycler_view.getLayoutManager() == null) {
            return 0
        }
        if (recycler_view.getLayoutManager() is LinearLayoutManager) {
            val linearLayoutManager = recycler_view.getLayoutManager() as LinearLayoutManager
            // Adapter position 0 is the header, so a position above 0 means the header has
            // scrolled away and the full 440 is reported.
            val position = linearLayoutManager.findFirstVisibleItemPosition()
            val firstVisibleChildView = linearLayoutManager.findViewByPosition(position)
            val itemHeight = firstVisibleChildView!!.height
            if (position > 0) {
                return 440
            }
            // With position 0 this is just minus the header's top, e.g. a top of -100 gives an
            // offset of 100.
            return position * itemHeight - firstVisibleChildView.top
        }
        return 0
    }

    companion object {

        /**
         * Takes no arguments, so the fragment always starts on the daily ranking.
         */
        fun newInstance(): PKRankListFragment {
            return PKRankListFragment()
        }
    }
}
