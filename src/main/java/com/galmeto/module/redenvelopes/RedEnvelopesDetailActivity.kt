/*
 * Shows the details of one opened red envelope: a header with the sender, the message, the
 * viewer's own share and the claim count, above a list of every recipient. setViewData injects
 * groupId and groupRedId from the route extras and then asks RedEnvelopesViewModel to load. The
 * loaded detail arrives through groupDetailLiveData, and bindDetail fills the header and replaces
 * the adapter data. Each lifecycle override wraps its super call with NBS instrumentation hooks.
 */
package com.galmeto.module.redenvelopes

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.ut.TimeUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.bean.RedEnvelopesOpenResult

import kotlin.jvm.JvmField

import kotlinx.android.extensions.LayoutContainer

/**
 * 红包详情
 */
@Route(path = "/redenvelopes/detail")
@NBSInstrumented
class RedEnvelopesDetailActivity : BaseActivity<RedEnvelopesViewModel>() {

    /**
     * Marked required, but when the extra is missing the injector only logs and leaves the field
     * null, and that null is still passed to loadGroupRedList.
     */
    @Autowired(name = "groupId", required = true)
    @JvmField
    var groupId: String? = null
    @Autowired(name = "groupRedId", required = true)
    @JvmField
    var groupRedId: String? = null

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * These header views are assigned only in createHeaderView, so bindDetail touching them before
     * that call would throw UninitializedPropertyAccessException.
     */
    private lateinit var headIv: GlideImageView
    private lateinit var nameTv: TextView
    private lateinit var desTv: TextView
    private lateinit var coinTv: TextView
    private lateinit var statusTv: TextView
    private lateinit var countTv: TextView

    override fun observeLiveData() {
        viewModel.groupDetailLiveData.observe(this, Observer { //红包详情
            bindDetail(it)
        })
    }

    /**
     * The screen reuses the list layout, which must contain a RecyclerView with id recyclerView.
     */
    override fun requestLayoutId() = R.layout.activity_redenvelopes_list

    override fun setViewData(bundle: Bundle?) {
        // Injection must come first so that groupId and groupRedId hold the intent extras when the
        // load request below is made.
        ARouter.getInstance().inject(this)

        // Creating the header is what assigns the lateinit header views, and it is attached before
        // the adapter is installed on the RecyclerView.
        detailAdapter.setHeaderView(createHeaderView())

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = detailAdapter

        viewModel.loadGroupRedList(groupId, groupRedId)
    }

    /**
     * header
     */
    private fun createHeaderView(): View {
        // Inflated without a parent, and the adapter then adds it as its header view.
        val headerView = LayoutInflater.from(this).inflate(R.layout.redenvelopes_detail_item_header, null)

        headIv = headerView.findViewById(R.id.headIv)
        nameTv = headerView.findViewById(R.id.nameTv)
        desTv  = headerView.findViewById(R.id.desTv)
        coinTv = headerView.findViewById(R.id.coinTv)
        statusTv = headerView.findViewById(R.id.statusTv)
        countTv = headerView.findViewById(R.id.countTv)

        return headerView
    }

    private val detailAdapter by lazy {
        RedEnvelopesDetailAdapter()
    }

    /**
     * Does nothing when the detail is null.
     */
    private fun bindDetail(it: RedEnvelopesOpenDetail?) {
        it?.run {
            headIv.loadCircleImage(it.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
            nameTv.text = it.nickname + "的红包"
            desTv.text = it.send_word
            //是否抽中过该红包
            if (it.self_geted) {
                // For example, a self_get_amount of 12 shows the amount 12 with the coin suffix,
                // followed by the deposit notice.
                coinTv.visibility = View.VISIBLE
                coinTv.text = it.self_get_amount.toString() + "金币"
                statusTv.visibility = View.VISIBLE
                statusTv.text = "获得的收益已存入您的账户"
            }else {
                coinTv.visibility = View.GONE
                statusTv.visibility = View.GONE
            }
            // When every envelope is claimed, for example 10 of 10, the text gives the total and
            // use_total_time as the time taken to claim them all. Otherwise it shows progress such
            // as 3/10.
            if (it.receive_num == it.total_num) {
                countTv.text = it.total_num.toString() + "个红包，" + it.use_total_time + "内被抢光"
            }else {
                countTv.text = "领取" + it.receive_num + "/" + it.total_num + "个"
            }
            // setNewData replaces the whole recipient list instead of appending to it.
            detailAdapter.setNewData(it.redList)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * 红包详情
     */
    inner class RedEnvelopesDetailAdapter : BaseQuickAdapter<RedEnvelopesOpenResult, RedEnvelopesDetailAdapter.ViewHolder>
    (R.layout.item_redenvelopes_show, ArrayList()) {

        /**
         * Delegates to the holder, and a null holder or item skips binding.
         */
        override fun convert(holder: ViewHolder?, item: RedEnvelopesOpenResult?) {
            holder?.bindResult(item)
        }

        /**
         * LayoutContainer is implemented, but rows look up their views through
         * itemView.findViewById on every bind.
         */
        inner class ViewHolder(override val containerView: View?) : BaseViewHolder(containerView), LayoutContainer {

            fun bindResult(item: RedEnvelopesOpenResult?) {
                item?.let {
                    it.run {
                        val headIv = itemView.findViewById<GlideImageView>(R.id.headIv)
                        headIv.loadCircleImage(it.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))

                        val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
                        nameTv.text = it.nickname
                        val timeTV = itemView.findViewById<TextView>(R.id.timeTv)
                        timeTV.text = formatTime(it.get_time)
                        val coinTv = itemView.findViewById<TextView>(R.id.coinTv)
                        // get_money is inserted through %s, so it prints in its toString form
                        // followed by the coin suffix.
                        coinTv.text = String.format("%s金币", it.get_money)

                        //手气最佳
                        if (it.is_best) {
                            // The best-luck label is set either visible or gone on every bind, so
                            // a reused row never keeps the previous item's state.
                            val bestTv = itemView.findViewById<TextView>(R.id.bestLuckyTv)
                            bestTv.visibility = View.VISIBLE
                        }else {
                            val bestTv = itemView.findViewById<TextView>(R.id.bestLuckyTv)
                            bestTv.visibility = View.GONE
                        }
                    }
                }
            }

            /**
             * Takes a timestamp in seconds and multiplies it by 1000 before formatting; for
             * example, 1000 becomes 1,000,000 milliseconds, then it is rendered with the
             * year-month-day-hour-minute pattern.
             */
            fun formatTime(it: Long): String =
                    TimeUtil.format(it * 1000L, TimeUtil.Format.Y_M_D_H_M.getPattern())

        }


    }

}
