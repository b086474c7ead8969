/*
 * Shows a feed of moments of one type, chosen through the "type" argument that newInstance stores,
 * with pull-to-refresh paging handled by SmartRefreshHelper. initView reads the type, sets the
 * topic strip's visibility, wires the RecyclerView and builds the helper, whose load callback asks
 * DynamicVm for moments of that type. For the hot type, the callback also requests topics when its
 * argument is 0. observeLiveData then redraws the strip from topicListLiveData, and tapping a chip
 * opens TopicDetailsActivity.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.TopicDetailsActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView

class MomentListFragment : AbsDynamicFragment<DynamicVm>() {

    companion object {
        const val TYPE_NEW = "new"
        const val TYPE_HOT = "hot"
        const val TYPE_FOLLOW = "follow"

        /**
         * The type is kept in the arguments bundle under "type", where initView reads it back.
         */
        fun newInstance(type: String): MomentListFragment {
            return MomentListFragment().also {
                val bundle = Bundle()
                bundle.putString("type", type)
                it.arguments = bundle
            }
        }
    }

    /**
     * Assigned only in initView, so reading it earlier throws.
     */
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    var type: String = ""

    /**
     * Lazy, so requireView runs on first access, which must come after the view exists.
     */
    override val bigGiftContainer: ViewGroup by lazy {
        requireView().findViewById<FrameLayout>(R.id.flRecyContent)
    }

    override val mRecyclerView: RecyclerView by lazy {
        requireView().findViewById(R.id.recycler_view)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_moment_list
    }


    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.topicListLiveData.observe(this) { renderTopics(it) }
    }

    /**
     * 渲染顶部话题列表
     */
    private fun renderTopics(list: List<TopicBean>?) {
        // Cleared first so that each new emission replaces the chips instead of adding to them.
        requireView().findViewById<LinearLayout>(R.id.llTopicContainer)
            .removeAllViews() //先清空

        // A null list fails this check and takes the else branch, so the strip is shown with no
        // chips; an empty list hides it.
        if(list?.isEmpty() == true){
            requireView().findViewById<HorizontalScrollView>(R.id.hsTopicContainer).visibility = View.GONE
        }else{
            requireView().findViewById<HorizontalScrollView>(R.id.hsTopicContainer).visibility = View.VISIBLE
        }

        list?.forEach {
            // Inflated against the container with attachToRoot false, so it gets the container's
            // layout params but is attached only by addView below.
            val view = LayoutInflater.from(context)
                .inflate(
                    R.layout.item_topic_header,
                    requireView().findViewById(R.id.llTopicContainer),
                    false
                ) as TextView

            view.text = it.content
            //点击事件
            view.setOnClickListener { v ->
                onTopicClick(it, v)
            }
            requireView().findViewById<LinearLayout>(R.id.llTopicContainer)
                .addView(view)
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * 点击话题
     */
    private fun onTopicClick(topic: TopicBean, view: View) {
        // context!! throws if the fragment is no longer attached when the chip is tapped.
        TopicDetailsActivity.launch(context!!, topic)
    }

    override fun initView(rootView: View?) {
        arguments?.let {
            // A missing argument leaves type empty, so it matches no constant and the strip stays
            // hidden.
            type = it.getString("type") ?: ""
        }

        if (type == TYPE_HOT) {
            requireView().findViewById<HorizontalScrollView>(R.id.hsTopicContainer).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<HorizontalScrollView>(R.id.hsTopicContainer).visibility =
                View.GONE
        }

        super.initView(rootView)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            val layoutManager = LinearLayoutManager(context)
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        smartRefreshHelper =
            SmartRefreshHelper(
                adapter,
                requireView().findViewById(R.id.recycler_view),
                requireView().findViewById(R.id.refresh_layout),
                requireView().findViewById<View>(R.id.emptyView) as IEmptyView?,
                5,
                0,
                true
            ) {
                // Reads the type field at call time, so every page load uses the type set above.
                viewModel.loadMoments(it, type)

                // Topics are fetched only for the hot feed, and only when the callback's argument
                // is 0.
                if (type == TYPE_HOT && it == 0) {
                    viewModel.loadTopics()
                }
            }

        // Triggers the first call of the load callback above.
        smartRefreshHelper.refresh()
    }

    override fun onReset() {
    }


}
