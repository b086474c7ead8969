/*
 * Shows a ranking list of fan groups plus a card for one member's own rank, filling in the hooks
 * of a recycler base class: layout, adapter, empty view, layout manager and fetch listener. The
 * fetch listener asks the view model for the list using uid and total, which onCreate reads from
 * arguments. Results come back through three LiveData streams in observeLiveData. Those observers
 * refill dataList, pass it to the refresh helper, and show or hide the empty view and the member
 * card. Pull-to-refresh and load-more are switched off, and load-more is switched off again after
 * every result.
 */
package com.example.module_fangroup.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.WeekRankAdapter
import com.example.smart.smartpack.base.fragme.BaseRecycleViewFragment
import com.meldenix.vm.FragmentVmFac
import com.meldenix.vm.LoadingObserverView
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AllListBean
import com.galmeto.base.utils.Utility
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * isTotal is passed twice: the constructor value seeds total, and the copy in arguments is read
 * back into total in onCreate; the fetch listener sends total.
 */
class FansRankFragment(isTotal: Int = 0) : BaseRecycleViewFragment<AllListBean>(),
    LoadingObserverView {

    companion object {
        /**
         * When the system recreates the fragment it uses the generated no-argument constructor, so
         * the bundle, not the constructor value, is what restores uid and total.
         */
        fun newInstance(uid: Int, isTotal: Int): FansRankFragment =
            FansRankFragment(isTotal).apply {
                arguments = Bundle().apply {
                    putInt("uid", uid)
                    putInt("isTotal", isTotal)

                }
            }


    }

    /**
     * Stays 0 until onCreate reads the arguments; onFetchListener reads uid and total when it
     * runs, so it sends whatever values they hold at that time.
     */
    var uid = 0
    var total = isTotal

    // The view model is scoped to this fragment, not to the activity
    private val viewModel: FanViewModel by viewModels { FragmentVmFac(activity!!.application, arguments, this) }
    /**
     * One list reused for every emission: the list observer clears and refills it, while the error
     * observer passes it on as the last result left it.
     */
    var dataList = arrayListOf<AllListBean>()

    /**
     * Created on first use, so the adapter handed out by getAdapter is always this same instance.
     */
    private val baseAdapter by lazy { WeekRankAdapter() }

    /**
     * Inflated with no parent, so the root's layout params from the XML are not applied until the
     * base class attaches the view somewhere.
     */
    private val emptyView by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.layout_emptydata, null)
    }

    private val layoutManager by lazy { LinearLayoutManager(requireContext()) }

    /**
     * The page number is ignored, so every fetch asks for the same whole list.
     */
    private val onFetchListener: (Int) -> Unit = {
        viewModel.loadAllFansTotalList(uid, total)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, uid stays 0 and total keeps the constructor value.
        arguments?.let {
            uid = it.getInt("uid")
            total = it.getInt("isTotal")

        }
        // This first getEmptyLayout() call inflates the lazy empty view, which needs a context, so onCreate is
        // the earliest place this can run.
        getEmptyLayout().findViewById<TextView>(R.id.tvNodata).text = "暂无排名"
        getEmptyLayout().findViewById<View>(R.id.llNoData)

        // Copies the current constraints of the ppp container, adds a bottom-to-bottom link from
        // llNoData to ppp, and writes them back, pinning the no-data block to the container's
        // bottom.
        val set = ConstraintSet()
        set.clone(getEmptyLayout().findViewById<ConstraintLayout>(R.id.ppp))
        set.connect(R.id.llNoData, ConstraintSet.BOTTOM, R.id.ppp, ConstraintSet.BOTTOM)
        set.applyTo(getEmptyLayout().findViewById<ConstraintLayout>(R.id.ppp))


    }

    /**
     * 子类实现这个方法进行view绑定
     */
    override fun initView() {
        super.initView()
        // 不要刷新和加载头部
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans).setEnableLoadMore(false)

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_weekrank
    }

    override fun getAdapter(): BaseQuickAdapter<AllListBean, BaseViewHolder> {

        return baseAdapter
    }

    override fun getEmptyLayout(): View {

        return emptyView
    }


    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    override fun getFetchListener(): (page: Int) -> Unit {
        return onFetchListener
    }


    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        //粉丝团排行
        viewModel.allFansGroupList.observe(this, androidx.lifecycle.Observer {
            // Clearing first means a null result ends up handing an empty list to the refresh
            // helper.
            dataList.clear()


            if (it != null) {

                dataList.addAll(it)
                // showEmptyView() runs only when both the new data and the adapter's current data are empty.
                if (dataList.isEmpty() && getAdapter().data.size == 0) {
                    showEmptyView()
                } else {
                    hideEmptyView()
                }
                getRefreshHelper().onFetchDataFinish(dataList, true)
            } else {
                // A null result shows the empty view even if the adapter still holds rows.
                showEmptyView()
                getRefreshHelper().onFetchDataFinish(dataList, true)


            }
            // Load-more is switched off after each result, in line with the setting in initView.
            getAdapter().setEnableLoadMore(false)


        })
        //粉丝团错误
        viewModel.allFansGroupListError.observe(this, androidx.lifecycle.Observer {

            // On error the member card is hidden too, and the refresh helper gets dataList as the
            // last successful result left it.
            requireView().findViewById<ConstraintLayout>(R.id.con_me).setVisibility(View.GONE)
            getRefreshHelper().onFetchDataFinish(dataList, true)
            getAdapter().setEnableLoadMore(false)
            showEmptyView()
        })
        //该用户的排行信息
        viewModel.memberDataLiveData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                requireView().findViewById<ConstraintLayout>(R.id.con_me).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_groupname).text = it.fans_name
                requireView().findViewById<TextView>(R.id.tv_fanlevel).text = it.level.toString()


                // Ranks 1 to 3 get a medal background and hide the norank icon. Rank 0 clears the
                // text, uses the transparent shape and shows norank. Any other rank, for example
                // 7, shows the text "7" on the transparent shape.
                when (it.rank) {
                        1->{
                        requireView().findViewById<ImageView>(R.id.norank).setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_one)
                    }
                    2->{

                            requireView().findViewById<ImageView>(R.id.norank).setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_two)
                    }
                    3->{
                        requireView().findViewById<ImageView>(R.id.norank).setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.icon_three)
                    }

                    0 ->{

                            requireView().findViewById<TextView>(R.id.tv_ranknum).setText("")
                            requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.shape_translate)
                            requireView().findViewById<ImageView>(R.id.norank).setVisibility(View.VISIBLE)
                    }

                   else ->{

                           requireView().findViewById<ImageView>(R.id.norank).setVisibility(View.GONE)
                           requireView().findViewById<TextView>(R.id.tv_ranknum).setBackgroundResource(R.drawable.shape_translate)
                           requireView().findViewById<TextView>(R.id.tv_ranknum).setText(it.rank.toString())
                   }


                    }
                ImageLoader.with(requireContext()).load(it.avatar).into(requireView().findViewById(R.id.img_head))
                requireView().findViewById<TextView>(R.id.tv_name).text = it.name

                "本周亲密度:${Utility.numformat(it.week_intimacy.toFloat())}".let {
                    requireView().findViewById<TextView>(R.id.tv_content).text = it
                }
                "总亲密度:${Utility.numformat(it.total_intimacy.toFloat())}".let {
                    requireView().findViewById<TextView>(R.id.tv_closeNum).text = it
                }




            } else {
                // With no member data, only the card is hidden; the list is left as it is.
                requireView().findViewById<ConstraintLayout>(R.id.con_me).setVisibility(View.GONE)
            }


        })
    }




    /**
     * Left empty; the only request in this class is made by onFetchListener.
     */
    override fun initData() {

    }
}
