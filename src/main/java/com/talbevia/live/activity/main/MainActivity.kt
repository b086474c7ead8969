package com.talbevia.live.activity.main

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bridge.IConversationProvider
import com.galmeto.base.constants.SPConstant
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.MeFragment
import com.quararen.module_tab.customtab.BaseTabAdapter
import com.quararen.module_tab.customtab.BottomTabLayoutView
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.talbevia.live.R
import com.talbevia.live.activity.homeinfo.HomeInfoFragment
import com.talbevia.live.activity.ranklist.MoreFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.SignDialog

/**
 * The main screen after login or splash: four bottom tabs (home report, more, conversations, me). At start it
 * loads what MainViewModel keeps for the whole session and shows the version, sign-in and event popups.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>() {

    private val meFragment = MeFragment()
    private var messageDot: View? = null
    private var hasUnread = false

    override fun requestLayoutId(): Int = R.layout.activity_main

    override fun isToolBarEnable(): Boolean = false

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // The conversation list comes from the chat module's provider; without one the tab stays empty.
        val conversations = (PRouter.getService("/message/conversation_fragment") as? IConversationProvider)
            ?.requestConverListFragment("") ?: Fragment()
        val fragments = listOf(HomeInfoFragment(), MoreFragment(), conversations, meFragment)
        val viewPager = findViewById<ViewPager>(R.id.vpMain)
        // All tabs stay created, so a tab shows its last state when it is selected again.
        viewPager.offscreenPageLimit = fragments.size - 1
        viewPager.adapter = CommonPagerAdapter(fragments, supportFragmentManager)
        findViewById<BottomTabLayoutView>(R.id.bottomTab).setupWith(MainTabAdapter(viewPager), viewPager, TAB_HOME)
    }

    override fun observeLiveData() {
        viewModel.updataLiveData.observe(this, Observer {
            UpdateHelper(this, "$packageName.fileProvider").checkUpdate(it, false)
        })
        viewModel.singListLiveData.observe(this, Observer {
            SignDialog.newInstance(it).show(supportFM)
        })
        viewModel.activeModel.observe(this, Observer {
            ActiveDialog.newInstance(it).show(supportFM)
        })
        viewModel.userInfoLiveData.observe(this, Observer {
            // The live room alarms start from their defaults the first time a user of this role is seen here.
            val key = if (it.isIs_signer) SPConstant.LiveAlarm.KEY_ALARM_ISSIGNER else SPConstant.LiveAlarm.KEY_ALARM_NOSIGNER
            if (SpUtil.getInstance(SPConstant.LiveAlarm.spName).getString(key).isEmpty()) {
                InitLiveAlarmData.saveAlarmData(it.isIs_signer)
            }
        })
        viewModel.unreadCountLiveData.observe(this, Observer {
            hasUnread = it > 0
            messageDot?.visibility = if (hasUnread) View.VISIBLE else View.GONE
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.start()
        viewModel.checkUpdate()
        viewModel.loadLimitGameLv()
        viewModel.loadImShowLast()
        viewModel.loadRechargeStatus()
        viewModel.loadSignList()
        viewModel.loadActiveModel()
        viewModel.loadResources()
    }

    override fun onDestroy() {
        viewModel?.unregisterUnreadListener()
        super.onDestroy()
    }

    /**
     * One tab per page: its name, and for the conversations tab a dot while anything is unread.
     */
    private inner class MainTabAdapter(viewPager: ViewPager) : BaseTabAdapter(TAB_NAMES.toList(), viewPager) {

        override fun createTabView(context: Context, index: Int): View {
            val tab = FrameLayout(context)
            val name = TextView(context)
            name.setText(TAB_NAMES[index])
            name.gravity = Gravity.CENTER
            name.setOnClickListener { selectTab(index) }
            tab.addView(name, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (index == TAB_MESSAGE) {
                val dot = ImageView(context)
                dot.setImageResource(R.drawable.main_red_dot)
                dot.visibility = if (hasUnread) View.VISIBLE else View.GONE
                tab.addView(dot, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                messageDot = dot
            }
            return tab
        }

        override fun onTabSelected(position: Int) {
            currentPosition = position
            views.forEachIndexed { index, tab ->
                val color = if (index == position) R.color.main_tab_selected else R.color.main_tab_normal
                ((tab as ViewGroup).getChildAt(0) as TextView).setTextColor(ContextCompat.getColor(this@MainActivity, color))
            }
            // The "Me" tab reloads the user whenever it is chosen.
            if (position == TAB_ME && meFragment.view != null) {
                meFragment.reloadData()
            }
        }
    }

    companion object {
        private const val TAB_HOME = 0
        private const val TAB_MESSAGE = 2
        private const val TAB_ME = 3
        private val TAB_NAMES = intArrayOf(R.string.main_tab_home, R.string.main_tab_more, R.string.main_tab_message, R.string.main_tab_me)
    }
}
