/*
 * Builds an anchor's daily live-streaming report screen in two stages: a greeting header, then a
 * detailed statistics panel. Each onResume asks the view model for anchor live info; a non-null
 * result triggers the home-info load, whose observer fills the greeting, summary and avatar.
 * Tapping the header swaps the frame animation for a spinning one and requests detail data. The
 * first detail response shows a "generating" message, waits three seconds, then reveals the panel,
 * slides the header up and enables pull-to-refresh, while later refreshes redraw the panel at
 * once. The flags isDataShown and isRefreshing choose between these paths, and initView must run
 * first because the adapters and animations it sets up are lateinit.
 */
package com.talbevia.live.activity.homeinfo

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.HomeDetailDataModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Drives the report screen from view model LiveData, holding the four list adapters, the two
 * header animations and the two flags that route detail responses.
 */
class HomeInfoFragment : BaseFragment<HomeInfoViewModel>() {

    private lateinit var giftAdapter: HomeInfoWayAdapter
    private lateinit var talkAdapter: HomeInfoWayAdapter
    private lateinit var followAdapter: HomeInfoWayAdapter
    private lateinit var lookAdapter: HomeInfoWayAdapter
    /**
     * Assigned only in the header tap handler and read in the delayed reveal, which runs only
     * after a detail load that a tap started, since refresh stays disabled until that reveal.
     */
    lateinit var rotateAnimation: Animation
    /**
     * Frame animation taken from the idle header image's background, started in initView and
     * stopped on the first tap.
     */
    private lateinit var animDrawable: AnimationDrawable
    /**
     * Set true when the first detail response arrives; from then on header taps do nothing.
     */
    private var isDataShown = false
    /**
     * Set by the pull-to-refresh listener and never cleared here, so once set, every later detail
     * response takes the immediate redraw path.
     */
    private var isRefreshing = false

