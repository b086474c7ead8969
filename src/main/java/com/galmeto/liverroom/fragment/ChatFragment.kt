/*
 * Displays the chat list from EndLiveViewModel in a two-column grid, switching to an empty-state
 * image when there is nothing to show. setViewData attaches the adapter and layout manager, then
 * asks the view model to loadSays, and the chatList observer pushes each emission into updateList.
 * updateList needs the adapter assigned by setViewData before the first emission arrives.
 */
package com.galmeto.liverroom.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveChatBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.adapter.ChatAdapter

class ChatFragment : BaseFragment<EndLiveViewModel>() {


    private lateinit var adapter: BaseQuickAdapter<LiveChatBean, BaseViewHolder>

    override fun observeLiveData() {
        viewModel.chatList.observe(this, Observer {
            this.updateList(it)
        })

    }

    /**
     * A null or empty list hides the grid and shows ivEmpty without touching the adapter's data; a
     * non-empty list replaces the adapter contents as a whole.
     */
    private fun updateList(it: List<LiveChatBean>?) {
        if (!it.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcvList).visibility = View.VISIBLE
            adapter.setNewData(it)
        } else {
            requireView().findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcvList).visibility = View.GONE
        }
    }

    override fun initView(rootView: View?) {


    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_chat
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        adapter = ChatAdapter()
        val manager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = manager
        // Loading starts only after the adapter is attached, so results have somewhere to land.
        viewModel.loadSays()
    }

    override fun initData(argments: Bundle?) {

    }
    fun refreshData(){
    }
}
