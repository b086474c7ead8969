/*
 * Runs the login screen: a looping background video, QQ and WeChat OAuth buttons, a phone button
 * that tries one-key number login and otherwise opens the phone-login route, and links to the
 * privacy policy and user agreement. Every login action requires the agreement checkbox; while it
 * is unchecked, a click pulses the hint icon instead. LoginViewModel reports back through the
 * listener set in observeLiveData, which shows or hides the load dialog and opens the main route
 * on success. The one-key SDK is set up in initView, and its prepareNumber result sets
 * oneKeyPrepared, which the phone button reads later.
 */
package com.galmeto.biz.login

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.phone.live.phonelogin.ConfigUtils
import com.phone.live.phonelogin.OauthManager
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.bzupdate.UpdateHelper
import java.io.Serializable

@Route(path = "/login/login")
@NBSInstrumented
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {
    @JvmField
    @Autowired(required = true)
    var tip: String = ""

    /**
     * Set once the phone button has issued a permission request. oneKeyLogin's failure path only
     * falls back to phone login when this is true.
     */
    private var permissionRequested = false
    /**
     * Written from the SDK's prepareNumber callback, which can arrive after the buttons are live.
     * Until it succeeds, the phone button goes straight to the phone-login route.
     */
    private var oneKeyPrepared = false
    /**
     * Built in setViewData and reused by onResume and the completion listener to restart playback.
     */
    private var videoUri: Uri? = null
    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {
        viewModel.setActivityHandler(this)
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onLoginStart() {
                LogUtil.debug("lgoin--onLoginStart")
                showLoadDialog("")
            }

            override fun onLoginError(e: Throwable) {
                LogUtil.debug("lgoin--onLoginFailed")
                // Only a RenovaceException with errorCode 500 gets the modal dialog telling new
                // users to sign in first with WeChat or QQ. Every other error, including other
                // exception types, shows a toast with the message passed through
                // Utility.getErrMsg.
                if (e is RenovaceException) {
                    if (e.errorCode == 500) {
                        val commonTipDialog = CommonTipDialog.TipBuild()
                            .setTittle("提示")
                            .setContent("您好，您是尊贵的新用户，请您使用微信或QQ进行首次登录，手机一键登陆仅支持已绑定手机号的用户登录，感谢您的理解")
                            .isNeedCancelBtn(false)
                            .build()
                        commonTipDialog.show(getSupportFM())
                    } else {
                        ToastUtil.show(this@LoginActivity, "登录失败" + "\n" + Utility.getErrMsg(e.message))
                    }
                } else {
                    ToastUtil.show(this@LoginActivity, "登录失败" + "\n" + Utility.getErrMsg(e.message))
                }
                // Runs after every branch so the dialog opened in onLoginStart is cleared on
                // error.
                hideLoadDialog()
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                LogUtil.debug("lgoin--onLoginSuccess")
                hideLoadDialog()
                // The login data goes to EnvironmentConfig before the main route opens, and finish
                // removes this screen so back from main does not return here.
                EnvironmentConfig.onLogin(loginData)
                PRouter.navigate(this@LoginActivity, "/main/main")
                finish()
            }

        })

        // Null emissions are ignored. The FileProvider authority is the package name plus
        // ".fileProvider"; for example, package com.x gives com.x.fileProvider.
        viewModel.getUpdataLiveData().observe(this@LoginActivity) { updateInfo: UpDataModel? ->
            if (null != updateInfo) {
                val updateHelper = UpdateHelper(this@LoginActivity, "$packageName.fileProvider")
                updateHelper.checkUpdate(updateInfo, false)
            }
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Only result code 1022 leads to prepareNumber. Any other code is just logged, so
        // oneKeyPrepared stays false and the phone button falls back to the phone-login route.
        OauthManager.getInstance().init(application, "YOUR_APP_ID") { code, result ->
            if (1022 == code) {
                LogUtil.e("SYSdk - init--初始化成功")
                OauthManager.getInstance().prepareNumber(object :
                    OauthManager.PrepareNumCallBack {
                    override fun onSuccess() {
                        oneKeyPrepared = true
                    }

                    override fun onFailure(code: Int, errorText: String) {
                        oneKeyPrepared = false
                    }
                })
            } else {
                LogUtil.e("SYSdk----初始化失败-" + code + "---result---" + result)
            }
        }
        // 5.0 以上修改状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            // These flags let content extend under the status bar with stable insets; the bar is
            // then made transparent so the video fills the top.
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // Below API 21 there is no status bar color to set, so the bar is hidden outright.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before tip is read below, because the injection is what fills tip from the
        // intent.
        ARouter.getInstance().inject(this)
        findViewById<ImageView>(R.id.loginByQQ).setOnClickListener(this)
        findViewById<ImageView>(R.id.loginByWeixin).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnPhone).setOnClickListener(this)
        // Returning true consumes long presses on the root view so they have no further effect.
        mRootView.setOnLongClickListener {
            true
        }
        findViewById<TextView>(R.id.tvUserPrivate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener(this)
        videoUri = Uri.parse("android.resource://$packageName/raw/${R.raw.login_bg_video}")
        findViewById<VideoView>(R.id.videoView).apply {
            // When playback ends, the URI is set again and the video restarts from 0, so the
            // background video loops.
            setOnCompletionListener {
                setVideoURI(videoUri)
                findViewById<VideoView>(R.id.videoView).seekTo(0)
                findViewById<VideoView>(R.id.videoView).start()
            }
        }
        // The result arrives through the update LiveData observed in observeLiveData.
        viewModel.checkVersion()
        if (tip.isNotEmpty()) {
            val commonTipDialog = CommonTipDialog.TipBuild()
                .setTittle("")
                .setContent(tip)
                .isNeedCancelBtn(false)
                .build()
            commonTipDialog.show(getSupportFM())
        }

        // Each toggle is saved under protocolConfig/isAgreeProtocol. Checking the box hides the
        // hint icon and initialises sharing with the app channel; unchecking shows the hint again.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { it, isChecked ->
            SpUtil.getInstance("protocolConfig").putBoolean("isAgreeProtocol", isChecked)
            if (isChecked) {
                findViewById<ImageView>(R.id.ivTipAgree).visibility = View.GONE
                UShare.init(
                    AppCache.getContext(),
                    QYApplicationLike.newShareConfig().setChannel(QYApplicationLike.chanic)
                )
            } else {
                this@LoginActivity.findViewById<ImageView>(R.id.ivTipAgree).visibility =
                    View.VISIBLE
            }
        }

        // When the privacyPolicy switch is on, the box is restored from the saved choice (default
        // false); when it is off, the box is forced checked. A change in state fires the listener
        // above, which saves it and, if checked, initialises sharing.
        viewModel.getSwitchs("privacyPolicy", LifeCircleCall(this) {
                if(it){
                    findViewById<CheckBox>(R.id.cbAgree).setChecked(
                        SpUtil.getInstance("protocolConfig").getBoolean("isAgreeProtocol", false))
                }else{
                    findViewById<CheckBox>(R.id.cbAgree).setChecked(true)
                }
        })

    }

    override fun onPause() {
        super.onPause()
        // Pauses only when the player allows it, and cancels any pending delayed hide so it cannot
        // fire while the screen is paused.
        if (findViewById<VideoView>(R.id.videoView).canPause()) {
            findViewById<VideoView>(R.id.videoView).pause()
        }
        MainThreadHelper.removeCallbacks(hideRunnable)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // The URI is set again on every resume so the video restarts after onPause or after
        // returning from another screen.
        findViewById<VideoView>(R.id.videoView).setVideoURI(videoUri)
        findViewById<VideoView>(R.id.videoView).start()
        hideLoadDialog()
        // If the dialog is still showing after the direct hide, another hide is scheduled 3000 ms
        // later. The previous pending one is removed first, so at most one is queued.
        if (loadDialog != null && loadDialog!!.isShowing) {
            MainThreadHelper.removeCallbacks(hideRunnable)
            MainThreadHelper.postDelayed(hideRunnable, 3000L)
        }
        LogUtil.debug("lgoin--onResume")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        // suspend, then stopPlayback, releases the player before super tears the view down.
        findViewById<VideoView>(R.id.videoView).apply {
            suspend()
            stopPlayback()

        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back calls ActivityManager.exitApp instead of the default finish of this screen.
        ActivityManager.getInstance().exitApp()
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Each branch matches the clicked view by equality against a fresh findViewById lookup; a
        // view matching no branch does nothing. All three login branches check the agreement box
        // first.
        when (v) {
            findViewById<ImageView>(R.id.loginByQQ) -> {
                if (isAgreeChecked()) {
                    viewModel.oauthLogin(Platform.QQ)
                } else {
                    playTipAnimation()
                }
            }
            findViewById<ImageView>(R.id.loginByWeixin) -> {
                if (isAgreeChecked()) {
                    viewModel.oauthLogin(Platform.Wechat)
                } else {
                    playTipAnimation()
                }
            }
            findViewById<ImageView>(R.id.btnPhone) -> {
                if (isAgreeChecked()) {
                    // READ_PHONE_STATE is requested with a rationale label. On grant, one-key
                    // login runs only if prepareNumber succeeded; otherwise, and on any denial,
                    // the phone-login route opens.
                    getPermissionHelper().request(mapOf(Manifest.permission.READ_PHONE_STATE to "获取手机状态"), object : PermissionCallback() {
                        override fun onGranted() {
                            if (oneKeyPrepared) {
                                oneKeyLogin()
                            } else {
                                PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
                            }
                        }

                        override fun onDenied(permission: String?, msg: String?) {
                            PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
                        }

                    })
                    // Set as soon as the request is issued, before and regardless of the user's
                    // answer.
                    permissionRequested = true
                } else {
                    playTipAnimation()
                }
            }
            findViewById<TextView>(R.id.tvUserPrivate) -> {
                val webTransportModel = WebTransportModel()
                webTransportModel.title = "隐私政策"
                // A locale country of exactly "CN" selects the CN URL, and any other country gets
                // the HK one. The model reaches /web/web as a Serializable extra under
                // web_url_model.
                if (resources.configuration.locale.country.equals("CN")) {
                    webTransportModel.url = WebUrlConfig.privacyscCh
                } else {
                    webTransportModel.url = WebUrlConfig.privacyscHk
                }
                val postcard =
                    ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel as Serializable)
                PRouter.navigate(this, postcard)
            }
            // Same routing as the privacy link, with the agreement title and URLs.
            findViewById<TextView>(R.id.tvUserAgreement) -> {
                val webTransportModel = WebTransportModel()
                webTransportModel.title = "用户协议"
                if (resources.configuration.locale.country.equals("CN")) {
                    webTransportModel.url = WebUrlConfig.lanprotocolscCh
                } else {
                    webTransportModel.url = WebUrlConfig.lanprotocolscHk
                }
                val postcard =
                    ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel as Serializable)
                PRouter.navigate(this, postcard)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Shows the hint icon and pulses both axes to 80% scale and back together over 500 ms; for
     * example, a 40 px icon shrinks to 32 px and returns.
     */
    private fun playTipAnimation() {
        findViewById<ImageView>(R.id.ivTipAgree).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivTipAgree).visibility = View.VISIBLE
        val animator1 =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivTipAgree), "scaleY", 1f, 0.8f, 1f)
        val animator2 =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivTipAgree), "scaleX", 1f, 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animator2).with(animator1)
        animatorSet.duration = 500
        animatorSet.start()
    }

    private fun isAgreeChecked(): Boolean {
        return findViewById<CheckBox>(R.id.cbAgree).isChecked
    }

    /**
     * The dialog shown here is hidden on failure or through syCallback. On success the token goes
     * to viewModel.oneKeyLogin, whose listener later hides it.
     */
    private fun oneKeyLogin() {
        showLoadDialog("")
        OauthManager.getInstance().startAuth(ConfigUtils.getUiConfig(this, 2, syCallback), object :
            OauthManager.OauthCallBack {
            override fun onSuccess(token: String) {
                viewModel.oneKeyLogin("YOUR_APP_ID", "YOUR_APP_KEY", token)
            }

            override fun onFailure(code: Int, result: String?) {
                hideLoadDialog()
                LogUtil.e("onekeyLogin code-->$code$result")
                // Codes 1011, 1022 and 1031 leave the user on this screen. Any other failure opens
                // phone login, but only when the permission request was made.
                if (1011 == code || 1022 == code || 1031 == code) {
                } else {
                    if (permissionRequested) {
                        PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
                    }
                }
            }
        })
    }

    /**
     * Passed into the one-key UI config. Both the alternative-login and switch-account actions
     * clear the dialog and open phone login.
     */
    private var syCallback = object : ConfigUtils.OtherLoginCallBack {
        override fun onOtherLogin() {
            hideLoadDialog()
            PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
        }

        override fun onSwitchAccount() {
            hideLoadDialog()
            PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
        }
    }

    /**
     * The lifecycle and key overrides from here down only bracket the super calls with the
     * performance-instrumentation hooks; the screen logic lives in the methods above.
     */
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
    var nbsTraceUnit: NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A single shared instance, so removeCallbacks in onPause and onResume cancels the exact
     * runnable that was posted.
     */
    private val hideRunnable = HideRunnable()

    inner class HideRunnable : Runnable {
        override fun run() {
            hideLoadDialog()
        }
    }


    /**
     * Results for loginRequestCode are not forwarded to UShare; every other request code is, so
     * share-SDK logins can complete. A resultCode of 0 (Activity.RESULT_CANCELED) clears the load
     * dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.debug("lgoin--onActivityResult $requestCode --- $resultCode")
        if (requestCode != loginRequestCode) {
            UShare.onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == 0) {
            hideLoadDialog()
        }
    }

    fun doNothing() {

    }

    companion object {
        /**
         * Evaluated once when the companion object initialises, so every instance compares against
         * the same code.
         */
        val loginRequestCode = RequestCodeCreator.generate()
    }
}
