/*
 * Shows a centered dialog listing the gift records for one mtFlag value, loaded page by page.
 * newInstance stores the flag in the arguments. init reads it, sets up the empty view, title and
 * close button, builds a SmartRefreshHelper whose loader asks the dialog's own WinMaotaiViewModel
 * for a page, and starts the first refresh. Results come back through grabFlowLiveData into
 * onRecordsChanged, which hands them to the same helper.
 */
package com.galmeto.live.room.maotai.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.commonroom.R
import com.galmeto.commonroom.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtSendGiftAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MtSendGiftRecordDialog : BaseDialogFragment() {

    private val adapter: MtSendGiftAdapter by lazy {
        MtSendGiftAdapter(1)
    }

    /**
     * Scoped to this dialog through ViewModelProviders.of(this), so its grabFlowLiveData is a
     * separate instance from the one a hosting fragment's view model exposes.
     */
    private val winMaotaiViewModel: WinMaotaiViewModel by lazy {
        ViewModelProviders.of(this).get(WinMaotaiViewModel::class.java)
    }

    /**
     * Assigned only inside init, and only when arguments exist; onRecordsChanged reads it, so a
     * value arriving before that assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MtGrabFlowBean>

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {
        const val ARGS_MT_FLAG_KEY = "ARGS_MT_FLAG"

        /**
         * This is the only path that puts the flag into arguments; constructing the dialog
         * directly leaves arguments null, and init then sets up nothing.
         */
        fun newInstance(mtFlag: Int): MtSendGiftRecordDialog {
            val bundle = Bundle()
            val fragment = MtSendGiftRecordDialog()
            bundle.putInt(ARGS_MT_FLAG_KEY, mtFlag)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mt_sendgift_record
    }

    override fun init() {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without the flag
            // requests records for flag 0.
            val mtFlag = it.getInt(ARGS_MT_FLAG_KEY)
            val emptyView = requireView().findViewById<CommonEmptyView>(R.id.emptyView)
            emptyView.setEmptyTipTextColor(R.color.white, 16)
            emptyView.setEmptyTips("\"干杯\"走起来！！")
            emptyView.setEmptyIcon(0)
            emptyView.setCustomEmptyBackground(emptyView.resources.getColor(R.color.transparent))

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
            val smartRefreshLayout =
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)

            // pages are zero-based in the helper, one-based in the request
            smartRefreshHelper =
                SmartRefreshHelper(adapter, recyclerView, smartRefreshLayout, emptyView, 20, 0, true) { page: Int ->
                    winMaotaiViewModel.loadGrabFlow(page + 1, mtFlag = mtFlag)
                }

            requireView().findViewById<TextView>(R.id.tv_send_recordhead).text = "第${mtFlag}期送礼记录"

            requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                onCloseClick(it)
            }


            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            // Starts loading through the page lambda above, which adds one to the helper's page
            // before calling loadGrabFlow.
            smartRefreshHelper.refresh()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        winMaotaiViewModel.grabFlowLiveData.observe(this, Observer {
            onRecordsChanged(it)
        })
    }

    /**
     * A null list is treated as a failed fetch. Otherwise the second argument is true only for a
     * full page, matching the page size of 20 given to the helper: 20 items gives true, 13 gives
     * false, and an empty list gives false.
     */
    private fun onRecordsChanged(list: List<MtGrabFlowBean>?) {
        if (list == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            smartRefreshHelper.onFetchDataFinish(list, (list.isNotEmpty() && list.size >= 20))
        }
    }
}
