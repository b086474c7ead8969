/*
 * Shows a user's level page: the uid comes from the route extra or, failing that, the logged-in
 * user, and it is handed to MyLevelViewModel. The view model's two LiveData streams drive the
 * level/experience views and the avatar separately, so either can render first. The lifecycle
 * overrides only wrap the base calls with NBS instrumentation hooks.
 */
package com.galmeto.moudule.user.level

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmField

/**
 * @description 我的等级
 *
 */
@Route(path = "/userCenter/userLevel")
@NBSInstrumented
class MyLevelActivity : BaseActivity<MyLevelViewModel>() {

    /**
     * Filled by ARouter.inject in setViewData; it may stay null or empty when the caller passes no
     * uid.
     */
    @Autowired(name = "uid", required = true)
    @JvmField
    var uid: String? = null

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun observeLiveData() {
        // Null level values are skipped, so the level views keep their previous contents.
        viewModel.userLevelLiveData.observe(this, Observer {
            it?.let {
                showLevel(it)
            }
        })
        viewModel.userInfoLiveData.observe(this, Observer {
            loadAvatar(it!!)
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_level
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the checks below, because inject overwrites uid from the intent extras.
        ARouter.getInstance().inject(this)
        // An absent or empty uid falls back to the logged-in user, so the page then shows the
        // user's own level.
        if (TextUtils.isEmpty(uid)) {
            uid = UserInfoManager.getUserId().toString()
        }
        // Compared as strings: a matching id gets the "my level" title, and any other uid gets the
        // "their level" title.
        if (uid == UserInfoManager.getUserId().toString()) {
            setTitle("我的等级")
        } else {
            setTitle("TA的等级")
        }
        // Safe to unwrap here, since the fallback above assigned a non-null string whenever uid
        // was empty.
        viewModel.loadUserData(uid!!)
    }

    /**
     * 加载头像
     */
    private fun loadAvatar(info: UserInfo) {
        val level = info.level
        ImageLoader.with(this).load(info.avatar).error(R.drawable.default_circle_small)
                .placeholder(R.drawable.default_circle_small).into(findViewById<CircleImageView>(R.id.circleImageView))
    }

    /**
     * 等级
     */
    @SuppressLint("SetTextI18n")
    private fun showLevel(userLevelModel: UserLevelModel) {
        findViewById<TextView>(R.id.tvNowExp).setText(userLevelModel.exp.toString())
        // The threshold shown is the current experience plus the remaining amount, e.g. exp 30 and
        // nextexp 70 show 100.
        findViewById<TextView>(R.id.tvNextExp).setText((userLevelModel.exp + userLevelModel.nextexp).toString())
        findViewById<TextView>(R.id.tvNeedExp).setText("距离下一等级还需" + userLevelModel.nextexp + "经验")
        // Levels above 100 get no number, only the background chosen below.
        if (userLevelModel.lev <= 100){
            findViewById<TextView>(R.id.tvUserLevel).setText(userLevelModel.lev.toString())
        }else{
            findViewById<TextView>(R.id.tvUserLevel).setText("")
        }
        findViewById<TextView>(R.id.tvUserLevel).setBackgroundResource(Utility.getSmallLevelBg(userLevelModel.lev))
        // The font is read from the assets on every level update.
        val typeFace = Typeface.createFromAsset(this.assets,"DINCond-Bold.otf")
        findViewById<TextView>(R.id.tvUserLevel).setTypeface(typeFace)
        // The percentage uses integer division, e.g. exp 30 and nextexp 70 give 30*100/100 = 30,
        // while exp 1 and nextexp 2 give 33. A nextexp of 0 always yields 0, which also avoids
        // dividing by zero when exp is 0.
        val progress = if (userLevelModel.nextexp == 0) 0 else userLevelModel.exp * 100 / (userLevelModel.nextexp + userLevelModel.exp)
        findViewById<ProgressBar>(R.id.levelProgressBar).setProgress(progress)
        // Bands are inclusive: 0–29, 30–59, 60–89 and 90–99 each get their own drawable, while 100
        // and above, or any negative level, fall to the last one.
        when (userLevelModel.lev) {
            in 0..29 -> findViewById<ProgressBar>(R.id.levelProgressBar).progressDrawable = resources.getDrawable(R.drawable.level_50b4ff_progressbar)
            in 30..59 -> findViewById<ProgressBar>(R.id.levelProgressBar).progressDrawable = resources.getDrawable(R.drawable.level_0cd986_progressbar)
            in 60..89 -> findViewById<ProgressBar>(R.id.levelProgressBar).progressDrawable = resources.getDrawable(R.drawable.level_d741ff_progressbar)
            in 90..99 -> findViewById<ProgressBar>(R.id.levelProgressBar).progressDrawable = resources.getDrawable(R.drawable.level_ff2e87_progressbar)
            else -> findViewById<ProgressBar>(R.id.levelProgressBar).progressDrawable = resources.getDrawable(R.drawable.level_ff4c24_progressbar)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Each lifecycle override reports to the NBS hooks around the super call, with begin hooks
        // before it and end hooks after it.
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

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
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
