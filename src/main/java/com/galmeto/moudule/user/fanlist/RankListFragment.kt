/*
 * Shows one ranking list whose type arrives through fragment arguments and reloads it for the
 * period picked in the header. newInstance stores the type, initData reads it and builds the
 * adapter, and initView wires the list, header and listeners, then starts the first load. Results
 * from the view model are split: the first three entries go to the header and the rest to the
 * adapter. Scroll events turn the header's offset into a fraction for scrollListener. The adapter
 * must exist before initView runs, and the header must exist before results or scroll events are
 * handled.
 */
package com.galmeto.moudule.user.fanlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.moudule.user.R
import io.reactivex.functions.Consumer

class RankListFragment : BaseFragment<RankingListViewModel>() {
    companion object {

        /**
         * Type strings passed to both the adapter and loadRankingList.
         */
        const val TYPE_CONSUME = "consume"
        const val TYPE_SPEND = "spend" // 消费
        const val TYPE_FAMILY = "family" // 财富


        /**
         * Period strings sent with each load; daily is the starting value.
         */
        const val PERIOD_DAILY = "daily"
        const val PERIOD_WEEK = "week"
        const val PERIOD_MONTH = "month"
        const val PERIOD_TOTAL = "total"

        val POSI_KEY = "posi"

        fun newInstance(posi: String): RankListFragment {
            val bundle = Bundle()
            val fragment = RankListFragment()
            bundle.putString(POSI_KEY, posi)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Assigned in initView; the observer, header listeners and scroll code all read it.
     */
    lateinit var rankListAdapter: RankListAdapter
    lateinit var header: RankHeadTopView
    var scrollListener: ((Float) -> Unit)? = null

    /**
     * Stays empty until initData reads the argument.
     */
    var posi: String = ""

    var period = PERIOD_DAILY

    override fun observeLiveData() {
        viewModel.rankListLiveData.observe(this, Observer { result ->

            result?.let {
                // The entries are copied so that removing the top three does not change
                // result.data.
                val list: MutableList<RankingListModel> = mutableListOf<RankingListModel>().also {
                    it.addAll(result.data)
                }
                // With five entries, the first three fill the header and two rows remain, shown as
                // ranks 4 and 5. With two entries, top3 is null and the adapter gets an empty
                // list.
                val top1 = if (list.isNotEmpty()) {
                    list.removeAt(0)
                } else null

                val top2 = if (list.isNotEmpty()) {
                    list.removeAt(0)
                } else null
                val top3 = if (list.isNotEmpty()) {
                    list.removeAt(0)
                } else null

                header.setTopRankings(top1, top2, top3, result.is_set_btn)

                rankListAdapter.setNewData(list)
            }

        })

        // Load errors are not handled here
        viewModel.rankListLiveErrorData.observe(this, Observer<Any?> {
        })
    }

    override fun initData(argments: Bundle?) {
        argments?.let {
            // The !! throws if the bundle lacks the key; newInstance always stores it.
            posi = it.getString(POSI_KEY)!!
        }

        rankListAdapter = RankListAdapter(posi)
        rankListAdapter.setEnableLoadMore(false)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = rankListAdapter

        header = LayoutInflater.from(context).inflate(R.layout.layout_ranking_header, requireView().findViewById<ViewGroup>(R.id.flContent), false) as RankHeadTopView
        rankListAdapter.setHeaderView(header)

        // An unrecognised radio id keeps the current period but still triggers a reload.
        header.rankCheckListener = (RadioGroup.OnCheckedChangeListener { group, checkedId ->
            period = when (checkedId) {
                R.id.rbDay -> PERIOD_DAILY
                R.id.rbWeek -> PERIOD_WEEK
                R.id.rbMonth -> PERIOD_MONTH
                R.id.rbAll -> PERIOD_TOTAL
                else -> {
                    period
                }
            }
            loadRanking()
        })
        header.hideRankListener = (object : RankHeadTopView.HideRankChangeListener {
            @SuppressLint("CheckResult")
            override fun onHideRankChanged(checked: Boolean): Boolean {
                val userLevel = UserInfoManager.userInfo?.vip?.level
                if (!TextUtils.isEmpty(userLevel) && !(userLevel!!.toDouble() < 6)) {
                    if (checked) {
                        // 隐藏排名
                        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                                .setHideRank(UserInfoManager.getUserId(), "spendChart", "")
                                .subscribe(Consumer<Any?> {
                                    loadRanking()
                                }, Consumer<Throwable> { throwable ->
                                    ToastUtil.showToast(activity, throwable.message)
                                    loadRanking()
                                })

                    } else {
                        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                                .cancelHideRank(UserInfoManager.getUserId(), "spendChart", "")
                                .subscribe(Consumer<Any?> {
                                    loadRanking()
                                }, Consumer<Throwable> { throwable ->
                                    ToastUtil.showToast(activity, throwable.message)
                                    loadRanking()
                                })
                    }
                    // This returns true as soon as the request is sent, before its result arrives.
                    // The list reloads on success and on failure, and every error is toasted.
                    return true
                }
                // A missing or lower level sends no request; the user gets a toast and false is
                // returned.
                ToastUtil.showToast(activity, "侯爵及以上可隐藏排名")
                return false

            }
        })
        // Header entries and list rows both open the user home page, with uid converted to Int.
        header.itemClickListener = { item: RankingListModel ->
            val postcard = ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", item.uid.toInt())
            PRouter.navigate(context, postcard, null)
        }
        rankListAdapter.setOnItemClickListener { _, _, position ->
            val model = rankListAdapter.data.get(position)
            val postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", model.uid.toInt())
            PRouter.navigate(context, postcard, null)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                dispatchScrollFraction()
            }

        })
        header.setRankType(posi)

        loadRanking()
    }

    fun dispatchScrollFraction() {
        // The offset is divided by 440. For example, 220 gives 0.5, 352 gives exactly 0.8 and is
        // kept, and 400 gives about 0.91, which is raised to 1.0.
        val fraction: Float = (getScrollOffset() / 440f * 1).toFloat()

        var newFactor: Double = fraction.toDouble()
        if (fraction > 0.8) {
            newFactor = 1.0
        }

        scrollListener?.invoke(newFactor.toFloat())
    }

    fun getScrollOffset(): Int {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {

            (getLayoutManager() as? LinearLayoutManager)?.run {

                // The !! assumes a child is on screen; with no visible item, findViewByPosition
                // returns null.
                val position: Int = findFirstVisibleItemPosition()
                val firstVisibleItem: View = findViewByPosition(position)!!

                val itemHeight: Int = firstVisibleItem.getHeight()

                // Once the first visible position is past 0, where the header sits, the list
                // counts as fully scrolled. At position 0 the offset is minus the header's top, so
                // a top of -100 gives 100.
                if (position > 0) {
                    return 440
                }
                return position * itemHeight - firstVisibleItem.getTop()
            } ?: return 0
        } ?: return 0
    }


    /**
     * Each load uses the current type and period; the result arrives through rankListLiveData.
     */
    private fun loadRanking() {
        viewModel.loadRankingList(posi, period)
    }

    override fun requestLayoutId(): Int = R.layout.fragment_rank_lsit


    fun onDataReset() {
    }
}
