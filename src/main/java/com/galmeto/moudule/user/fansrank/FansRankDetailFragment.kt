/*
 * Shows one rank list inside a MyFansRankActivity. newInstance stores uid, type and room_type in
 * the arguments. initData reads them back and builds the adapter, so it must run before initView,
 * which attaches that adapter and a SmartRefreshHelper and starts the first load. Each refresh
 * calls loadFansRank on the view model. observeLiveData passes the result to the helper and
 * updates the host activity's total and its HideRankView, so the host must be that activity type
 * and must contain hideRankView.
 */
package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.HideRankView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansRankAdapter

/**
 * 房间守护排行榜
 */
class FansRankDetailFragment : BaseFragment<FansRankViewModel>() {
    private lateinit var rankAdapter: FansRankAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuardianModel>
    private var uid: String = ""
    private var type: String = ""
    /**
     * The default "1" is the same as initData's fallback and loadFansRank's default.
     */
    private var roomType: String = "1"

    companion object {
        /**
         * initData casts uid and type to a non-null String, so the fragment expects to be created
         * through this method.
         */
        fun newInstance(uid: String, type: String, room_type: String): FansRankDetailFragment {
            val fragment = FansRankDetailFragment()
            val bundle = Bundle()
            bundle.putString("room_type", room_type)
            bundle.putSerializable(AppConstant.Fragment.fragmentData, uid)
            bundle.putSerializable(AppConstant.Fragment.fragmentType, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_fans_rank_detail
    }

    override fun observeLiveData() {

        // On success, the host total is updated for this tab's type, the helper receives the rows,
        // and hideRank is set from is_set_btn.
        viewModel.fansRankLiveData.observe(this, { result ->
            result?.let {
                (activity as MyFansRankActivity?)?.updateTotal(type, it.total)
                smartRefreshHelper.onFetchDataFinish(it.data)
                // The !! throws if the host layout has no hideRankView.
                activity?.findViewById<HideRankView>(R.id.hideRankView)!!.hideRank = it.is_set_btn


            }
        })

        // On failure, the helper shows its error state and the total label is reset to the
        // total_shell text followed by "0".
        viewModel.fansFieldLiveData.observe(this, {
            smartRefreshHelper.onFetchDataError()

            activity?.findViewById<TextView>(R.id.tvTotalZhenzhuNum)
                ?.text = getString(R.string.total_shell) + "0"


        })
    }

    override fun initData(argments: Bundle?) {
        uid = arguments?.getString(AppConstant.Fragment.fragmentData) as String
        type = arguments?.get(AppConstant.Fragment.fragmentType) as String
        // The elvis operator covers the case where arguments is null, because getString's default
        // only applies when the key is missing.
        roomType = arguments?.getString("room_type", "1") ?: "1"



        rankAdapter = FansRankAdapter()
        rankAdapter.setEnableLoadMore(false)
        // Inside run, this.uid is the clicked GuardianModel's uid, not the fragment field. It is
        // parsed with parseInt, which throws if the value is not numeric.
        rankAdapter.setOnItemChildClickListener { adapter, view, position ->
            var guardianModel: GuardianModel? = rankAdapter.data.get(position)
            guardianModel?.run {


                if (view.id == R.id.ll_fans_item) {
                    PRouter.navigate(
                        mContext,
                        ARouter.getInstance().build("/userCenter/userHome").withInt(
                            "uid",
                            Integer.parseInt(this.uid)
                        )
                    )
                }
            }
        }

    }

    override fun initView(rootView: View?) {

        var manager=LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager=(manager)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter=(rankAdapter)

        smartRefreshHelper = SmartRefreshHelper(
            rankAdapter,
            requireView().findViewById(R.id.recycler_view),
            requireView().findViewById(R.id.refresh_layout),
            requireView().findViewById(R.id.emptyView),
            10,
            0,
            false,
            { page: Int ->

                viewModel.run {
                    loadFansRank(uid, type, roomType)
                }
            }
        )

        smartRefreshHelper.refresh()


    }

    /**
     * Lets the host reload this tab. It relies on initView having created smartRefreshHelper.
     */
    fun refresh() {
        smartRefreshHelper.refresh()

    }

    fun onEmpty() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
