/*
 * Shows a titled page whose body is an HTML string handed in through ARouter extras and rendered
 * in a WebView. initView configures the WebView first; setViewData then injects the extras into
 * titles and contents, shortens the title and loads the markup. The fields stay null until that
 * inject call runs, so nothing before setViewData may read them.
 */
package com.talbevia.live.activity.ranklist.strategy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.talbevia.live.R
import com.talbevia.live.activity.ranklist.LiveViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity
import kotlinx.android.synthetic.main.activity_strategy_details.*

@Route(path = "/main/StrategyDetailsActivity")

class StrategyDetailsActivity : BaseActivity<LiveViewModel>() {

    // Filled from the "titles" extra by the inject call in setViewData; it is dereferenced with !!
    // there, so a launch without this extra throws.
    @JvmField
    @Autowired(required = true)
    var titles: String? = null

    // Raw HTML markup, not a URL: it is passed straight to loadDataWithBaseURL as the page body.
    @JvmField
    @Autowired(required = true)
    var contents: String? = null

    override fun requestLayoutId() = R.layout.activity_strategy_details

    override fun observeLiveData() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(rootView: View?) {
        // setMixedContentMode only exists from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webStrategy!!.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
        webStrategy!!.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webStrategy!!.getSettings().javaScriptEnabled = true
        webStrategy!!.getSettings().defaultTextEncodingName = "UTF-8"
        webStrategy!!.getSettings().pluginState = WebSettings.PluginState.ON
        webStrategy!!.getSettings().allowFileAccess = false
        webStrategy!!.getSettings().allowFileAccessFromFileURLs = false
        webStrategy!!.getSettings().allowUniversalAccessFromFileURLs = false
        // 添加支持缩放
        webStrategy.getSettings().setSupportZoom(true)
        // 开启应用缓存
        webStrategy.getSettings().setAppCacheEnabled(true)
        // 不显示滚动条
        webStrategy.setHorizontalScrollBarEnabled(false)
        webStrategy.setVerticalScrollBarEnabled(false)
        webStrategy.getSettings().setUseWideViewPort(true) //将图片调整到适合webview的大小
        webStrategy.getSettings().setLoadWithOverviewMode(true)// 缩放至屏幕的大小
        // 0 is a fully transparent colour, so the layout behind the WebView shows through until
        // the page paints.
        webStrategy.setBackgroundColor(0)
        //硬件加速
        webStrategy.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webStrategy.getSettings().domStorageEnabled = true
        webStrategy.getSettings().mediaPlaybackRequiresUserGesture = false
        // The stock user agent is kept and the marker is appended to it, so pages still see the
        // normal browser string.
        webStrategy.getSettings().setUserAgentString(webStrategy.getSettings().getUserAgentString() + "livemeng_android");
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection happens here, not at creation, so titles and contents must not be read in
        // initView or earlier.
        ARouter.getInstance().inject(this);
        // Titles longer than 10 characters are cut: a 14-character title becomes its first 10
        // characters plus "...", 13 in all; a title of exactly 10 is shown whole.
        if (titles!!.length > 10) {
            setTitle(titles!!.substring(0, 10) + "...")
        } else {
            setTitle(titles)
        }
        // With a null base URL the markup loads as about:blank, so relative resource paths in it
        // have no server to resolve against.
        webStrategy.loadDataWithBaseURL(null, contents, "text/html", "utf-8", null);

    }

}