    override fun requestLayoutId(): Int {
        return R.layout.fragment_home_info
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // Loads home info only when a non-null anchor result arrives, passing the stored user id
        // as a string.
        viewModel.anchorLiveData.observe(this, Observer {
            it?.also {
                viewModel.loadHomeInfo(UserInfoManager.userId.toString())

            }
        })

        /**
         * 控制数据显示
         */
        viewModel.homeInfoLiveData.observe(this, Observer { homeInfoModel ->
            homeInfoModel?.also {
                // The let branch runs when the nickname is present; the run fallback runs only
                // when it is null and builds the header from locally stored user data.
                it.nickanem?.let { name ->
                    if (name.length > 10) {
                        requireView().findViewById<TextView>(R.id.tvHomeTitle).text = "嗨,亲爱的${name.substring(0, 10)}:"
                    } else {
                        requireView().findViewById<TextView>(R.id.tvHomeTitle).text = "嗨,亲爱的$name:"
                    }

                    // Server values such as start time, live duration and lead rate are inserted
                    // verbatim, so their formatting comes from the response.
                    requireView().findViewById<TextView>(R.id.tvHomeInfo).text = "今天又是努力直播的一天~今日你从 ${it.start_time} 开播，" +
                            " 最后一次直播结束时间为 ${it.end_time}，已开播 ${it.total_live_time}, " +
                            "超过 ${it.lead_rate} 主播，${it.title}"

                    if (!TextUtils.isEmpty(it.avatar)) {
                        ImageLoader.with(context)
                                .load(it.avatar)
                                .into(view?.findViewById(R.id.civHeadImage))
                    }
                } ?: run {
                    // Fallback greeting uses the same 10-character truncation on the stored user
                    // name and a fixed all-zero summary.
                    if (UserInfoManager.getUserName().length > 10) {
                        requireView().findViewById<TextView>(R.id.tvHomeTitle).text = "嗨,亲爱的${UserInfoManager.getUserName().substring(0, 10)}:"
                    } else {
                        requireView().findViewById<TextView>(R.id.tvHomeTitle).text = "嗨,亲爱的${UserInfoManager.getUserName()}:"
                    }
                    requireView().findViewById<TextView>(R.id.tvHomeInfo).text = "今天又是努力直播的一天~今日你从 00:00 开播， 最后一次直播结束时间为 00:00，已开播 0小时, 超过 0% 主播。"
                    if (!TextUtils.isEmpty(UserInfoManager.getUserInfo()?.avatar)) {
                        ImageLoader.with(context)
                                .load(UserInfoManager.getUserInfo()?.avatar)
                                .into(view?.findViewById(R.id.civHeadImage))
                    }
                }
            }
        })
        viewModel.detailLiveData.observe(this, Observer { detailModel ->
            detailModel?.also {
                // A refresh response only stops the spinner and redraws; the first response runs
                // the staged reveal below.
                if (isRefreshing) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srLayout).finishRefresh(true)
                    showDetailData(detailModel)
                } else {
                    // Set before the delay so that taps during the three-second wait do not start
                    // another request.
                    isDataShown = true
                    requireView().findViewById<TextView>(R.id.tvHomeTitle).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvHomeInfo).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvHomeRecom).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvLoadData).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLoadData).text =
                            "正在生成${Utility.formatData("yyyy-MM-dd", System.currentTimeMillis() / 1000)} \n ${UserInfoManager.getUserName()}的直播数据分析报告"

                    // Waits 3000 ms so the "generating report" text stays visible; the view null
                    // check skips the reveal if the fragment's view was destroyed meanwhile.
                    MainThreadHelper.postDelayed({
                        if (view == null) return@postDelayed
                        rotateAnimation.cancel()
                        requireView().findViewById<ImageView>(R.id.ivAnimHead1).clearAnimation()
                        requireView().findViewById<ImageView>(R.id.ivAnimHead1).visibility = View.GONE
                        // The panel is filled before it becomes visible, so it never appears
                        // empty.
                        showDetailData(detailModel)
                        requireView().findViewById<TextView>(R.id.tvLoadData).text =
                                "${Utility.formatData("yyyy-MM-dd", System.currentTimeMillis() / 1000)} \n ${UserInfoManager.getUserName()} 的直播数据分析报告"
                        requireView().findViewById<RelativeLayout>(R.id.rlDetailData).visibility = View.VISIBLE
                        animateHeaderUp()
                        // Refresh is enabled only after the first reveal, keeping pull-to-refresh
                        // from reaching the detail observer before the staged path has run.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srLayout).setEnableRefresh(true)
                    }, 3000)
                }
            }
        })
    }

    private fun showDetailData(detailModel: HomeDetailDataModel) {
        // Without live_data the whole method returns early, leaving every other section as it was.
        val liveData = detailModel.live_data ?: return
        // Values become doubles for the comparison; with total 5 and average 3.5 the above-average
        // wording is used, while equal values fall into the below-average wording.
        val total_live_time = liveData.total_live_time.toDouble()
        val sys_average_live_time = liveData.sys_average_live_time.toDouble()
        val diff_average_live_time = liveData.diff_average_live_time.toDouble()
        requireView().findViewById<TextView>(R.id.tvLiveTimeDetail).text = Html.fromHtml(if (total_live_time > sys_average_live_time) {
            "本日共直播<font color='#FF0000'>  $total_live_time</font>  小时," +
                    "平台主播本日平均直播时长<font color='#FF0000'>  $sys_average_live_time</font>  小时," +
                    "超过平均值<font color='#FF0000'>  $diff_average_live_time</font>  小时。${liveData.title}"
        } else {
            "本日共直播<font color='#FF0000'>  $total_live_time</font>  小时," +
                    "平台主播本日平均直播时长<font color='#FF0000'>  $sys_average_live_time</font>  小时," +
                    "低于平均值<font color='#FF0000'>  $diff_average_live_time</font>  小时。${liveData.title}"
        })

        requireView().findViewById<TextView>(R.id.tvLiveLookNumDetail).text = Html.fromHtml("本日你的直播间观看人数超过<font color='#FF0000'>  ${detailModel.watch_data.wathc_user_index}</font>  的主播，${detailModel.watch_data.title}")

        // Each suggestion list is shown only when non-empty; an empty list later neither hides the
        // section nor clears the adapter's previous items.
        if (detailModel.watch_data.help.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llLiveLookNum).visibility = View.VISIBLE
            lookAdapter.setNewData(detailModel.watch_data.help)
            lookAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<TextView>(R.id.tvLiveSendGiftDetail).text = Html.fromHtml("本日共有<font color='#FF0000'>  ${detailModel.send_gift_data.send_gift_user}</font>  人给你打赏礼物，" +
                "平台主播本日平均打赏人数为<font color='#FF0000'>  ${detailModel.send_gift_data.avg_send_gift}</font>  人," +
                "${detailModel.send_gift_data.title}")

        // Same rule for the gift list: its container turns visible only when the response carries
        // items.
        if (detailModel.send_gift_data.help.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llLiveSendGift).visibility = View.VISIBLE
            giftAdapter.setNewData(detailModel.send_gift_data.help)

            giftAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<TextView>(R.id.tvLiveTalkNumDetail).text = Html.fromHtml("本日共有<font color='#FF0000'>  ${detailModel.chat_user_data.chat_user}</font>  人在你的直播间发言，" +
                "平台主播本日平均发言观众数为<font color='#FF0000'>  ${detailModel.chat_user_data.avg_chat_user}</font>  人," +
                "${detailModel.chat_user_data.title}")

        // Same rule for the chat list.
        if (detailModel.chat_user_data.help.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llLiveTalkNum).visibility = View.VISIBLE
            talkAdapter.setNewData(detailModel.chat_user_data.help)

            talkAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<TextView>(R.id.tvLiveFollowNumDetail).text = Html.fromHtml("本日共有<font color='#FF0000'>  ${detailModel.follow_user_data.follow_user}</font>  人关注你，" +
                "平台主播本日平均关注数为<font color='#FF0000'>  ${detailModel.follow_user_data.avg_follow_user}</font>  人," +
                "${detailModel.follow_user_data.title}")

        // Same rule for the follow list.
        if (detailModel.follow_user_data.help.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llLiveFollowNum).visibility = View.VISIBLE
            followAdapter.setNewData(detailModel.follow_user_data.help)

            followAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tvLiveDayIncomeDetail).text = Html.fromHtml(
                "本日你直播总收入为<font color='#FF0000'>  ${detailModel.live_income_data.total_income}</font>  " +
                        "珍珠，平台本日主播平均收入为 <font color='#FF0000'>  " +
                        "${detailModel.live_income_data.avg_total_income}</font>  珍珠，" +
                        "你的收入超过<font color='#FF0000'>  ${detailModel.live_income_data.total_income_index}</font>  的主播。")

        // Record line: with today's total "1200" and this month's top "1000" it reports a broken
        // record; equal values or either value empty report no record.
        requireView().findViewById<TextView>(R.id.tvLiveMonthIncomeDetail).text = Html.fromHtml("你本月单日历史最高收入为" +
                " <font color='#FF0000'>  ${detailModel.live_income_data.current_month_top_gain_shell}</font>  珍珠，" +
                if (!TextUtils.isEmpty(detailModel.live_income_data.total_income)
                        && !TextUtils.isEmpty(detailModel.live_income_data.current_month_top_gain_shell)) {
                    // Both strings are converted with toLong, so they are compared as whole
                    // numbers rather than as text.
                    if (detailModel.live_income_data.total_income!!.toLong() > detailModel.live_income_data.current_month_top_gain_shell!!.toLong()) "本日已破纪录。" else "本日未破纪录。"
                } else {
                    "本日未破纪录。"
                })

        // Same comparison as the monthly line, but against the career-best single-day income.
        requireView().findViewById<TextView>(R.id.tvLiveMoreIncomeDetail).text = Html.fromHtml("你在平台的直播生涯最高单日收入为<font color='#FF0000'>  " +
                "${detailModel.live_income_data.top_gain_shell}</font>  珍珠，" +
                if (!TextUtils.isEmpty(detailModel.live_income_data.total_income)
                        && !TextUtils.isEmpty(detailModel.live_income_data.top_gain_shell)) {
                    if (detailModel.live_income_data.total_income!!.toLong() > detailModel.live_income_data.top_gain_shell!!.toLong()) "本日已破纪录。" else "本日未破纪录。"
                } else {
                    "本日未破纪录。"
                })
    }

    /**
     * Shared by the header tap and pull-to-refresh; both read the result through detailLiveData.
     */
    private fun requestDetailData() {
        viewModel.loadDetailData(UserInfoManager.userId.toString())
    }

    override fun initView(rootView: View?) {
        // All four report lists use the same adapter type with a vertical linear layout.
        requireView().findViewById<RecyclerView>(R.id.rvLookNumWay).layoutManager =
                LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        lookAdapter = HomeInfoWayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLookNumWay).adapter = lookAdapter

        requireView().findViewById<RecyclerView>(R.id.rvSendGiftWay).layoutManager =
                LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        giftAdapter = HomeInfoWayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvSendGiftWay).adapter = giftAdapter

        requireView().findViewById<RecyclerView>(R.id.rvTalkNumWay).layoutManager =
                LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        talkAdapter = HomeInfoWayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvTalkNumWay).adapter = talkAdapter

        requireView().findViewById<RecyclerView>(R.id.rvFollowNumWay).layoutManager =
                LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        followAdapter = HomeInfoWayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvFollowNumWay).adapter = followAdapter

        // Acts only before the first detail response; repeated taps before it arrives reload the
        // rotation and send another request each time.
        requireView().findViewById<RelativeLayout>(R.id.rlHeadRoot).setOnClickListener {
            /**
             * 开始加载详情
             */
            if (!isDataShown) {
                if (animDrawable.isRunning) {
                    animDrawable.stop()
                }

                requireView().findViewById<ImageView>(R.id.ivAnimHead).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivAnimHead1).visibility = View.VISIBLE
                rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.home_info_load_rote)
                val interpolator = LinearInterpolator()
                rotateAnimation.interpolator = interpolator
                requireView().findViewById<ImageView>(R.id.ivAnimHead1).startAnimation(rotateAnimation)
                requestDetailData()
            }

        }

        // The idle head image's background must be an AnimationDrawable, as the cast requires.
        animDrawable = requireView().findViewById<ImageView>(R.id.ivAnimHead).background as AnimationDrawable

        if (!animDrawable.isRunning) {
            animDrawable.start()
        }

        // Disabled here and enabled only at the end of the staged reveal.
        requireView().findViewById<SmartRefreshLayout>(R.id.srLayout).setEnableRefresh(false)

        // Marks later responses as refreshes so they skip the three-second staged path.
        requireView().findViewById<SmartRefreshLayout>(R.id.srLayout).setOnRefreshListener {
            isRefreshing = true
            requestDetailData()
        }

    }

    fun clearState() {

    }

    /**
     * Runs on every resume, so anchor info and then the greeting are reloaded whenever the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadAnchorLiveInfo(UserInfoManager.userId)

    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * Over 1000 ms the header rises 180 dp and shrinks to 57 percent, the loading text rises 230
     * dp and the refresh layout rises 250 dp, so the panel moves up under the smaller header; each
     * view's animator starts without an explicit start call.
     */
    private fun animateHeaderUp() {
        requireView().findViewById<RelativeLayout>(R.id.rlHeadRoot).animate()
                .translationX(0f)
                .translationY(ScreenUtils.dip2px(context, -180f).toFloat())
                .scaleX(0.57f)
                .scaleY(0.57f)
                .setDuration(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())

        requireView().findViewById<TextView>(R.id.tvLoadData).animate()
                .translationX(0f)
                .translationY(ScreenUtils.dip2px(context, -230f).toFloat())
                .setDuration(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())

        requireView().findViewById<SmartRefreshLayout>(R.id.srLayout).animate()
                .translationX(0f)
                .translationY(ScreenUtils.dip2px(context, -250f).toFloat())
                .setDuration(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())
    }

}
