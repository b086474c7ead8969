/*
 * Shows the user's achievements in five ViewPager tabs, each an AchievementFragment fed one
 * category from "0" to "4". viewModel.loadAchievement starts the load, and the LiveData observer
 * sends the result to every fragment and counts the medals for the header. The radio group and the
 * pager keep each other in step in both directions. The avatar and the medal overlay come from
 * UserInfoManager, and the overlay is reloaded when an EventBus "refresh" message arrives. The
 * lifecycle overrides wrap their super calls in NBS tracing hooks.
 */
package com.galmeto.moudule.user.achievement

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.helper.UserInfoManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_my_achievement.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/userCenter/myAchievement")
@NBSInstrumented
class MyAchievementActivity : BaseActivity<MyAchievementViewModel>() {

    override fun observeLiveData() {
        // A fragment whose views do not exist yet stores the data and applies it later, so this
        // call is safe at any time.
        viewModel.achievementLiveData().observe(this, Observer {
            if (it != null) {
                achievementFragment1.setMedalData(it, "0")
                achievementFragment2.setMedalData(it, "1")
                achievementFragment3.setMedalData(it, "2")
                achievementFragment4.setMedalData(it, "3")
                achievementFragment5.setMedalData(it, "4")
                // Collects medals from all categories for the header count.
                medalItems.addAll(it.medalsItems.items)

                // Counts the items whose process is "1" and emits the count as text. For example,
                // processes "1", "0", "1" give "2". Errors are ignored by the empty second
                // callback.
                Observable.create<String> {
                    var count = 0
                    val size = medalItems.size
                    if (size > 0) {
                        for (i in 0 until size) {
                            if (medalItems[i].process == "1") {
                                count++
                            }
                        }
                    }

                    it.onNext(count.toString())
                }.subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        var count = it
                        // Html.fromHtml renders the font tag, so the fixed suffix appears in a
                        // different colour from the count.
                        val textNumber = "获得成就个数 $count<font color='#9A9690'>/50</font>"
                        tvNumber.text = Html.fromHtml(textNumber)
                    }, {

                    })

            }
        })
    }


    private val medalItems = arrayListOf<AchievementModel.MedalsItemsBean.ItemsBean>()

    override fun requestLayoutId() = R.layout.activity_my_achievement
    private lateinit var achievementFragment1: AchievementFragment
    private lateinit var achievementFragment2: AchievementFragment
    private lateinit var achievementFragment3: AchievementFragment
    private lateinit var achievementFragment4: AchievementFragment
    private lateinit var achievementFragment5: AchievementFragment
    private val fragments = arrayListOf<AchievementFragment>()
    private var tabTypes: List<String>? = null
    override fun setViewData(savedInstanceState: Bundle?) {
        title = "我的成就"
        setTitleTextColor(Color.parseColor("#FFFFFF"))
        toolbar.setBackgroundColor(Color.BLACK)
        toolbar.setNavigationIcon(R.drawable.pub_btn_back_w)
        achievementFragment1 = AchievementFragment()
        achievementFragment2 = AchievementFragment()
        achievementFragment3 = AchievementFragment()
        achievementFragment4 = AchievementFragment()
        achievementFragment5 = AchievementFragment()
        fragments.add(achievementFragment1)
        fragments.add(achievementFragment2)
        fragments.add(achievementFragment3)
        fragments.add(achievementFragment4)
        fragments.add(achievementFragment5)
        val adapter =
            CommonPagerAdapter(fragments, supportFM)
       // Keeping all five pages alive means no fragment is torn down on swipe. Each fragment keeps
       // its list and its wear-status observer.
       vpAchievement.offscreenPageLimit = fragments.size
        vpAchievement.adapter = adapter
        vpAchievement.currentItem = 0
        // Loading starts only after the five fragments exist, because the observer hands the
        // result straight to them.
        viewModel.loadAchievement()

        rbVip.isChecked = true

        // The radio ids map to pages in the same order as the categories passed to setMedalData,
        // so rbVip shows category "0".
        rgTab.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbVip) {
                vpAchievement.currentItem = 0
            } else if (checkedId == R.id.rbUser) {
                vpAchievement.currentItem = 1
            } else if (checkedId == R.id.rbLiver) {
                vpAchievement.currentItem = 2
            } else if (checkedId == R.id.rbActivity) {
                vpAchievement.currentItem = 3
            } else if (checkedId == R.id.rbSpecial) {
                vpAchievement.currentItem = 4
            }
        }

        val configBuilder = ImageLoader.with(this)
        // The !! assumes user info is present; if it is missing, this throws.
        configBuilder.load(UserInfoManager.getUserInfo()!!.avatar)
            .error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .into(ivUserAvatar)

        // The overlay is shown and animated only when the medal image is non-empty.
        val img = UserInfoManager.getUserInfo()!!.medals.img
        if (TextUtils.isEmpty(img)) {
            ivAvatarMask.visibility = View.GONE
        } else {
            ivAvatarMask.visibility = View.VISIBLE
            ivAvatarMask.loadNet(img)
            ivAvatarMask.autoPlay = true
        }
        // Paired with unregisterEventBus in onDestroy, so refresh receives events only while this
        // activity lives.
        registerEventBus(this)

        vpAchievement.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting a page checks the matching radio button. The guard skips check when the
            // button is already right, such as after a tab tap moved the page.
            override fun onPageSelected(position: Int) {
                // These enter and exit calls bracket the page-selection handling for tracing.
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                when (position) {
                    0 -> if (rgTab.checkedRadioButtonId != R.id.rbVip) {
                        rgTab.check(R.id.rbVip)
                    }
                    1 -> if (rgTab.checkedRadioButtonId != R.id.rbUser) {
                        rgTab.check(R.id.rbUser)
                    }
                    2 -> if (rgTab.checkedRadioButtonId != R.id.rbLiver) {
                        rgTab.check(R.id.rbLiver)
                    }
                    3 -> if (rgTab.checkedRadioButtonId != R.id.rbActivity) {
                        rgTab.check(R.id.rbActivity)
                    }
                    4
                    -> if (rgTab.checkedRadioButtonId != R.id.rbSpecial) {
                        rgTab.check(R.id.rbSpecial)
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })

    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("refresh")) {
            LogUtil.error("refresh")
            val img = UserInfoManager.getUserInfo()!!.medals.img
            if (TextUtils.isEmpty(img)) {
                ivAvatarMask.visibility = View.GONE
            } else {
                ivAvatarMask.visibility = View.VISIBLE
                ivAvatarMask.loadNet(img)
                ivAvatarMask.autoPlay = true
            }
        }
    }

    /**
     * Instrument Code
     */
    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so that the base class setup falls inside the
        // trace.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override calls its NBS hook around the super call, marking the start and end
     * of that step.
     */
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
