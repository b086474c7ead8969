/*
 * Lists the moments of one topic with pull-to-refresh and load-more. initView reads the TopicBean
 * argument and builds a SmartRefreshHelper whose loader asks DynamicVm for either the latest
 * moments or that topic's moments, passing the current sortType. The list reloads on every resume
 * and whenever updateSort changes the order.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TopicDetailsFragment: AbsDynamicFragment<DynamicVm>() {
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    companion object {
        fun newInstance(topicBean: TopicBean): TopicDetailsFragment {
            val fragment = TopicDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable("topicBean", topicBean)
            fragment.arguments = bundle
            return fragment
        }
    }
    var topicBean:TopicBean? = null

    /**
     * Lazy, so the first access must come after the view exists; getContainer returns this same
     * container.
     */
    override val bigGiftContainer: ViewGroup by lazy { requireView().findViewById<FrameLayout>(R.id.flRecyContent) }
    override val mRecyclerView: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recycler_view) }

    val recyclerView: RecyclerView
        get() = mRecyclerView

    var sortType: String = TopicDetailsVm.sortLike


    /**
     * sortType is set before refresh because the loader lambda reads it at call time; calling this
     * before initView throws, since smartRefreshHelper is lateinit.
     */
    fun updateSort(sort: String){
        this.sortType = sort
        this.smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {

    }

    override fun onReset() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun initView(rootView: View?) {
        arguments?.let {
            topicBean = it.getParcelable("topicBean")
        }
        super.initView(rootView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val emptyView = requireView().findViewById<View>(R.id.emptyView) as IEmptyView?
        smartRefreshHelper =
                SmartRefreshHelper<MomentModel>(adapter, recyclerView, refreshLayout, emptyView,5,0, isNeedLoadMore = true) {
                    // If the topic id equals TopicBean.topID the latest-moments call is made
                    // without a topic id; otherwise the id is sent as a string, and a null
                    // topicBean turns into the text "null".
                    if(topicBean?.id==TopicBean.topID){
                        viewModel.loadLatestMoments(it, "topic", topic_sort = sortType)
                    }else{
                        viewModel.loadMoments(it, "topic", topic_sort = sortType, topicid = topicBean?.id.toString())
                    }

                }
    }

    fun getContainer(): ViewGroup {
        return bigGiftContainer
    }

    override fun onResume() {
        super.onResume()
        smartRefreshHelper.refresh()
    }
}
