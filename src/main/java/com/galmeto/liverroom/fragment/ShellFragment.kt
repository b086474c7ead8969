/*
 * Displays the gains list from EndLiveViewModel's shellList in a two-column grid, or an
 * empty-state image when there is nothing to show. setViewData attaches ShellAdapter and a
 * GridLayoutManager, then calls loadGains, and the observer routes every emission into updateList.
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
import com.galmeto.base.bean.LiveShellBean
import com.galmeto.liverroom.R
import com.galmeto.liverroom.adapter.ShellAdapter

class ShellFragment : BaseFragment<EndLiveViewModel>() {



    private lateinit var adapter: BaseQuickAdapter<LiveShellBean, BaseViewHolder>

    override fun observeLiveData() {
        viewModel.shellList.observe(this, Observer {
            this.updateList(it)
        })

    }

    /**
     * Relies on adapter being set in setViewData first. A null or empty list shows ivEmpty and
     * hides rcvList without clearing the adapter; otherwise setNewData swaps in the new items.
     */
    private fun updateList(it: List<LiveShellBean>?) {
       if(!it.isNullOrEmpty()){
           requireView().findViewById<ImageView>(R.id.ivEmpty).visibility = View.GONE
           requireView().findViewById<RecyclerView>(R.id.rcvList).visibility = View.VISIBLE
           adapter.setNewData(it)
       }else{
           requireView().findViewById<ImageView>(R.id.ivEmpty).visibility = View.VISIBLE
           requireView().findViewById<RecyclerView>(R.id.rcvList).visibility = View.GONE
       }
    }

    override fun initView(rootView: View?) {


    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_shell
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        adapter = ShellAdapter()
        val manager = GridLayoutManager(context,  2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = manager
        // Called after the adapter is attached, so the first shellList result can be shown.
        viewModel.loadGains()
    }

    override fun initData(argments: Bundle?) {

    }
    fun refreshData(){
    }
}
