/*
 * Shows the inbox as a paged, pull-to-refresh mail list and lets the user open, delete one or
 * delete all claimed mails. Page requests go from SmartRefreshHelper to viewModel.loadMailBoxList,
 * and the results come back through mailBoxListLiveData into onFetchDataFinish. A click passes the
 * mail to skipDetailFragment. A long press opens a popup that deletes a single mail, and the
 * bottom bar deletes all claimed mails after a confirmation dialog. smartRefreshHelper and
 * inBoxAdapter are lateinit and set in setViewData, so the LiveData observer and refreshList
 * depend on that method having run first.
 */
package com.galmeto.liverroom.mailbox.fragment

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.MailBoxViewModel
import com.galmeto.liverroom.mailbox.adapter.InBoxListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class InBoxListFragment : BaseFragment<MailBoxViewModel>() {
    private var currentPage = 1
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MailBoxItemBean>
    private lateinit var inBoxAdapter: InBoxListAdapter

    // Called with the mail id, its status and 0 when a mail is clicked
    var skipDetailFragment: (Int, Int, Int) -> Unit = { _, _, _ -> }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_list
    }

    override fun observeLiveData() {
        // Each emission is one fetch result for the helper. Because smartRefreshHelper is
        // lateinit, an emission that arrives before setViewData has run would throw.
        viewModel.mailBoxListLiveData.observe(this) { mailBoxItemBeans: List<MailBoxItemBean>? ->
            if (mailBoxItemBeans != null && !mailBoxItemBeans.isEmpty()) {
                // The bottom delete bar follows only the latest emission: a null or empty list
                // hides it, and any non-empty list shows it.
                view!!.findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.GONE
            }
            smartRefreshHelper.onFetchDataFinish(mailBoxItemBeans)
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        inBoxAdapter = InBoxListAdapter()

        inBoxAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = inBoxAdapter.getItem(position)
            // BaseQuickAdapter.getItem returns null for a position out of range, so a click on a
            // stale position does nothing.
            if (item != null) {
                skipDetailFragment.invoke(item.id, item.status ,0)
            }

        }

        inBoxAdapter.setOnItemLongClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val mosaicBean = inBoxAdapter.getItem(position)
            // mosaicBean may be null, in which case the popup still opens but tapping delete only
            // dismisses it. Returning true consumes the long press.
            showDeletePop(view, mosaicBean)
            true
        }

        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = inBoxAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LineItemDecoration())
        }


        val emptyView = view!!.findViewById<CommonEmptyView>(R.id.emptyView)
        emptyView.setEmptyIcon(R.drawable.img_mail_moments_nodata)
        emptyView.setEmptyTips("还未收到邮件~")
        val color = emptyView.resources.getColor(R.color.color_f5f5f5)
        emptyView.setCustomEmptyBackground(color)
        emptyView.setErrorType(2)

        // The lambda is the page loader, and its results return through the observer in
        // observeLiveData rather than as a return value.
        smartRefreshHelper = SmartRefreshHelper<MailBoxItemBean>(
            inBoxAdapter, view!!.findViewById<RecyclerView>(R.id.recycler_view), view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            view!!.findViewById<CommonEmptyView>(R.id.emptyView), 20, 20, true
        ) { page: Int -> viewModel.loadMailBoxList(page) }
        // The start page must be set before refresh() so that the first request asks for page 1.
        smartRefreshHelper.startPage = 1
        smartRefreshHelper.refresh()


        view!!.findViewById<TextView>(R.id.tv_bottom_delete).setOnClickListener {
            val dialog = CommonTipDialog.newInstance(
                "", "确认删除所有已领取邮件吗？\n(未领取邮件保留)",
                true,
                "确认", "取消"
            ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // On success the list reloads from the start page instead of removing rows
                    // locally, because unclaimed mails stay and only the server knows which rows
                    // are left.
                    viewModel.deleteAllMail(
                        0, LifeCircleCallBack(
                            lifecycle
                        ) {
                            smartRefreshHelper.refresh()
                        }
                    )
                }


            })
            dialog.show(childFragmentManager)
        }
    }

    override fun initView(rootView: View?) {

        rootView?.setBackgroundColor(resources.getColor(R.color.color_f5f5f5))
    }

    private fun showDeletePop(v: View, deleteCallback:MailBoxItemBean?) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_delete, null)
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is shown.
        val popWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        // A transparent background drawable is set so that touching outside the popup dismisses
        // it.
        popWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        // The popup is measured before it is shown because its size is needed to position it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight
        val xy = IntArray(2)
        // Example: an item at screen x=0 with width 1000 and a popup width of 200 gives x = 0 +
        // 500 - 100 = 400. The y offset is the item's top plus the popup height plus
        // ViewUtil.expand(40).
        v.getLocationOnScreen(xy)
        // Horizontally centred on the pressed item, below its top edge
        popWindow.showAtLocation(v, Gravity.NO_GRAVITY, xy[0] + v.getWidth() / 2 - measuredWidth / 2, xy[1] + measuredHeight + ViewUtil.expand(40 * 1f))
        popWindow.update()
        view.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            if(deleteCallback!=null){
                val id = deleteCallback.id
                viewModel.deleteMail(id, 0,LifeCircleCallBack(lifecycle){
                    // Only the local copy is changed here, so no refetch happens after a single
                    // delete. The full notify redraws every row.
                    inBoxAdapter.data.remove(deleteCallback)
                    inBoxAdapter.notifyDataSetChanged()
                })

            }
            popWindow.dismiss()
        }

    }

    fun refreshList(){
        smartRefreshHelper.refresh()
    }

    /**
     * Every item gets a top offset of ViewUtil.expand(10). The last adapter position also gets a
     * bottom offset of ViewUtil.expand(100).
     */
    class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == parent.adapter!!.itemCount - 1) {
                outRect.bottom = ViewUtil.expand(100 * 1f)
            }
            outRect.top = ViewUtil.expand(10 * 1f)
        }
    }
}
