/*
 * Shows an anchor's live dashboard: a header with ID, name, avatar and today's duration, income
 * and sender count, a clickable strategy list, a seven-bar chart that switches among three
 * metrics, and a two-page ranking pager. onResume asks the view model for three data sets, and the
 * observers registered in observeLiveData push each result into the views. The chart observer
 * stores chartModel, which the tab switching in onClick and showLiveTimeChart and the x-axis
 * dateFormatter all read later. strategyAdapter and the chart style come from initView, and the
 * pager is built in setViewData. Lifecycle overrides surround their super calls with NBS
 * instrumentation calls.
 */
package com.talbevia.live.activity.ranklist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.ranklist.fragment.LiveListFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.BarChartModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@NBSInstrumented
class LiveFragment : BaseFragment<LiveViewModel>(), View.OnClickListener {

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Reports the key press to NBSActionInstrumentation under this class's name and always returns
     * false, so the event is never treated as consumed here.
     */
    fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.getName());
        return false
    }

    fun reserved(){
    }

    /**
     * Assigned in initView; the strategy observer and the item click handler rely on that having
     * happened, since reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var strategyAdapter: StrategyAdapter
    /**
     * Set only by the barChartData observer. onClick checks isInitialized before using it, but
     * showLiveTimeChart and dateFormatter read it directly and so rely on chart data having
     * arrived.
     */
    private lateinit var chartModel: BarChartModel

    @Override
    override fun observeLiveData() {
        // Null emissions are ignored. The ID, name and avatar are set on every emission, but the
        // three stat values change only when liveLong is present; otherwise the previous texts
        // stay.
        viewModel.showAnchorLiveData.observe(this) {
            it?.let { model ->
                requireView().findViewById<TextView>(R.id.tvUserID).text = "ID：" + model.userInfo.uid
                requireView().findViewById<TextView>(R.id.tvUserName).text = model.userInfo.nickname
                if (!TextUtils.isEmpty(model.userInfo.avatar)) {
                    ImageLoader.with(context)
                        .load(model.userInfo.avatar)
                        .into(requireView().findViewById(R.id.ivUserHead))
                }

                val liveLong = model.userInfo.liveLong
                if (liveLong != null) {
                    val duration = liveLong.totalTimeSpan
                    // The time span is divided by 60 with integer division and padded. For
                    // example, 1500 gives 25, shown as "25"; 125 gives 2, shown as "02"; 59 gives
                    // 0, shown as "0" padded to "00", the same text as the zero case.
                    val body = if (duration == 0) "00" else formatTwoDigits(duration / 60)
                    requireView().findViewById<TextView>(R.id.tvbody).text = body
                    requireView().findViewById<TextView>(R.id.tvbody2).text =
                        Utility.numformat(model.userInfo.cashIncome.todayGrabIncome)
                    requireView().findViewById<TextView>(R.id.tvbody3).text =
                        model.userInfo.sendGrabsUsers.total.toString()
                }
            }
        }

        // Replaces the adapter's whole list and then redraws it. A null list leaves the current
        // items in place.
        viewModel.showStrategyData.observe(this) { list ->
            list?.let {
                strategyAdapter.setNewData(it)
                strategyAdapter.notifyDataSetChanged()
            }
        }


        // Every new chart payload redraws the live-time series and re-selects the live-time tab,
        // so each reload in onResume resets the selection even if another tab was chosen.
        viewModel.barChartData.observe(this) { data ->
            data?.let {
                chartModel = it
                updateChartData(it.liveTimes) // 默认显示直播时长
                showLiveTimeChart()
            }
        }

        // The detail arrives here after loadStrategyDetail is called from the list click handler;
        // the content and title are passed to the detail screen under the keys "contents" and
        // "titles".
        viewModel.showStrategyDetail.observe(this) { data ->
            data?.let {
                // 跳转到详情页
                val postcard = ARouter.getInstance()
                    .build("/main/StrategyDetailsActivity")
                    .withString("contents", it.contents)
                    .withString("titles", it.title)
                PRouter.navigate(context, postcard)
            }
        }


    }

    /**
     * Only 0 to 9 get a leading zero: 7 becomes "07", 12 stays "12" and -3 stays "-3".
     */
    fun formatTwoDigits(num: Int): String {
        return if (num in 0..9) "0$num" else "$num"
    }

    @Override
    override fun initView(rootView: View?) {

        // The live-time tile starts highlighted to match the series the chart observer draws
        // first.
        requireView().findViewById<View>(R.id.ic_playtime).setBackgroundResource(R.drawable.home_more_tab_pressed)
        requireView().findViewById<View>(R.id.ic_playtime).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ic_income).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ic_gifnum).setOnClickListener(this)

        // 攻略列表
        val layout = LinearLayoutManager(activity)
        layout.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvStrategy).layoutManager = layout
        strategyAdapter = StrategyAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvStrategy).adapter = strategyAdapter
        // A row whose outside_url is exactly "1" opens its href in the web route, with the title
        // wrapped in a WebTransportModel. Any other value requests the detail, which comes back
        // through the showStrategyDetail observer. Both paths then report the click with the row
        // id.
        strategyAdapter.setOnItemClickListener { adapter, view, position ->
            if ("1".equals(strategyAdapter.getData().get(position).outside_url)) {
                // 是外链，打开网页
                val webModel = WebTransportModel()
                webModel.title = strategyAdapter.getData().get(position).title
                webModel.url = strategyAdapter.getData().get(position).href
                val postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model", webModel)
                PRouter.navigate(context, postcard)
            } else {
                // 获取详情
                viewModel.loadStrategyDetail(strategyAdapter.getData().get(position).id)
            }
            viewModel.sendStrategyClick(strategyAdapter.getData().get(position).id)
        }

        setBarChartStyle() // 初始化图表样式
    }

    /**
     * Styles the chart once: no description, legend, zoom or scaling, a bottom x-axis labelled by
     * dateFormatter, grey axis text and light grid lines. Data is added later by updateChartData.
     */
    private fun setBarChartStyle(){
        requireView().findViewById<BarChart>(R.id.chart).description.setEnabled(false)
        requireView().findViewById<BarChart>(R.id.chart).setMaxVisibleValueCount(7)
        requireView().findViewById<BarChart>(R.id.chart).setPinchZoom(false)
        requireView().findViewById<BarChart>(R.id.chart).setDrawBarShadow(false)
        requireView().findViewById<BarChart>(R.id.chart).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.chart).axisRight.setEnabled(false)

        requireView().findViewById<BarChart>(R.id.chart).axisLeft.setDrawAxisLine(false)
        requireView().findViewById<BarChart>(R.id.chart).axisRight.setDrawAxisLine(true)

        requireView().findViewById<BarChart>(R.id.chart).setScaleEnabled(false)
        requireView().findViewById<BarChart>(R.id.chart).axisLeft.setTextColor(Color.parseColor("#9B9B9B"))

        val xAxis = requireView().findViewById<BarChart>(R.id.chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM // 设置x轴位置
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        xAxis.setTextColor(Color.parseColor("#9B9B9B"))

        // dateFormatter is a property initializer, so it already exists when initView calls this
        // method.
        xAxis.valueFormatter = dateFormatter
        xAxis.setAxisLineColor(Color.parseColor("#F3F3F3"))
        requireView().findViewById<BarChart>(R.id.chart).axisLeft.setGridColor(Color.parseColor("#F3F3F3"))
        xAxis.setTextSize(10f)
        requireView().findViewById<BarChart>(R.id.chart).axisRight.setDrawGridLines(false)

        // Plays a 1500 ms vertical grow animation; the tab handlers replay it after each series
        // swap.
        requireView().findViewById<BarChart>(R.id.chart).animateY(1500)

        requireView().findViewById<BarChart>(R.id.chart).legend.setEnabled(false)
    }

    /**
     * Turns x positions 0 to 6 into "month/day" labels. Calendar months start at 0, hence the +1.
     */
    val dateFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            var timeInMillis = System.currentTimeMillis()
            val dateList = chartModel.dateListUnix
            // Without a date list, position 6 is today and each lower position is one day earlier.
            // If today is the 10th of March, position 0 gives "3/4". Position 6, and any value
            // other than 0 to 5, gives today's date.
            if (dateList == null) {
                // 无日期列表时，以今天为最后一天往前推算
                // 每一天的毫秒数
                val oneDay = 24 * 60 * 60 * 1000L

                if (value == 0f) {
                    timeInMillis -= oneDay * 6
                } else if (value == 1f) {
                    timeInMillis -= oneDay * 5
                } else if (value == 2f) {
                    timeInMillis -= oneDay * 4
                } else if (value == 3f) {
                    timeInMillis -= oneDay * 3
                } else if (value == 4f) {
                    timeInMillis -= oneDay * 2
                } else if (value == 5f) {
                    timeInMillis -= oneDay
                }

                val calendar = Calendar.getInstance()
                calendar.time = Date(timeInMillis)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                return "${(calendar.get(Calendar.MONTH) + 1)}/${day}"
            }

            // Only the exact values 0 to 6 map to an index; anything else yields -1 and keeps the
            // current time.
            var index = when (value) {
                0f -> 0
                1f -> 1
                2f -> 2
                3f -> 3
                4f -> 4
                5f -> 5
                6f -> 6
                else -> -1
            }

            // 日期列表为秒级时间戳
            if (index >= 0) {
                // The list holds seconds, so multiplying by 1000L turns 1,700,000,000 into
                // 1,700,000,000,000 ms. The list needs at least seven entries, or the larger
                // positions throw IndexOutOfBoundsException.
                timeInMillis = dateList[index] * 1000L
            }

            val calendar = Calendar.getInstance()
            calendar.time = Date(timeInMillis)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            return "${(calendar.get(Calendar.MONTH) + 1)}/${day}"
        }
    }

    /**
     * Draws exactly the first seven values at x = 0 to 6. If the list is null or shorter than
     * seven, the method returns early and the chart keeps its previous bars.
     */
    private fun updateChartData(data: List<Int>?) {
        if (data == null)
            return

        val entries = ArrayList<BarEntry>()
        if (data.size < 7)
            return
        for (i in 0..6) {
            entries.add(BarEntry(i.toFloat(), data[i].toFloat()))
        }

        val barData: BarData
        // If a data set already exists, only its values are replaced, so the color, hidden values
        // and bar width chosen at creation carry over to every metric.
        if (requireView().findViewById<BarChart>(R.id.chart).data != null &&
            requireView().findViewById<BarChart>(R.id.chart).data.dataSetCount > 0) {
            barData = requireView().findViewById<BarChart>(R.id.chart).data
            // The cast holds because the only data set ever added is the BarDataSet built in the
            // else branch.
            val set1 = barData.getDataSetByIndex(0) as BarDataSet
            set1.setValues(entries)
            // The data and then the chart are notified so axis ranges are recomputed for the new
            // values before the redraw.
            barData.notifyDataChanged()
            requireView().findViewById<BarChart>(R.id.chart).notifyDataSetChanged()
            requireView().findViewById<BarChart>(R.id.chart).invalidate() // 刷新
        } else {
            val set1 = BarDataSet(entries, "Data Set")
            set1.setColors(*intArrayOf(Color.parseColor("#EE7777"))) // 统一设置条形颜色
            set1.setDrawValues(false)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            barData = BarData(dataSets)
            // With x positions one unit apart, a width of 0.5 fills half of each slot. setFitBars
            // pads the x range so the first and last bars are not clipped.
            barData.setBarWidth(0.5f)
            requireView().findViewById<BarChart>(R.id.chart).data = barData
            requireView().findViewById<BarChart>(R.id.chart).setFitBars(true)
            requireView().findViewById<BarChart>(R.id.chart).invalidate() // 刷新图表
        }
    }

    /**
     * Every path, including the early return, is wrapped between NBS enter and exit calls. Taps
     * are ignored until chartModel has loaded. Each tab branch resets all colors, highlights its
     * own tile, sets all three backgrounds, swaps the series, changes the unit label and replays
     * the animation.
     */
    override fun onClick(obj: View) {
        NBSActionInstrumentation.onClickEventEnter(obj, this)
        if (!::chartModel.isInitialized) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        when (obj.id) {
            R.id.ic_playtime -> {
                showLiveTimeChart()
            }
            R.id.ic_income -> {
                resetTabColors()
                requireView().findViewById<View>(R.id.ic_income).setBackgroundResource(R.drawable.home_more_tab_pressed)
                requireView().findViewById<View>(R.id.ic_gifnum).setBackgroundResource(R.drawable.shape_toady_item_bg)
                requireView().findViewById<View>(R.id.ic_playtime).setBackgroundResource(R.drawable.shape_toady_item_bg)
                requireView().findViewById<TextView>(R.id.tvhead2).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<TextView>(R.id.tvUnit2).setTextColor(Color.parseColor("#FBCFCF"))
                requireView().findViewById<TextView>(R.id.tvbody2).setTextColor(Color.parseColor("#ffffff"))

                // The ranking pager appears only under the gift-sender tab.
                requireView().findViewById<MagicIndicator>(R.id.magicRankTab).visibility = View.GONE
                requireView().findViewById<ViewPager>(R.id.vpRankPages).visibility = View.GONE

                // Shows chartModel.shellIncomde as the chart series.
                updateChartData(chartModel.shellIncomde) // 切换到收入
                requireView().findViewById<TextView>(R.id.tvChartUnit).text = "单位(珍珠)"
                requireView().findViewById<BarChart>(R.id.chart).animateY(1500)
            }
            R.id.ic_gifnum -> {
                resetTabColors()
                requireView().findViewById<View>(R.id.ic_gifnum).setBackgroundResource(R.drawable.home_more_tab_pressed)
                requireView().findViewById<View>(R.id.ic_income).setBackgroundResource(R.drawable.shape_toady_item_bg)
                requireView().findViewById<View>(R.id.ic_playtime).setBackgroundResource(R.drawable.shape_toady_item_bg)
                requireView().findViewById<TextView>(R.id.tvhead3).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<TextView>(R.id.tvUnit3).setTextColor(Color.parseColor("#FBCFCF"))
                requireView().findViewById<TextView>(R.id.tvbody3).setTextColor(Color.parseColor("#ffffff"))

                // Shows the tabs and pages that setViewData built.
                requireView().findViewById<MagicIndicator>(R.id.magicRankTab).visibility = View.VISIBLE
                requireView().findViewById<ViewPager>(R.id.vpRankPages).visibility = View.VISIBLE

                updateChartData(chartModel.sendGift) // 切换到送礼人数
                requireView().findViewById<TextView>(R.id.tvChartUnit).text = "单位(人)"
                requireView().findViewById<BarChart>(R.id.chart).animateY(1500)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Shared by the live-time tap and the chart observer, so both leave the screen in the same
     * state.
     */
    private fun showLiveTimeChart() {
        resetTabColors()
        requireView().findViewById<View>(R.id.ic_playtime).setBackgroundResource(R.drawable.home_more_tab_pressed)
        requireView().findViewById<View>(R.id.ic_income).setBackgroundResource(R.drawable.shape_toady_item_bg)
        requireView().findViewById<View>(R.id.ic_gifnum).setBackgroundResource(R.drawable.shape_toady_item_bg)
        requireView().findViewById<TextView>(R.id.tvhead).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<TextView>(R.id.tvUnit).setTextColor(Color.parseColor("#FBCFCF"))
        requireView().findViewById<TextView>(R.id.tvbody).setTextColor(Color.parseColor("#ffffff"))

        requireView().findViewById<MagicIndicator>(R.id.magicRankTab).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.vpRankPages).visibility = View.GONE
        updateChartData(chartModel.liveTimes) // 切换到直播时长
        requireView().findViewById<TextView>(R.id.tvChartUnit).text = "单位(分钟)"
        requireView().findViewById<BarChart>(R.id.chart).animateY(1500)
    }

    /**
     * Returns the text of all three stat tiles to their unselected colors. Backgrounds are not
     * touched here, so each caller sets all three backgrounds itself.
     */
    private fun resetTabColors() {
        requireView().findViewById<TextView>(R.id.tvhead).setTextColor(Color.parseColor("#5b5b5b"))
        requireView().findViewById<TextView>(R.id.tvUnit).setTextColor(Color.parseColor("#9b9b9b"))
        requireView().findViewById<TextView>(R.id.tvbody).setTextColor(Color.parseColor("#ff4444"))

        requireView().findViewById<TextView>(R.id.tvhead2).setTextColor(Color.parseColor("#5b5b5b"))
        requireView().findViewById<TextView>(R.id.tvUnit2).setTextColor(Color.parseColor("#9b9b9b"))
        requireView().findViewById<TextView>(R.id.tvbody2).setTextColor(Color.parseColor("#ff4444"))

        requireView().findViewById<TextView>(R.id.tvhead3).setTextColor(Color.parseColor("#5b5b5b"))
        requireView().findViewById<TextView>(R.id.tvUnit3).setTextColor(Color.parseColor("#9b9b9b"))
        requireView().findViewById<TextView>(R.id.tvbody3).setTextColor(Color.parseColor("#ff4444"))
    }

    /**
     * Filled by setViewData, which appends to this list without clearing it first.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Titles are in the same order as the pages: index 0 is the "1" list and index 1 is the "2"
     * list. getCount reads its size.
     */
    private val tabTitles = listOf("当前送礼人数", "开通会员人数")

    @Override
    override fun initData(argments: Bundle?) {

    }

    @Override
    protected override fun setViewData(savedInstanceState: Bundle?) {
        // Two LiveListFragment pages, created with the arguments "1" and "2".
        fragments.add(LiveListFragment.newInstance("1"))
        fragments.add(LiveListFragment.newInstance("2"))
        // A limit equal to the page count, 2, keeps both pages alive instead of recreating them on
        // swipe.
        requireView().findViewById<ViewPager>(R.id.vpRankPages).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.vpRankPages).adapter = CommonPagerAdapter(fragments, supportFM)
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two titles evenly across the tab bar.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = MyCommonNavigatorAdapter()
        requireView().findViewById<MagicIndicator>(R.id.magicRankTab).setNavigator(commonNavigator)
        // Ties the indicator to the pager so page scrolls and selections move the title highlight.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magicRankTab), requireView().findViewById(R.id.vpRankPages))
    }

    /**
     * Builds one color-transition title per entry in tabTitles. getIndicator returns null, so no
     * underline is drawn.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = tabTitles[index]
            colorTransitionPagerTitleView.textSize = 18f
            colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.color_ff5b5b5b)
            // Tapping a title selects the page at the same index.
            colorTransitionPagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.vpRankPages).currentItem = index }

            colorTransitionPagerTitleView.normalColor = Color.parseColor("#ffbcbcbc")
            val currentItem = requireView().findViewById<ViewPager>(R.id.vpRankPages).currentItem
            when (currentItem) {
                0, 1 -> colorTransitionPagerTitleView.normalColor = Color.parseColor("#ffbcbcbc")

            }
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }


    @Override
    override fun requestLayoutId(): Int {
        return R.layout.activity_rank_list
    }
    /**
     * Every resume reloads the anchor header, the type "1" strategy list and the chart, and the
     * results arrive through the observers. Because of the chart observer, each resume puts the
     * view back on the live-time tab.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName());
        super.onResume()
        viewModel.loadAnchorLive(UserInfoManager.userId) // 刷新数据
        viewModel.loadStrategyList("1")
        viewModel.loadBarChart(UserInfoManager.userId.toString())
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.getName(), "com.talbevia.live.activity.ranklist.LiveFragment")
    }

    /**
     * Sends a restart-begin and a restart-end event one right after the other; no other work is
     * done between them.
     */
    protected fun onRestartTracked(){
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName());
        NBSAppInstrumentation.activityRestartEndIns()
    }

    @Override
    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the traced span.
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    @Override
    override fun onStart() {
        // Application state is told about the start before super.onStart runs, and the start-end
        // mark is sent after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    @Override
    override fun onStop() {
        // Reports the stop to the state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }
}
