/*
 * Shows a non-cancelable panel with head info, a progress bar, two record lists in a ViewPager,
 * Lottie animations and links to web dialogs. `init` marks the panel as showing in
 * `EnvironmentConfig` and asks the view model for head info. The live-data observer then feeds
 * `bindHeadBean`, which fills the labels and calls `updateProgress` to size the bar and move the
 * fire animation. Tab images and pager pages are kept in step both from swipes, through the page
 * listener, and from taps, through `onClick`. `onDestroyView` stops the animations and clears the
 * showing flag.
 */
package com.galmeto.commonroom.maotai

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.prouter.PRouter
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.MaotaiHeadBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.commonroom.R
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.live.room.maotai.fragment.MtLuckyerListFragment
import com.galmeto.live.room.maotai.fragment.MtSendGiftListFragment

@NBSInstrumented
class WinMaotaiDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Last completion percentage computed by `updateProgress`, on a 0 to 100 scale when `num` does
     * not exceed `MaotaiHelper.totalNum`.
     */
    private var percent: Float = 0F
    private var amount: Int = 0
    init {
        applyCancelable(false)
    }

    /**
     * Run when the join image is tapped, just before the dialog dismisses itself; if it is null,
     * the tap only dismisses.
     */
    var joinAction: (() -> Unit)? = null

    /**
     * Held as fields so the pager and `reloadData` work on the same two instances; the lazy list
     * below wraps exactly these objects.
     */
    private val sendGiftFragment: MtSendGiftListFragment = MtSendGiftListFragment()
    private val luckyerFragment: MtLuckyerListFragment = MtLuckyerListFragment()
    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 30dp at density
     * 2.75 gives 82.5 + 0.5 = 83.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Scoped to this fragment and created on the first `obtainViewModel` call, so it is reused for
     * as long as this fragment keeps the same view model store.
     */
    private val viewModelLazy: Lazy<WinMaotaiViewModel> = lazy {
        ViewModelProviders.of(this)
            .get(WinMaotaiViewModel::class.java)
    }

    private val fragmentListLazy: Lazy<ArrayList<Fragment>> = lazy {
         arrayListOf(sendGiftFragment,luckyerFragment)
    }

    /**
     * Uses `childFragmentManager`, so the two list pages are children of this dialog rather than
     * of its host.
     */
    private val pagerAdapterLazy: Lazy<CommonPagerAdapter> = lazy {
        CommonPagerAdapter(obtainFragmentList(), childFragmentManager)
    }

    private val pageChangeListenerLazy: Lazy<ViewPager.OnPageChangeListener> = lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            /**
             * Position 0 is the send-gift list and 1 the lucky list, matching the order in
             * `fragmentListLazy`; swiping updates which tab image is selected, and other positions
             * change nothing.
             */
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                when(position) {
                    0-> {
                        view?.findViewById<ImageView>(R.id.iv_sendgift_rd)!!.setSelected(true)
                        view?.findViewById<ImageView>(R.id.iv_lucky_rd)!!.setSelected(false)

                    }
                    1-> {
                        view?.findViewById<ImageView>(R.id.iv_sendgift_rd)!!.setSelected(false)
                        view?.findViewById<ImageView>(R.id.iv_lucky_rd)!!.setSelected(true)
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }
        }
    }

    private fun obtainViewModel(): WinMaotaiViewModel {
        return viewModelLazy.value
    }

    private fun obtainFragmentList(): ArrayList<Fragment> {
        return fragmentListLazy.value
    }

    private val obtainPagerAdapter: CommonPagerAdapter
        get() {
            return pagerAdapterLazy.value
        }

    private fun obtainPageChangeListener(): ViewPager.OnPageChangeListener {
        return pageChangeListenerLazy.value
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_win_maotai
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // Bound to this fragment's lifecycle; the value is forced non-null, so posting null would
        // throw here.
        obtainViewModel().pageHeadInfoLiveData.observe(this) {
            bindHeadBean(it!!)
        }
    }

    private fun bindHeadBean(headBean: MaotaiHeadBean) {
        // Loads the font from assets on every bind instead of caching it.
        val mTypeface = Typeface.createFromAsset(requireContext().assets, "DIN-BlackItalic.otf")
        view?.findViewById<TextView>(R.id.tv_mt_pre)!!.setTypeface(mTypeface)
        view?.findViewById<TextView>(R.id.tv_mt_pre)!!.setText(headBean.periodical.toString())
        view?.findViewById<TextView>(R.id.tv_moutai_gold)!!.setText("提货券:  " + headBean.myAward)
        view?.findViewById<TextView>(R.id.tv_moutai_cucrentnum)!!.setText("当前数量:  " + MaotaiHelper.num)
        view?.findViewById<TextView>(R.id.tv_moutai_totalnum)!!.setText("总数:  " + MaotaiHelper.totalNum)
        // The progress comes from `MaotaiHelper.num` and `totalNum`, not from fields of
        // `headBean`.
        updateProgress(MaotaiHelper.num)
    }

    override fun init() {
        EnvironmentConfig.isShowWinMaoTao = true
        // Only starts the request; the labels are filled later, when the observer receives the
        // result.
        obtainViewModel().loadPageHeadInfo()

        view?.findViewById<ViewPager>(R.id.vp_maitai_record)!!.adapter = obtainPagerAdapter
        view?.findViewById<ViewPager>(R.id.vp_maitai_record)!!.addOnPageChangeListener(obtainPageChangeListener())
        // The tab images are also set explicitly further down, so they match this first page
        // without depending on the listener.
        view?.findViewById<ViewPager>(R.id.vp_maitai_record)!!.setCurrentItem(0) //default first item

        view?.findViewById<ImageView>(R.id.iv_mt_close)!!.setOnClickListener { onCloseClick(it) }

        view?.findViewById<LottieAnimationView>(R.id.lottie_maotai_head)!!.setAnimation("maotai_head_anim.zip")
        view?.findViewById<LottieAnimationView>(R.id.lottie_maotai_head)!!.playAnimation()
        // The dot is only ever shown here; `refreshCounts` is what hides it again.
        if (EnvironmentConfig.MT_POINT == 1) {
            view?.findViewById<ImageView>(R.id.ivMtPot)!!.setVisibility(View.VISIBLE)
        }

        view?.findViewById<LottieAnimationView>(R.id.lottieViewFire)!!.setAnimation("maotai_fire.zip")
        view?.findViewById<LottieAnimationView>(R.id.lottieViewFire)!!.playAnimation()

        view?.findViewById<ImageView>(R.id.iv_sendgift_rd)!!.setSelected(true)
        view?.findViewById<ImageView>(R.id.iv_lucky_rd)!!.setSelected(false)
        view?.findViewById<ImageView>(R.id.iv_sendgift_rd)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_lucky_rd)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_moutai_join)!!.setOnClickListener(this)

        view?.findViewById<ImageView>(R.id.iv_mt_rule)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_mt_award)!!.setOnClickListener(this)


    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    // 按完成百分比更新进度条，并把火焰动画移到对应位置
    private fun updateProgress(num: Int) {
        var totalDp = 0
        // Float division, e.g. `num` 25 of `totalNum` 50 gives 50.0, and the bar receives 50.
        percent = (num.toFloat()) / MaotaiHelper.totalNum * 100
        view?.findViewById<ProgressBar>(R.id.pbv_moutai_num)!!.setProgress(percent.toInt())
        // The width is read at call time, so it reflects the bar's current measured size, minus
        // 30dp.
        var total = (view?.findViewById<ProgressBar>(R.id.pbv_moutai_num)?.width)!! - dpToPx(30)
        // Worked case: bar width 300px at density 2 gives total 240; at 50 percent the margin is
        // 0.5 × 240 + 12 = 132px.
        totalDp = (percent * total * 0.01f + dpToPx(6)).toInt()
        // The cast requires the fire view to sit in a `RelativeLayout`; reassigning the params
        // makes the new margin take effect.
        val lp = view?.findViewById<LottieAnimationView>(R.id.lottieViewFire)!!.layoutParams as RelativeLayout.LayoutParams
        lp.leftMargin = totalDp
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        view?.findViewById<LottieAnimationView>(R.id.lottieViewFire)!!.layoutParams = lp

    }

    /**
     * 对话框重新可见时
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val id = v.id
        when (id) {
            // Tapping a tab sets both images and the page; `setCurrentItem` may also trigger the
            // page listener, which writes the same states.
            R.id.iv_sendgift_rd -> {
                view?.findViewById<ImageView>(R.id.iv_sendgift_rd)!!.setSelected(true)
                view?.findViewById<ImageView>(R.id.iv_lucky_rd)!!.setSelected(false)
                view?.findViewById<ViewPager>(R.id.vp_maitai_record)!!.setCurrentItem(0)
            }
            R.id.iv_lucky_rd -> {
                view?.findViewById<ImageView>(R.id.iv_sendgift_rd)!!.setSelected(false)
                view?.findViewById<ImageView>(R.id.iv_lucky_rd)!!.setSelected(true)
                view?.findViewById<ViewPager>(R.id.vp_maitai_record)!!.setCurrentItem(1)
            }
            R.id.iv_moutai_join ->{
                // The callback runs before `dismiss`, so it still sees the dialog attached.
                joinAction?.invoke()
                this.dismiss()
            }

            R.id.iv_mt_award ->{
                // The award and rule entries differ only in URL; each opens a web dialog obtained
                // from the router service and shown through this dialog's child manager.
                val webTransportModel = WebTransportModel()
                webTransportModel.url = WebUrlConfig.MAOTAI_AWARD
                (PRouter.getService("/web/webDialog") as WebProvider).requestWebDialog(webTransportModel).show(childFragmentManager)
            }

            R.id.iv_mt_rule ->{
                val webTransportModel = WebTransportModel()
                webTransportModel.url = WebUrlConfig.MAOTAI_EXPLAIN
                (PRouter.getService("/web/webDialog") as WebProvider).requestWebDialog(webTransportModel).show(childFragmentManager)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 刷新当前数量、进度与红点显示
     */
    fun refreshCounts() {
        view?.findViewById<TextView>(R.id.tv_moutai_cucrentnum)!!.setText("当前数量:  " + MaotaiHelper.num)
        updateProgress(MaotaiHelper.num)
        view?.findViewById<ImageView>(R.id.ivMtPot)!!.setVisibility(if (EnvironmentConfig.MT_POINT == 1) View.VISIBLE else View.GONE)
    }

    fun reloadData() {
        // Head info comes back through the observer and rebinds every label, while each list
        // fragment refreshes itself.
        obtainViewModel().loadPageHeadInfo()
        sendGiftFragment.refreshData()
        luckyerFragment.refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Safe calls are used here, so a missing view is skipped instead of throwing, unlike the
        // forced lookups elsewhere.
        view?.findViewById<LottieAnimationView>(R.id.lottieViewFire)?.apply {
            cancelAnimation()
            clearAnimation()
        }
        view?.findViewById<LottieAnimationView>(R.id.lottie_maotai_head)?.apply {
            cancelAnimation()
            clearAnimation()
        }
        // Clears the flag set in `init`, so other code reading `isShowWinMaoTao` sees the panel as
        // gone once its view is destroyed.
        EnvironmentConfig.isShowWinMaoTao = false
    }
}
