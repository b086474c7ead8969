/*
 * Shows a two-tab page, one WebFragment per tab, in a ViewPagerSlide driven by MagicIndicator
 * tabs. setViewData first injects the route extras, then appends type, viplevel and ordernum query
 * parameters to one web URL and opens the tab chosen by pageVipLevel. Pages in the first tab whose
 * URL contains "qymember" are opened through the "/web/web" route instead. The view model loads
 * data once in setViewData and again on every resume. Each lifecycle override wraps its super call
 * with NBS instrumentation calls.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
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
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.provide.GiftModelProvide
import com.galmeto.module.web.WebFragment
import com.galmeto.moudule.user.R

import java.io.Serializable

import kotlin.jvm.JvmField

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@Route(path = "/userCenter/VipNobleActivity")
@NBSInstrumented
class VipNobleActivity : BaseActivity<VipNobleViewModel>() {
    var traceUnit: NBSTraceUnit? = null

    /**
     * getCount reads the tab count from this list, and its order matches the fragment list: index
     * 0 is the first fragment and index 1 the second.
     */
    private val tabTitles = listOf("会员", "贵族")

    /**
     * This value is used twice: as the viplevel query value when it is above 0, and as the index
     * of the tab shown first.
     */
    @Autowired(required = false)
    @JvmField
    var pageVipLevel: Int? = 0

    @Autowired(required = false)
    @JvmField
    var aUid: String? = "0"

    @Autowired(required = false)
    @JvmField
    var type: Int? = 0

    @Autowired(required = false)
    @JvmField
    var order_num: Int? = 0


    override fun requestLayoutId(): Int = R.layout.activity_vip_noble

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the fields are read below; without it the URLs and the start tab use the
        // field defaults.
        ARouter
            .getInstance()
            .inject(this@VipNobleActivity)


        GiftModelProvide.reset()
        val list = arrayListOf<WebFragment>()
        val vipFragment = WebFragment()
        val nobleFragment = WebFragment()

        list.add(vipFragment)
        list.add(nobleFragment)

        // The pager pages follow the list order: vipFragment at 0, nobleFragment at 1.
        findViewById<ViewPagerSlide>(R.id.vpVipNoble).adapter = CommonPagerAdapter(list, supportFM)
        val navigator = CommonNavigator(this)
        navigator.run {
            isAdjustMode = true
            adapter = MyCommonNavigatorAdapter()
        }
        findViewById<MagicIndicator>(R.id.tabVipNoble).navigator = navigator
        // Links the indicator to the pager so that swiping moves the tab and the tab follows the
        // page.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.tabVipNoble), findViewById<ViewPagerSlide>(R.id.vpVipNoble))

        viewModel.loadQyWeiXin()
        var vipWebModel = WebTransportModel()
        // The trailing "?" lets type be appended without a separator. type is always appended, so
        // later parameters can start with "&".
        vipWebModel.url = WebUrlConfig.NOBLE_MEMBER + "?"

        var nobleWebModel = WebTransportModel()
        nobleWebModel.url = WebUrlConfig.VIP_MEMBER + "?"


        // Example: type 2 gives "?type=2", and type 0 gives "?type=0".
        if (type!=0) {
            vipWebModel.url = vipWebModel.url + "type=" + type
        }
        else {
            vipWebModel.url = vipWebModel.url + "type=0"
        }

        // Zero or negative levels add no viplevel parameter.
        pageVipLevel?.let {
            if (it > 0) {
                vipWebModel.url = vipWebModel.url + "&viplevel=" + pageVipLevel
            }
        }

        // Example: type 0, pageVipLevel 2 and order_num 5 give NOBLE_MEMBER +
        // "?type=0&viplevel=2&ordernum=5".
        if (order_num!=0) {
            vipWebModel.url = vipWebModel.url + "&ordernum=" + order_num
        }

        // The URL with parameters goes to the second tab, and the first tab gets the bare
        // VIP_MEMBER + "?".
        nobleFragment.setTransportModel(vipWebModel)
        vipFragment.setTransportModel(nobleWebModel)

        // member top-up links open in a separate web page
        vipFragment.setOverrideUrlCallBack { view, url ->
            var result = false
            // Only URLs containing "qymember" are routed, with the title, aUid and URL packed into
            // a serializable model. The lambda returns true for those URLs and false for all
            // others.
            if (url.contains("qymember")) {
                val model = WebTransportModel()
                model.title = "会员充值"
                model.auid = aUid
                model.url =url
                PRouter.navigate(
                    this, ARouter.getInstance().build("/web/web")
                        .withSerializable("web_url_model", model as Serializable)
                )
                result = true
            }
            result
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // The level doubles as the page index. Example: 0 shows the first tab and 1 the second.
        pageVipLevel?.let {
            findViewById<ViewPagerSlide>(R.id.vpVipNoble).setCurrentItem(it)
        }
    }

    fun reloadData() {

    }

    /**
     * Supplies one colour-fading title per entry in tabTitles and no indicator line. A click on a
     * title sets the pager to that index.
     */
    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int = tabTitles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = ColorTransitionPagerTitleView(context)
            commonPagerTitleView.text = tabTitles[index]
            commonPagerTitleView.textSize = 18f
            commonPagerTitleView.selectedColor = Color.WHITE
            commonPagerTitleView.setOnClickListener {
                findViewById<ViewPagerSlide>(R.id.vpVipNoble).currentItem = index
            }
            commonPagerTitleView.normalColor = Color.parseColor("#9B9B9B")
            return commonPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? = null

    }

    /**
     * loadVipHonor runs on every resume, including the first, between the NBS resume begin and end
     * markers.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        viewModel.loadVipHonor()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun isToolBarEnable(): Boolean = false

    override fun observeLiveData() {
    }

    /**
     * Tracing starts before super.onCreate and the create-end marker follows it, so the base
     * activity's creation falls inside the trace.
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

    /**
     * Reports the stop to the NBS state monitor before the base class handles it.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
