/*
 * Displays the fans list from EndLiveViewModel in a two-column grid, shows an empty-state image
 * when the list is null or empty, and links to a full fans screen. setViewData attaches the
 * adapter, triggers loadFollows and wires the tvAllFans tap. The fansList observer feeds
 * updateList, which depends on the adapter already being assigned.
 */
package com.galmeto.liverroom.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveFansBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.adapter.FansAdapter

class FansFragment : BaseFragment<EndLiveViewModel>() {


    private lateinit var adapter: BaseQuickAdapter<LiveFansBean, BaseViewHolder>

    override fun observeLiveData() {
        viewModel.fansList.observe(this, Observer {
            this.updateList(it)
        })

    }

    /**
     * Non-empty input replaces the adapter data through setNewData; otherwise only the visibility
     * flips, and earlier data stays in the adapter.
     */
    private fun updateList(it: List<LiveFansBean>?) {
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
        return R.layout.fragment_fans
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        adapter = FansAdapter()
        val manager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = manager
        viewModel.loadFollows()
        requireView().findViewById<TextView>(R.id.tvAllFans).setOnClickListener {
            this.onAllFansClick(
                it
            )
        }
    }

    /**
     * Builds an ARouter postcard for the "/userCenter/FansFollow" route with the int extra "type"
     * set to 0, then hands it to PRouter to navigate using this fragment's context.
     */
    private fun onAllFansClick(view: View) {
        val router2: Postcard =
            ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", 0)
        PRouter.navigate(context, router2)
    }

    override fun initData(argments: Bundle?) {

    }
    fun refreshData(){
    }
}
