/*
 * Abstract base for a conversation list page. It shares a ConversationViewModel scoped to the
 * parent fragment, so sibling pages see the same data. setViewData wires the recycler to the
 * subclass adapter, builds a SmartRefreshHelper whose paging callback calls loadPage, starts the
 * first refresh and sets the filter bar's visibility from category. Subclasses must push loaded
 * results back into smartRefreshHelper.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.frame.FinalFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.module.chat.R
import kotlinx.android.synthetic.main.chat_conversation_list.*

abstract class ConvCategoryFragment<T> : FinalFragment() {

    // requireParentFragment throws if this fragment is not hosted inside another fragment.
    val viewModel by lazy { ViewModelProviders.of(requireParentFragment()).get(ConversationViewModel::class.java) }
    internal var category: Int = 0

    // Assigned in setViewData; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var smartRefreshHelper: SmartRefreshHelper<T>

    override fun requestLayoutId(): Int {
        return R.layout.chat_conversation_list
    }

    open fun onFirstVisible() {
    }

    fun reload() {
        loadPage(1)
    }

    abstract fun loadPage(page: Int)

    override fun setViewData(savedInstanceState: Bundle?) {

        msgRv.setLayoutManager(LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false))
        msgRv.setAdapter(getAdapter())
        // The helper's value is shifted up by one before it is passed to loadPage, whereas reload
        // passes 1 directly.
        smartRefreshHelper = SmartRefreshHelper(getAdapter(), msgRv, refresh_layout, emptyView, 10, 0, isLoadMoreEnabled()) {
            loadPage(it + 1)
        }

        smartRefreshHelper.refresh()
        // Category 0 hides the filter bar, 1 shows it with the fans spinner, and any other value
        // shows it without the spinner.
        if (category == 0) {
            llScreen.setVisibility(View.GONE)
        } else {
            llScreen.setVisibility(View.VISIBLE)
            if (category == 1) {
                clFansSpinnerContainer.setVisibility(View.VISIBLE)
                clFansSpinnerLine.setVisibility(View.VISIBLE)
            } else {
                clFansSpinnerContainer.setVisibility(View.GONE)
                clFansSpinnerLine.setVisibility(View.GONE)
            }
        }
    }

    abstract fun getAdapter(): BaseQuickAdapter<T, *>

    /**
     * 是否开启上拉加载，默认关闭
     */
    open fun isLoadMoreEnabled(): Boolean {
        return false
    }
}
