/*
 * A search screen that shows one RecyclerView in two modes: a three-column grid of recommended
 * entries and a one-column list of search results. It switches between them by swapping the layout
 * manager and adapter whenever data arrives. SearchViewModel sends recommendations through
 * LiveData, and sends search results and follow outcomes through listener callbacks registered in
 * observeLiveData. Typing, the keyboard search action and the cancel/search button drive the view
 * model, and clearing the text brings the recommendations back. The adapters and layout managers
 * are lateinit fields set in initView and read in every callback, so they must exist before any
 * callback fires.
 */
package com.galmeto.module.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter

@Route(path = "/search/search")
class SearchActivity : BaseActivity<SearchViewModel>() {

    /**
     * Tells the follow callback which adapter's data the returned position indexes into.
     */
    enum class Type {
        SearchRecommendType, SearchType
    }

    /**
     * Holds the latest non-empty text from the box. The cancel button re-runs the search with it
     * when it is acting as a search button.
     */
    private var keyword: String = ""
    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    private lateinit var searchAdapter: SearchAdapter
    /**
     * layoutManager1 is used for the recommendation grid and layoutManager2 for the result list.
     * Each mode switch reassigns one of them.
     */
    private lateinit var layoutManager1: GridLayoutManager
    private lateinit var layoutManager2: LinearLayoutManager

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {
        // Every result set switches the RecyclerView into list mode and hides the tip before
        // applying empty/non-empty visibility. For example, an empty list hides the RecyclerView
        // and shows emptyView.
        viewModel.setResultListener(object : SearchViewModel.SearchResultListener {
            override fun onResults(date: List<SearchModel>) {
                findViewById<RecyclerView>(R.id.search_recycler_view).layoutManager = layoutManager2
                findViewById<RecyclerView>(R.id.search_recycler_view).adapter = searchAdapter
                searchAdapter.setNewData(date)
                findViewById<TextView>(R.id.search_tip)?.visibility = View.GONE
                showSearchResults(date)
            }
        })
        // Only a non-empty recommendation list switches back to grid mode. A null or empty list
        // leaves whatever mode and data are showing.
        viewModel.searchRecommendedData.observe(this,{
            if (it != null && it.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.search_recycler_view).layoutManager = layoutManager1
                findViewById<RecyclerView>(R.id.search_recycler_view).adapter = searchRecommendAdapter
                searchRecommendAdapter.setNewData(it)
                findViewById<TextView>(R.id.search_tip)?.visibility = View.VISIBLE
            }
        })
        viewModel.setFollowListener(object : SearchViewModel.FollowResultListener {
            // Marks the row as followed in place and redraws only that item, without refetching
            // any data.
            override fun onFollowResult(searchModel: SearchModel, position: Int, type: Type) {
                if (type == Type.SearchType) {
                    searchAdapter.data[position].isFollow = true
                    searchAdapter.notifyItemChanged(position)
                } else if (type == Type.SearchRecommendType) {
                    searchRecommendAdapter.data[position].isFollow = true
                    searchRecommendAdapter.notifyItemChanged(position)
                }
            }
        })
    }

    /**
     * Only toggles visibility. afterTextChanged undoes the empty state when the text is cleared.
     */
    private fun showSearchResults(data: List<SearchModel>) {
        if (data.isEmpty()) {
            findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.GONE
            findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.search_activity
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        searchRecommendAdapter = SearchRecommendAdapter()
        searchAdapter = SearchAdapter()
        // The recommendation grid has three columns per row.
        layoutManager1 = GridLayoutManager(this, 3)
        layoutManager2 = LinearLayoutManager(this)

        searchRecommendAdapter.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.search_recycler_view).layoutManager = layoutManager1
        findViewById<RecyclerView>(R.id.search_recycler_view).adapter = searchRecommendAdapter

        // In recommendation rows, the follow button sends a follow request tagged
        // SearchRecommendType. The avatar opens the user home route with the entry's uid as an Int
        // extra.
        searchRecommendAdapter.setOnItemChildClickListener { _, view, position ->
            val searchModel = searchRecommendAdapter.data[position]
            if (searchModel != null) {
                if (view.id == R.id.tv_follow) {
                    viewModel.follow(searchModel, position, Type.SearchRecommendType)
                }
                if (view.id == R.id.iv_avatar) {
                    PRouter.navigate(this, ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", searchModel.uid.toInt()))
                }

            }
        }

        // Result rows use their own view ids (tvFollow, searchCover) for the same two actions,
        // tagged SearchType.
        searchAdapter.setOnItemChildClickListener { _, view, position ->
            val searchModel = searchAdapter.data[position]
            if (searchModel != null) {
                if (view.id == R.id.tvFollow) {
                    viewModel.follow(searchModel, position, Type.SearchType)
                }
                if(view.id==R.id.searchCover){
                    PRouter.navigate(this, ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", searchModel.uid.toInt()))
                }
            }
        }
        // A tap elsewhere on a result row also opens that user's home.
        searchAdapter.setOnItemClickListener { _, _, position ->
            PRouter.navigate(this, ARouter.getInstance()
                .build("/userCenter/userHome")
                .withInt("uid", searchAdapter.data[position].uid.toInt()))
        }
        // Every branch returns false, so the editor action is never reported as consumed. An empty
        // keyword only shows a toast and sends no request.
        findViewById<EditText>(R.id.et_search_edit).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = findViewById<EditText>(R.id.et_search_edit).text.toString()
                if (keyword.isEmpty()) {
                    ToastUtil.showToast(this, R.string.search_toast_tips)
                    return@OnEditorActionListener false
                }
                viewModel?.search(keyword)
                return@OnEditorActionListener false
            }
            return@OnEditorActionListener false
        })

        findViewById<EditText>(R.id.et_search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Non-empty text stores the keyword, shows the clear icon and relabels the cancel
                // button as search. Empty text reloads recommendations and resets the tip, icon,
                // label and visibility that earlier searches may have changed.
                if (s?.length!! > 0) {
                    keyword = s.toString()
                    findViewById<ImageView>(R.id.ivClear)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_search_cancel)?.setText(R.string.search_txt)
                } else {
                    viewModel.loadRecommended()
                    findViewById<TextView>(R.id.search_tip)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivClear)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_search_cancel)?.setText(R.string.cancel)
                    findViewById<TextView>(R.id.emptyView).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.VISIBLE
                }
            }

        })
        findViewById<TextView>(R.id.tv_search_cancel).setOnClickListener {
            val tv = findViewById<TextView>(R.id.tv_search_cancel)
            // The button's mode is read from its own label, which afterTextChanged sets. A
            // search_txt label searches, and any other label closes the screen.
            if(tv.text == getString(R.string.search_txt)){
                viewModel.search(keyword)
            }else{
                finish()
            }
        }
        // Setting empty text fires afterTextChanged with length 0, which reloads recommendations.
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.et_search_edit).setText("")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The first recommendation load when the screen's data is set up.
        viewModel.loadRecommended()
    }
}
