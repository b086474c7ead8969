/*
 * Lists the members of a room in a bottom sheet with paged loading, pull to refresh and an empty
 * state, all driven by SmartRefreshHelper. The helper asks for pages through fetchMembers, which
 * queries RoomReposity with the liverId from the arguments and reports success or failure back to
 * the helper. Tapping a member passes its uid to CallManager's room call hook and closes the
 * dialog. initViews is the entry point, so the helper must exist before any fetch runs.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.happy_dialog.BaseVmDialogFragment
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.widget.IEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.commonroom.R
import com.galmeto.commonroom.adapter.ItemOnlineUserAdapter
import com.galmeto.commonroom.call.CallManager

class RoomMemberDialog : BaseVmDialogFragment() {

    private var liverId: String = ""
    override fun getLayoutId(): Int = R.layout.dialog_room_menber
    /**
     * Created lazily on first use in initViewData.
     */
    private val adapter by lazy {
        ItemOnlineUserAdapter().apply {
            // A tapped member is handed to the call module, then the list closes
            userClickListener = { uid ->
                CallManager.uiCall.roomCall.onUserClick?.invoke(uid)
                dismiss()
            }
        }
    }
    /**
     * Set only in initViewData; fetchMembers uses it in both callbacks, so no fetch may run before
     * initViews.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MamberModel>

    init {
        withGravity(Gravity.BOTTOM)
        withWindowAnimations(R.style.dialogAnimBottom)
    }

    private fun initViewData() {
        arguments?.run {
            // A missing key leaves an empty liverId, which is then sent to the server as is.
            liverId = getString("liverId", "")
        }
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter = adapter
        // The helper owns paging state and calls the lambda with a page number; each call must end
        // in onFetchDataFinish or onFetchDataError for the refresh UI to settle.
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view),
            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshView),
            requireView().findViewById<View>(R.id.emptyView) as IEmptyView?,
            10,
            0,
            true
        ) { page ->
            fetchMembers(page)
        }
        // Triggers the first page load through the lambda above.
        smartRefreshHelper.refresh()
    }

    /**
     * The loading indicator is a shared LoadingDialog instance shown over the host activity, not
     * inside this dialog.
     */
    override fun setLoading(loadingStatus: Boolean) {
        if (loadingStatus) {
            LoadingDialog.getInstance().showLoadingDialog(activity)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no window when it starts.
        val window = dialog?.window!!
        val params = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
    }

    @SuppressLint("CheckResult")
    private fun fetchMembers(page: Int) {
        // liverId fills both the first and third parameters, and the page number is sent as a
        // string.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
            .getRoomMember(liverId, page.toString() + "", liverId)
            .subscribe(
                { data -> smartRefreshHelper.onFetchDataFinish(data.data) },
                { throwable ->
                    smartRefreshHelper.onFetchDataError()
                    throwable.printStackTrace()
                }
            )
    }

    companion object {
        /**
         * The only way arguments reach this dialog; initViewData reads the same "liverId" key.
         */
        fun newInstance(liverId: String): RoomMemberDialog {
            val dialog = RoomMemberDialog()
            val bundle = Bundle()
            bundle.putString("liverId", liverId)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun clearViewCache() {}
    /**
     * The base class calls this to build the list and start the first fetch.
     */
    override fun initViews() = initViewData()
    override fun observeData() {}
}
