/*
 * Settings screen hosting a SettingViewModel: it wires each row to a navigation route, a web page,
 * the customer-service chat, cache clearing, WeChat binding or a version check. Results come back
 * through two LiveData streams: update info goes to handleUpdate, and a finished WeChat bind
 * triggers refreshStatus. refreshStatus runs on every onResume, repainting cache size, version and
 * binding labels and storing versionCode, which handleUpdate compares against. The lifecycle and
 * key overrides call their NBS hooks around each super call.
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.utils.CacheUtils

import kotlinx.android.synthetic.main.activity_setting.*

@Route(path = "/userCenter/setting")
@NBSInstrumented
class SettingActivity : BaseActivity<SettingViewModel>() {

    // Installed version code, written by refreshStatus; it stays 0 until the first onResume, and
    // handleUpdate compares the server's code against it.
    private var versionCode: Int = 0

    override fun observeLiveData() {
        // A null model is dropped; only a non-null one reaches handleUpdate.
        viewModel.updataLiveData.observe(this, Observer { it?.let { model -> handleUpdate(model) } })
        // The view model sets isUidBindWeiXin to true before posting this, so the repaint shows
        // the bound label.
        viewModel.bindWxLiveData.observe(this, Observer { refreshStatus() })
    }

    override fun requestLayoutId(): Int = R.layout.activity_setting

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("设置")
        // The view model keeps this only weakly and uses it to get an activity context for WeChat
        // authorization.
        viewModel.setActivityHandler(this)
        flProvice.setOnClickListener { startActivity(Intent(this, PermissonSettingActivity::class.java)) }
        flModifyPwd.setOnClickListener { PRouter.navigate(this, "/userCenter/modifyPwdByPhone") }
        flBindPhone.setOnClickListener { PRouter.navigate(this, "/userCenter/bindPhone") }
        flFeelBack.setOnClickListener {
            PRouter.navigate(this, "/userCenter/feedBack")
        }
        tvLinkUs.setOnClickListener {
            val userInfo = UserInfoManager.getUserInfo()
            // User fields become null when there is no stored user info; the device string is
            // brand plus build version, and the last argument combines QYApplicationLike.appId and
            // chanic.
            CustomerserviceManager.getInstance().startChat(this.applicationContext, userInfo?.uid, userInfo?.nickname, userInfo?.getAvatar(), "", "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 ${QYApplicationLike.appId}渠道 ${QYApplicationLike.chanic}")
        }
        flBindWeChat.setOnClickListener {
            // Authorization is started only when the WeChat client is installed; otherwise only a
            // toast is shown.
            if (!UShare.isInstalled(this, Platform.Wechat)) ToastUtil.show(this@SettingActivity, "您还未安装微信客户端") else viewModel.authWeChat()
        }
        flClearData.setOnClickListener {
            CacheUtils().clearCache()
            // The label is set to a fixed value without re-measuring; the next onResume recomputes
            // it with getCacheSizeText.
            tvCacheSize.setText("0KB")
        }
        flCheckVerSion.setOnClickListener {
            viewModel.checkVersion()
        }
        llLoginOut.setOnClickListener { logout() }
        flBackList.setOnClickListener { PRouter.navigate(this, "/userCenter/BlackListActivity") }
        fmDelete.setOnClickListener { PRouter.navigate(this, "/userCenter/deleteAccount") }
        flRegister.setOnClickListener {
            val model = WebTransportModel()
            model.title = "用户协议"
            // Only a locale country of exactly "CN" picks the Ch page; any other country,
            // including an empty one, gets the Hk page, so zh_TW opens the Hk agreement.
            model.url = if (resources.configuration.locale.country == "CN") WebUrlConfig.lanprotocolscCh else WebUrlConfig.lanprotocolscHk
            // The web route reads the title and URL from the model passed under the key
            // "web_url_model".
            var postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model)
            PRouter.navigate(this, postcard)
        }
        flPrivate.setOnClickListener {
            val model = WebTransportModel()
            model.title = "隐私政策"
            model.url = if (resources.configuration.locale.country == "CN") WebUrlConfig.privacyscCh else WebUrlConfig.privacyscHk
            var postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model)
            PRouter.navigate(this, postcard)
        }
    }

    // Reads all shown state fresh each call, so it is safe to repeat after any page this screen
    // opens.
    private fun refreshStatus() {
        tvCacheSize.setText(CacheUtils().getCacheSizeText())
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // This is the value handleUpdate later compares the server code with.
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        tvVersion.setText("Ver" + versionName)
        // Comparing with true treats missing user info or a null flag as unbound.
        if (true == UserInfoManager.getUserInfo()?.isUidBindWeiXin) {
            wxBindStatus.setText(getString(R.string.has_bind))
        } else {
            wxBindStatus.setText(getString(R.string.unbind))
        }
        val cellphone = UserInfoManager.getUserInfo()?.cellphone
        // A phone is shown formatted only when it has at least 11 characters; null or shorter,
        // such as a 10-digit number, shows the unbound label.
        if (cellphone != null && cellphone.length >= 11) {
            phoneBindStatus.setText(cellphone.phoneFormat())
        } else {
            phoneBindStatus.setText(getString(R.string.unbind))
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Runs after super on every resume, so returning from the bind-phone or permission pages
        // shows current values.
        refreshStatus()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun handleUpdate(model: UpDataModel) {
        // The server code string is parsed with toInt, which throws on non-numeric text; with code
        // "42" and installed 41 the update helper runs, with "41" the no-update toast appears.
        if (model.code.toInt() > versionCode) {
            // The file provider authority is the package name plus ".fileProvider".
            var updateHelper = UpdateHelper(this, packageName + ".fileProvider")
            updateHelper.checkUpdate(model, true)
        } else {
            val toast = Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    private fun logout() {
        // Opens the login route first, then calls EnvironmentConfig.onLogout.
        PRouter.navigate(this, "/login/login")
        EnvironmentConfig.onLogout(1)
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so the base class setup happens inside the trace.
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

    @JvmField
    var traceUnit: NBSTraceUnit? = null // nbs注入代码，勿删
}
