/*
 * Startup screen that waits for two view model results, the boot image and the login state, before
 * either running a countdown over an ad image or moving on after one second. It then opens the
 * main or login route and finishes itself. Flags shared by the observers, click handlers and
 * onRestart record what has arrived and whether the ad page was opened. proceedToNext is reached
 * from the countdown finishing, a tap on the countdown, the return from the ad page, or the delay.
 * Host config loading waits until the protocol flag is set or the user accepts the dialogs.
 */
package com.talbevia.live.activity.splash

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.deviceunique.OAIDHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.PermissonTipDialog
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.module.chat.SessionHelper
import kotlinx.android.synthetic.main.activity_splash.*

@Route(path = "/main/splash")
class SplashActivity : BaseActivity<SplashViewModel>() {

    // Set only when an emitted image has a non-empty image URL; non-null here selects the
    // countdown path in checkReadyToShow.
    private var bootImg: BootImg? = null
    private var isLoggedIn = false
    // Becomes true on the first emission even when the payload is null, so a missing image never
    // blocks startup.
    private var bootImgLoaded = false
    private var loginStateLoaded = false
    // Marks that the ad page was opened, so onRestart continues the flow when the user comes back.
    private var adOpened = false
    override fun observeLiveData() {
        viewModel.bootImgLiveData.observe(this) { img ->
            bootImgLoaded = true
            // A null image or an empty image URL leaves bootImg null, which sends checkReadyToShow
            // to the one-second delay.
            img?.let {
                if (it.image.isNotEmpty()) {
                    if (!TextUtils.isEmpty(it.last_referer)) {
                        UserInfoManager.setLastReferer(it.last_referer)
                    }
                    bootImg=it
                    ivCover?.visibility = View.VISIBLE
                    ImageLoader.with(this).load(it.image).into(ivCover)
                    if (it.href.isNotEmpty()){
                        // Inside this handler, it still refers to the BootImg, because the click
                        // parameter is named view.
                        ivCover?.setOnClickListener {view->
                            adOpened = true
                            // Stopping the countdown keeps its finish listener from navigating
                            // while the web page is on top; onRestart takes over on return.
                            cdvTime.stop()
                            val model= WebTransportModel()
                            model.url=it.href
                            model.title=it.title
                            val postcard = ARouter.getInstance()
                                .build("/web/web")
                                .withSerializable("web_url_model", model)
                            PRouter.navigate(this, postcard)
                        }
                    }
                }
            }
            checkReadyToShow()
        }
        viewModel.loginModelLiveData.observe(this) { loggedIn ->
            loginStateLoaded = true
            // A null value leaves isLoggedIn false, so proceedToNext then routes to login.
            loggedIn?.let { isLoggedIn = it }
            checkReadyToShow()
        }
    }

    override fun isToolBarEnable(): Boolean = false

    override fun onRestart() {
        super.onRestart()
        // Clearing adOpened first means only the first restart after an ad click navigates.
        if (adOpened && loginStateLoaded) {
            adOpened = false
            proceedToNext()
        }
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // A second launcher start while an existing task is running finishes this copy, so the
        // user returns to that task instead of restarting startup.
        if (!isTaskRoot) {
            val main = intent
            if (main != null) {
                val action = main.action
                if (main.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == action
                ) {
                    finish()
                }
            }
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_splash

    override fun setViewData(savedInstanceState: Bundle?) {

        // The id from the callback is stored under UUID only when it is non-empty.
        OAIDHelper.init(
            this
        ) { uuId ->
            if (!TextUtils.isEmpty(uuId)) {
                SpUtil.getInstance(SPConstant.Config.spName).put(
                    SPConstant.Config.UUID, uuId!!
                )
            }
        }
        SessionHelper.clearUnread()
        Log.d("onCreate ", "SplashActivity")

        cdvTime.setOnClickListener { view ->
            if (cdvTime.isRunning()) {
                cdvTime.stop()
                proceedToNext()
            }
        }
        cdvTime.setOnFinishListener {
            proceedToNext()
        }

        // Without the stored protocol flag, host config loads only after the permission dialog is
        // accepted, or after it is declined and the follow-up tip dialog is accepted.
        if (SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false)) {
            viewModel.loadHostConfig()
        } else {
            showPermissionDialog(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    viewModel.loadHostConfig()
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    val protocolAgainTipDialog: ProtocolAgainTipDialog =
                        ProtocolAgainTipDialog.TipBuild()
                            .setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(
                                    dialog2: DialogFragment,
                                    any: Any
                                ) {
                                    // Dismisses the outer permission dialog, not the tip dialog
                                    // whose button was pressed.
                                    dialog.dismiss()
                                    viewModel.loadHostConfig()
                                }
                            }).build()
                    protocolAgainTipDialog.show(supportFM)
                }
            })
        }
    }

    fun showPermissionDialog(listener: BaseDialogFragment.BaseDialogListener) {
        val dialog: BasePNdialogFragment<Any, Any> = PermissonTipDialog()
            .setDefaultListener(listener)

        dialog.show(
            supportFragmentManager
        )
    }

    // isLoggedIn is read at call time, so the route follows the latest login emission.
    private fun proceedToNext() {
        if (isLoggedIn) {
            navigateToMain()
        } else {
            navigateToLogin()
        }
    }

    private fun checkReadyToShow() {
        // Runs only once both results have arrived, whichever order they come in.
        if (bootImgLoaded && loginStateLoaded) {
            if (bootImg!=null){
              cdvTime.visibility=View.VISIBLE
                cdvTime.start()
            }else{
                // With no ad, startup still waits 1000 ms on the main thread before leaving the
                // splash.
                MainThreadHelper.postDelayed({
                    proceedToNext()
                }, 1000)
            }
        }
    }



        // Finishing right after navigating keeps the splash off the back stack, so Back cannot
        // return to it.
        private fun navigateToLogin() {
            PRouter.navigate(this, "/login/login") // 跳转到登录页
            finish() // 销毁当前 Activity
        }
        private fun navigateToMain() {
            PRouter.navigate(this, "/main/main") // 跳转到主页
            finish() // 销毁当前 Activity
        }
}
