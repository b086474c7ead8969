/*
 * Shows the sent-mail list in a paged, pull-to-refresh RecyclerView and lets the user open, delete
 * or clear its entries. initData wires the adapter, the empty view and a SmartRefreshHelper whose
 * load callback asks MailBoxViewModel for data. Results come back through sendMailListLiveData
 * into handleListData, which passes them on to the helper. Taps go to the skipDetailFragment
 * callback that the host assigns, and long presses open a popup with a delete button. An EventBus
 * subscriber, registered in onCreate and removed in onDestroy, lets other screens request a
 * reload.
 */
package com.galmeto.liverroom.mailbox.fragment

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.SendMailOverBean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailBoxViewModel
import com.galmeto.liverroom.mailbox.adapter.SendOverMailAdapter

import org.greenrobot.eventbus.Subscribe

class SendOverMailListFragment : BaseFragment<MailBoxViewModel>() {

    /**
     * 刷新数据类
     * */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<SendMailOverBean>

    /**
     * The host assigns this to open a detail screen. The default does nothing, so taps have no
     * effect until it is set.
     */
    var skipDetailFragment: (id: Int, detailType: Int, msgType: Int) -> Unit = { _, _, _ -> }

    private val sendOverMailAdapter by lazy {
        SendOverMailAdapter().apply {
            this.setOnItemClickListener { adapter, view, position ->
                val item = getItem(position) as SendMailOverBean?
                skipDetailFragment(item!!.id.toInt(), item.status.toInt(), 1)
            }

            this.setOnItemLongClickListener { adapter, view, position ->
                showDeleteMenu(view, getItem(position) as SendMailOverBean?)
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                true
            }
        }
    }

    override fun observeLiveData() {
        viewModel.sendMailListLiveData.observe(this) {
            handleListData(it)
        }
    }

    private fun handleListData(data: List<SendMailOverBean>?) {

        // Visibility follows only the data just delivered, not the full contents of the adapter.
        if (data.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.VISIBLE
        }

        // The helper receives the same value, including null, after the bottom bar has been
        // updated.
        smartRefreshHelper.onFetchDataFinish(data)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_send_over_mail
    }

    override fun initView(rootView: View?) {
    }

    override fun initData(argments: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rcvMailList).apply {
            layoutManager = LinearLayoutManager(this@SendOverMailListFragment.context)
            adapter = sendOverMailAdapter
            addItemDecoration(LineItemDecoration())
        }

        requireView().findViewById<CommonEmptyView>(R.id.emptyView).apply {
            this.setEmptyIcon(R.drawable.img_mail_moments_nodata)
            this.setEmptyTips("还未发送邮件~")
            this.setCustomEmptyBackground(this.resources.getColor(R.color.color_f5f5f5))
            this.setErrorType(2)
        }

        // The lambda forwards whatever value the helper supplies to loadSendMailList. The result
        // returns asynchronously through sendMailListLiveData, not from this call.
        smartRefreshHelper = SmartRefreshHelper<SendMailOverBean>(
            sendOverMailAdapter as BaseQuickAdapter<SendMailOverBean, *>,
            requireView().findViewById(R.id.rcvMailList),
            requireView().findViewById(R.id.refreshView),
            requireView().findViewById(R.id.emptyView),
            20,
            20,
            true
        ) {
            viewModel.loadSendMailList(it)
        }

        // This is set before refreshList, so the first load already sees it.
        smartRefreshHelper.startPage = 1
        // Here smartRefreshHelper has just been assigned, so the guard in refreshList passes and
        // loading starts.
        refreshList()

        requireView().findViewById<TextView>(R.id.tvAllDelete).setOnClickListener {
            onDeleteAllClick(it)
        }

    }


    private fun onDeleteAllClick(view: View?) {
        CommonTipDialog.newInstance("","确认删除所有已发送邮件吗？",true,
            "确认","取消").setDefaultListener(object :BasePNdialogFragment.BasePNdialogListener<Any, Any>{
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                viewModel.deleteAllMail(
                    1, LifeCircleCallBack(lifecycle) {
                        smartRefreshHelper.refresh()
                    }
                )
            }
        }).show(childFragmentManager)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * This can be called by the host or the event handler at any time. Calls that arrive before
     * initData, such as an event received after onCreate, are skipped by the isInitialized check.
     */
    fun refreshList() {
        if (::smartRefreshHelper.isInitialized) {
            smartRefreshHelper.refresh()
        }
    }


    private fun showDeleteMenu(view: View, data: SendMailOverBean?) {
        // PopupWindow is created with focusable set to true, and the transparent background lets a
        // touch outside it close the popup.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_delete, null)
        // 创建PopupWindow对象
        var popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 测量View的大小
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val x = contentView.measuredWidth
        val y = contentView.measuredHeight

        // 获取Item的位置
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        // 计算PopupWindow要显示的位置
        // 中间位置
        val centerX = location[0] + view.width / 2

        val popupX: Int = centerX
        // location[1] is the item's top on the screen. With top 200 and popup height 80,
        // popupY is 280 before the ViewUtil.dp2px(30f) offset. The popup's left edge, not its centre,
        // sits at the item's centre.
        val popupY = location[1] + y

        // The popup is shown 30dp below the computed point. Example: item top 200 and popup height
        // 80 give y = 280 + dp2px(30f).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupX, popupY + ViewUtil.dp2px(30f))
        popupWindow.update()
        // The listener gets the same popup instance, so onDeleteClick can dismiss it.
        contentView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            onDeleteClick(data, popupWindow, it)
        }
    }

    private fun onDeleteClick(data: SendMailOverBean?, popWindow: PopupWindow, view: View) {
        // With null data, no request is sent, but the popup still closes.
        data?.apply {
            viewModel.deleteMail(
                id.toInt(),
                1, LifeCircleCallBack(lifecycle) {
                    // Inside apply, this refers to the bean, so the first element of the adapter
                    // data equal to it is removed locally, without a server reload.
                    sendOverMailAdapter.data.remove(this)
                    sendOverMailAdapter.notifyDataSetChanged()
                }
            )
        }

        popWindow.dismiss()

    }

    /**
     * Adds 10dp above every row and 100dp below the last row. Example: with 5 items, position 4
     * gets top 10dp and bottom 100dp. getChildAdapterPosition returns -1 for a view with no
     * adapter position, so such a view gets only the top spacing.
     */
    class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position: Int = parent.getChildAdapterPosition(view)
            if (position == parent.adapter!!.itemCount - 1) {
                outRect.bottom = ViewUtil.dp2px(100f)
            }
            outRect.top = ViewUtil.dp2px(10f)
        }
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only the exact message "refreshSendList" triggers a reload. Any other MessageEvent is
        // ignored.
        if (messageEvent.getMessage() == "refreshSendList") {
            LogUtil.error("收到刷新发送消息")
            refreshList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the views exist, which is why refreshList checks that the
        // helper is initialized.
        registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }
}
