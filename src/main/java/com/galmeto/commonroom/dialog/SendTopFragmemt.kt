/*
 * Loads and shows one period of the gift-sending ranking for a user id, as one page of
 * SendGiftTopDialog. initData reads type and uid, and initView links the list to a
 * SmartRefreshHelper and starts a refresh. The refresh's load callback asks the view model for the
 * data. The result reaches observeLiveData, which fills the list or shows an error and passes the
 * period total on to the dialog.
 */
package com.galmeto.commonroom.dialog

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.SendTop
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.galmeto.commonroom.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.room_layout_recyclerview.*

/**
 * Describe: 送礼物排行榜
 *
 */
class SendTopFragmemt : BaseFragment<SendTopVm>() {
    // Set by the dialog for at most one page. It is called with the period total after each
    // successful load while this fragment is visible.
    var dataCallback:((String) -> Unit)? = null
    private lateinit var smartRefreshHelper: SmartRefreshHelper<SendTop>
    var type = "day"
    var uid = ""
    private val adapter by lazy { SendTopAdapter() }
    // Returns the total last stored by the view model, which the dialog reads when this page is
    // selected.
    fun getCategory():String{
        return viewModel.total
    }
    override fun observeLiveData() {
        viewModel.sendTopLiveData.observe(this) {
            // A null value means the load failed, so it goes to the helper's error state.
            if (it==null){
                smartRefreshHelper.onFetchDataError()
            }else{
                smartRefreshHelper.onFetchDataFinish(it)
                if (isVisible){
                    dataCallback?.invoke(viewModel.total)
                }
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.room_layout_recyclerview
    }

    override fun initData(argments: Bundle?) {
        if (argments != null) {
            // Missing keys give empty strings, which replace the field defaults.
            type = argments.getString("type", "")
            uid = argments.getString("uid", "")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(rootView: View?) {
        val rv = recycler_view
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        val refreshView: SmartRefreshLayout = this.refreshView
        val emptyView: IEmptyView? = this.emptyView
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            rv,
            refreshView,
            emptyView,
            10,
            0,
            false,
            ::loadData
        )
        // Starts the first load at once, through loadData.
        smartRefreshHelper.refresh()
    }

    private fun loadData(i: Int) {
        // The page index from the helper is not passed on, so each call requests the same uid and
        // type.
        viewModel.loadSendTop(uid, type)
    }


    override fun setViewData(savedInstanceState: Bundle?) {

    }

    companion object {
        fun newInstance(type: String, uid: String): SendTopFragmemt {
            val frag = SendTopFragmemt()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("uid", uid)
            frag.arguments = bundle
            return frag
        }
    }
}
