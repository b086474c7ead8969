/*
 * Shows the current user's coin, shell and diamond balances and opens a web page when one of four
 * areas is tapped. Data comes only through MyWalletViewModel.walletLiveData: loadWallet fetches
 * it, and observeLiveData copies three fields into TextViews. loadWallet is called from
 * setViewData and again from every onResume, so the balances are fetched again whenever the screen
 * comes back to the foreground. onClick compares the tapped view with four looked-up views and
 * routes to "/web/web" with a WebTransportModel. The NBS calls wrap lifecycle callbacks, with
 * begin calls before super and end calls after it.
 */
package com.galmeto.moudule.user.wallet

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R

/**
 * ARouter registers this activity under "/userCenter/myWallet", so other modules can open it by
 * that path without referencing the class.
 */
@Route(path = "/userCenter/myWallet")
@NBSInstrumented
class MyWalletActivity : BaseActivity<MyWalletViewModel>(), View.OnClickListener {
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Reloading on each resume means the balances are fetched again after coming back from any
     * page opened by onClick.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        viewModel.loadWallet()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * The observer is bound to this activity's lifecycle, so values arrive only while it is
     * started. A null value is skipped and leaves the previous text on screen, and the balances
     * are set as received, with no formatting.
     */
    override fun observeLiveData() {
        viewModel.walletLiveData.observe(this) { myWalletModel ->
            myWalletModel?.let {
                findViewById<TextView>(R.id.tvGoldCoinNum).text = it.coin_remain
                findViewById<TextView>(R.id.tvZhenzhuNum).text = it.shell_remain
                findViewById<TextView>(R.id.tvPointsNum).text = it.diamond_remain
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的钱包");
        viewModel.loadWallet();
        // All four areas share this activity as their listener, and onClick tells them apart by
        // view identity.
        findViewById<ConstraintLayout>(R.id.clCoin).setOnClickListener(this);
        findViewById<ConstraintLayout>(R.id.clPearl).setOnClickListener(this);
        findViewById<ImageView>(R.id.ivMyPointDetails).setOnClickListener(this);
          findViewById<ConstraintLayout>(R.id.clScore).setOnClickListener(this);
    }

    fun refresh() {
    }

    /**
     * Each branch builds a WebTransportModel and routes to "/web/web" with it serialized under
     * "web_url_model". A view matching none of the four ids navigates nowhere, and the exit call
     * still runs.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val webTransportModel: WebTransportModel = WebTransportModel()
        if (v == findViewById<ConstraintLayout>(R.id.clCoin)) {
            // The recharge page is PAY_PAL with a fixed type=4 query appended.
            webTransportModel.url = WebUrlConfig.PAY_PAL + "?type=4"
            webTransportModel.title = getString(R.string.title_recharge)
            PRouter.navigate(
                this, ARouter.getInstance().build("/web/web")
                    .withSerializable("web_url_model", webTransportModel)
            )
        }else if (v == findViewById<ConstraintLayout>(R.id.clScore)) {
            // Only the url is set here, so no title is passed for this page.
            val webTransportModel=WebTransportModel()
            webTransportModel.url=WebUrlConfig.WEB_MALL
            PRouter.navigate(
                this, ARouter.getInstance().build("/web/web")
                    .withSerializable("web_url_model", webTransportModel)
            )
        }else if (v == findViewById<ImageView>(R.id.ivMyPointDetails)) {//钻石
            webTransportModel.url = WebUrlConfig.userdiamond
            webTransportModel.title = getString(R.string.str_my_integral)
            // Passes whatever tvPointsNum currently shows: the last loaded diamond_remain, or the
            // layout's initial text if no load has finished yet.
            webTransportModel.diamond = findViewById<TextView>(R.id.tvPointsNum).text.toString()
            PRouter.navigate(
                this, ARouter.getInstance().build("/web/web")
                    .withSerializable("web_url_model", webTransportModel)
            )
        } else if (v == findViewById<ConstraintLayout>(R.id.clPearl)) {
            val webTransportModel = WebTransportModel()
            webTransportModel.title = "兑换金币"
            webTransportModel.url = WebUrlConfig.CASH_OUT
            PRouter.navigate(
                this, ARouter.getInstance().build("/web/web")
                    .withSerializable("web_url_model", webTransportModel)
            )
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Tracing starts before super.onCreate, so the base class's setup falls inside the traced
     * span.
     */
    override fun onCreate(bundle: Bundle?) {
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

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
