/*
 * Shows a bottom-anchored, cancelable sheet that lists the user's mail props as a paged grid. When
 * the view model is created, loadMailProps fetches the list. Its result comes back through a
 * lifecycle-bound callback. An empty list shows the empty-data image. Otherwise the list is cut
 * into pages of pageSize items, and each page becomes a four-column RecyclerView inside the
 * ViewPager. Tapping a prop passes it to showPropNumDialogCallback, which does nothing by default,
 * so a host must assign it to react to taps.
 */
package com.galmeto.liverroom.mailbox.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.GridSpacingItemDecoration
import com.galmeto.commonroom.widget.ViewPagerIndicator
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailBoxViewModel
import com.galmeto.liverroom.mailbox.adapter.MailSendPropAdapter
import com.galmeto.liverroom.mailbox.adapter.ViewPagerAdapter

/**
 * @Description 发送礼物对话框
 */
class MailSendPropDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    private lateinit var mailVm: MailBoxViewModel

    override fun getViewLayoutId() = R.layout.dialog_mail_sendprop

    private val pageViews = arrayListOf<RecyclerView>()
    /**
     * Items per page; with four grid columns, a full page holds two rows.
     */
    private val pageSize = 8
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory is given the application and this dialog's arguments Bundle along with it.
        mailVm = ViewModelProviders.of(this, ViewModelFactory(requireActivity().application, arguments)).get(
            MailBoxViewModel::class.java
        )
        // The result handler calls requireView(), which throws if the dialog has no view when the
        // result is delivered.
        mailVm.loadMailProps(LifeCircleCallBack<List<MailPropMsgBean>>(lifecycle, {
            if (it.isEmpty()) {
                requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
                requireView().findViewById<ViewPager>(R.id.vpPropPage).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
                requireView().findViewById<ViewPager>(R.id.vpPropPage).visibility = View.VISIBLE
                // Cleared so a repeated delivery rebuilds the pages instead of appending to the
                // old ones.
                pageViews.clear()
                val pageCount = countPages(it)
                for (i in 0 until pageCount) {
                    // propList and propAdapter are overwritten on every iteration, so after the
                    // loop they refer to the last page only.
                    propList = getPageItems(i, it)
                    val mRecyclerView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_mailbox_props_list, requireView().findViewById<ViewGroup>(R.id.vpPropPage), false) as RecyclerView
                    propAdapter = MailSendPropAdapter()
                    mRecyclerView.adapter = propAdapter
                    mRecyclerView.layoutManager = GridLayoutManager(mRecyclerView.context, 4)
                    mRecyclerView.addItemDecoration(GridSpacingItemDecoration(4, 15, false))
                    propAdapter!!.setNewData(propList)
                    pageViews.add(mRecyclerView)
                    // The indicator binding and the ViewPager adapter are replaced on each pass;
                    // the final pass leaves an adapter over every page built.
                    requireView().findViewById<ViewPagerIndicator>(R.id.mViewpagerIndicator).bindViewPager(requireView().findViewById<ViewPager>(R.id.vpPropPage), pageCount)
                    requireView().findViewById<ViewPager>(R.id.vpPropPage).adapter = ViewPagerAdapter(pageViews)
                    // Each page has its own adapter, so getItem(position) indexes within that
                    // page's slice, not within the full list.
                    propAdapter!!.setOnItemClickListener { adapter, _, position ->
                        val propsBean = adapter.getItem(position) as MailPropMsgBean
                        showPropNumDialogCallback(propsBean)
                    }
                }
            }
        }))
    }

    var showPropNumDialogCallback: (propBean: MailPropMsgBean) -> Unit = {}
    private var propList: List<MailPropMsgBean>? = null
    private var propAdapter: MailSendPropAdapter? = null

    override fun init() {

    }


    /**
     * Ceiling division: 17 items give 17 / 8 = 2 with remainder 1, so 3 pages; 16 items give
     * exactly 2; an empty list gives 0.
     */
    private fun countPages(it: List<MailPropMsgBean>): Int {
        val count = it.size
        return if (count % pageSize == 0) count / pageSize else count / pageSize + 1
    }

    /**
     * Every page but the last takes a full pageSize slice, and the last takes what remains. With
     * 17 items, page 0 is [0, 8), page 1 is [8, 16) and page 2 is [16, 17). subList returns a view
     * backed by the input list.
     */
    private fun getPageItems(i: Int, it: List<MailPropMsgBean>): List<MailPropMsgBean> {
        return if (i < countPages(it) - 1) {
            it.subList(i * pageSize, i * pageSize + pageSize)
        } else {
            it.subList(i * pageSize, it.size)
        }
    }
}
