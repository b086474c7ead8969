/*
 * Shows one noble tier page: which tier it shows comes from the index argument, and the tier's
 * data comes from a VipNobleViewModel shared with the host activity. Tier data arrives two ways:
 * setViewData reads the cached vipHonor, and the LiveData observer sends later updates. Both paths
 * store the model and call refreshViews. refreshViews picks the tier entry at this page's position
 * and fills the icon, the status texts, the customer-service button and the privilege grid.
 * Scrolling the NestedScrollView reports a progress value through scrollListener.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_vip.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoblePagesFragment() : BaseFragment<VipNobleViewModel>() {
    companion object {
        const val INDEX_KEY = "index"
        /**
         * The index is stored under INDEX_KEY and read back in initData as position. It selects
         * both the honor entry and the rankNames label.
         */
        fun newInstance(index: Int): NoblePagesFragment {
            val args = Bundle()
            args.putInt(INDEX_KEY, index)
            val fragment = NoblePagesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initData and attached in initView, so initData has to run first for the lateinit
     * to be set.
     */
    private lateinit var privilegeAdapter: PrivilegeAdapter

    /**
     * Receives a value from 0 to 0.8, or exactly 1, on every scroll change.
     */
    var scrollListener: ((Float) -> Unit)? = null


    private var position = 0

    private var honorModel: ViphonorModel? = null

    private var honorBean: ViphonorModel.ViphonorBean.HonorBean? = null

    override fun observeLiveData() {
        // Scoped to the activity, so every tier page shares one model and one fetched result.
        viewModel = ViewModelProviders.of(activity!!).get(VipNobleViewModel::class.java)
        viewModel.vipNobleLiveData.observe(this, Observer { model -> onHonorChanged(model) })
    }

    private fun onHonorChanged(honorModel: ViphonorModel?) {
        this.honorModel = honorModel
        refreshViews()
    }

    override fun initData(argments: Bundle?) {
        argments?.let {
            position = argments.getInt(INDEX_KEY)
            LogUtil.d("KEY_INDEX=$position")
        }
        privilegeAdapter = PrivilegeAdapter()

    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // Depends on viewModel already being assigned in observeLiveData, and fills the page from
        // data fetched before this page existed.
        this.honorModel = viewModel.vipHonor;
        this.honorModel?.let {

            refreshViews()
        }
    }

    override fun initView(rootView: View?) {
        recPrivilege.layoutManager = GridLayoutManager(activity, 3)
        recPrivilege.adapter = privilegeAdapter
        // Nested scrolling is turned off so the grid moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        recPrivilege.isNestedScrollingEnabled = false
        recPrivilege.isEnabled = false
        recPrivilege.isFocusable = false
        ivCustomer.setOnClickListener { onCustomerClick(it) }
        btRecharge.setOnClickListener { onRechargeClick(it) }

        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(
                v, scrollX, scrollY, oldScrollX, oldScrollY
            )
        }
    }

    private fun onCustomerClick(view: View) {
        // A null or empty vip_level counts as level 0. If the page has no tier entry, the page
        // level falls back to -100.
        val selfVipLevel = honorModel?.honor?.vip_level?.let { if (it.isNullOrEmpty()) 0 else it.toInt() } ?: 0
        ExclusiveCustomerHelper().showExclusiveCustomer(honorBean?.level?.toInt() ?: -100, selfVipLevel, context)

    }

    private fun onRechargeClick(view: View) {
        val webModel = WebTransportModel()
        webModel.url = WebUrlConfig.PAY_PAL
        webModel.title = getString(R.string.title_str_recharge)
        PRouter.navigate(activity, ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webModel))
    }

    /**
     * Indexed by vip_level minus one in refreshViews. Unlike rankNames, it has an empty second
     * entry.
     */
    var levelNames = arrayOf("骑士","", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王")

    /**
     * Indexed by this page's position.
     */
    var rankNames = arrayOf("骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王")


    private fun onScrollChanged(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        updateScrollProgress()
    }


    /**
     * Example: scrollY 20 gives 0.5, scrollY 32 gives 0.8 and is kept, and scrollY 33 gives 0.825,
     * which becomes 1.0.
     */
    fun updateScrollProgress() {
        // Progress grows with the scroll offset and jumps to 1 once above 0.8
        var progress = nestedScrollView.scrollY / 40f * 1.0
        if (progress > 0.8) {
            progress = 1.0
        }
        scrollListener?.invoke(progress.toFloat())
    }

    override fun requestLayoutId() = R.layout.fragment_vip

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        this.honorModel?.let {
            // The list lookup throws if position is past the end of the honor list.
            this.honorBean = it.viphonor.honor.get(position)

            val currentLevel = this.honorBean?.level?.toInt() ?: 0
            // The customer-service icon is shown only for tiers above level 1.
            if (currentLevel > 1) {
                ivCustomer.visibility = View.VISIBLE
            } else {
                ivCustomer.visibility = View.GONE
            }
            this.honorBean?.let { bean ->
                ImageLoader.with(context).load(bean.img).listener(object : ImageLoadListener {
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        // Checks that the view is still present before resizing, since the image
                        // can finish loading later.
                        if (ivVipIcon != null) {
                            val orgWidth = bitmap.width
                            val orgHeight = bitmap.height
                            val layoutParams = ivVipIcon.layoutParams
                            val layoutHeight = layoutParams.height
                            if (orgWidth == 0 || orgHeight == 0 || layoutHeight == 0) {
                                return
                            }
                            val ratio = orgHeight / orgWidth.toFloat()
                            // Keeps the bitmap's aspect ratio at the fixed layout height. Example:
                            // a 200×100 bitmap at height 60 gives a ratio of 0.5 and a width of
                            // 120.
                            layoutParams.width = (layoutHeight / ratio).toInt()
                            ivVipIcon.layoutParams = layoutParams
                            ivVipIcon.setImageBitmap(bitmap)
                        }
                    }

                    override fun onLoadFailed(e: Throwable?) {

                    }
                })
                tvVipName.text = bean.honor
                // This page is the user's current tier when its honor name equals the user's own
                // honor name.
                val currentVip = this.honorBean?.honor == this.honorModel?.honor?.honor
                if (currentVip) {
                    tvVipStatus.text = "当前状态：已达成"
                    tvNoblePrice.text = "保级金额：${it.keep}"
                    btRecharge.text = "立即续费"
                    // expire_time is in seconds and is multiplied by 1000 for Date. When it is
                    // empty, the visibility of tvExpireTime is left as it was.
                    it.honor?.expire_time?.let { time ->
                        if (time.isNotEmpty()) {
                            tvExpireTime.visibility = View.VISIBLE
                            val data = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(
                                Date(
                                    time.toLong()*1000
                                )
                            )
                            tvExpireTime.text = "到期时间：$data"
                        }
                    }

                } else {
                    tvExpireTime.visibility = View.GONE
                    tvVipStatus.text = "当前状态：未达成"
                    tvNoblePrice.text = "单自然月充值金额：${this.honorBean?.base_recharge}"
                    btRecharge.text = "立即充值"
                }
                // An empty vip_level, or one below this page's level, shows the remaining amount:
                // base_recharge minus rechargeMoney, for example 1000 − 250 gives 750.0. Otherwise
                // the user's own level name is shown.
                it.honor?.vip_level.let {value->
                    if (value.isNullOrEmpty()){
                        tvNobleStatus.text = "距离${rankNames[position]}还差：${this.honorBean?.base_recharge!!.toFloat() - it.rechargeMoney!!.toFloat()}"
                    }else{
                        if (value.toInt() >= this.honorBean?.level!!.toInt()) {
                            tvNobleStatus.text = "您已是${levelNames[value.toInt() - 1]}"
                        } else {
                            tvNobleStatus.text = "距离${rankNames[position]}还差：${this.honorBean?.base_recharge!!.toFloat() - it.rechargeMoney!!.toFloat()}"
                        }
                    }
                }
                // Privileges are marked as held only when this page is the user's current tier.
                val models =
                    PrivilegeItemHelper().buildPrivileges(this.honorBean?.level ?: "-100", currentVip)
                privilegeAdapter.setNewData(models)
                tvVipPrivilegeCount.text =
                    "拥有特权(${PrivilegeItemHelper().levelToCode(this.honorBean?.level ?: "0")})项"

            }
        }

    }

}
