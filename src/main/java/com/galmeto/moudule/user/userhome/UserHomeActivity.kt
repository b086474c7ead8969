/*
 * Shows a user's home page, reached by the route path with a required "uid" extra. setViewData
 * injects that uid and wires the click handlers, and each onResume asks UserHomeViewModel to
 * reload the page. The profile LiveData then drives renderUserHome. That method picks a layout for
 * agents, anchors or plain users. It also builds or refreshes the ViewPager fragments, either two
 * tabs with an indicator or a single personal-data page. Follow toggles and the family-anchor list
 * come back through separate LiveData observers. The lifecycle overrides wrap each super call with
 * NBS instrumentation begin and end markers.
 */
package com.galmeto.moudule.user.userhome

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.quararen.prouter.PRouter
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.SayHelloManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FamilyLiverAdapter
import com.galmeto.moudule.user.dialog.BlackReporDialog
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_user_home_actvity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/userCenter/userHome")
@NBSInstrumented
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {
    /**
     * Registers the observers that carry the view model's results to the screen; the profile
     * observer is the one that triggers page building.
     */
    override fun observeLiveData() {
        viewModel.getProfileLiveData().observe(this) {
            // Drops null results and any profile whose uid differs from the uid this screen was
            // opened with, so only the requested user is rendered.
            if (it == null || it.uid != userId) return@observe
            renderUserHome(it)
        }
        // Updates the cached model, the label and the plus icon after a follow change. The
        // selected state set here is what the llFollow click later reads to decide the next toggle
        // direction.
        viewModel.followLiveData.observe(this) {
            userHomeModel?.myconcern = it
            tvFollow.text = if (it) "已关注" else "关注"
            if (it) {
                ivFollow.visibility = View.GONE
            } else {
                ivFollow.visibility = View.VISIBLE
            }
            tvFollow.isSelected = it
        }
        viewModel.showYaMedalsLiveData.observe(this) {
            it ?: return@observe
            tvTitle
            CommonTipDialogHelper.showYaMedalsDialog(this, supportFM, "有爱")
        }
        // Fills the horizontal family-anchor list; it only receives data after renderUserHome
        // calls loadFamilyAnchors for an agent.
        viewModel.getFamilyLiveData().observe(this){
            familyLiverAdapter.setNewData(it)
        }
    }

    /**
     * Filled by ARouter.inject in setViewData from the "uid" extra; it stays 0 until then, so it
     * must not be read earlier.
     */
    @JvmField
    @Autowired(name = "uid", required = true)
    var userId = 0

    var traceUnit: NBSTraceUnit? = null

    /**
     * Supplies the tab titles and indicator for miData; it is only attached when initFragmentPages
     * builds the two-tab layout.
     */
    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            // Two titles, matching the two fragments that initFragmentPages adds in the same
            // order.
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = ScaleTransitionPagerTitleView(context)
            // Each title takes half the screen width, so the two tabs fill the row: on a 1080 px
            // wide screen each title is 540 px.
            commonPagerTitleView.width = ScreenUtil.getScreenWidth() / 2
            commonPagerTitleView.text = titles[index]
            commonPagerTitleView.textSize = 20f
            val padding = ViewUtil.dp2px(3f)
            commonPagerTitleView.setPadding(padding, 0, padding, 0)
            commonPagerTitleView.setNormalColor(Color.parseColor("#FF9B9B9B"))
            commonPagerTitleView.setSelectedColor(Color.parseColor("#FF5B5B5B"))
            // Tapping a title switches the pager to that page; ViewPagerHelper.bind keeps the
            // indicator in step when the page is swiped instead.
            commonPagerTitleView.setOnClickListener { vpDataPages.currentItem = index }
            return commonPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(2)
            indicator.setLineWidth(ScreenUtils.dip2px(context, 33F).toFloat())
            indicator.setColors(Color.parseColor("#FFFF4444"))
            indicator.setRoundRadius(8F)
            return indicator
        }
    }

    private lateinit var familyLiverAdapter: FamilyLiverAdapter
    /**
     * Most recently rendered profile; the follow, report and avatar handlers read it and do
     * nothing useful while it is still null.
     */
    private var userHomeModel: UserHomePageModel? = null
    /**
     * Null until the pages are first built; renderUserHome runs on every resume, and these
     * references decide whether fragments are created or just updated.
     */
    var socialFragment: SocialFragment? = null
    var personDataFragment: PersonDataFragment? = null
    /**
     * Backing list for CommonPagerAdapter; its insertion order is the page order.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles = arrayOf("Ta的动态", "个人资料")

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_home_actvity
    }

    /**
     * Inject must run first, because the ownership checks below compare userId with the logged-in
     * user.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        rcyLiver.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        familyLiverAdapter = FamilyLiverAdapter()
        rcyLiver.adapter = familyLiverAdapter
        ivBack.setOnClickListener { onBackPressed() }
        webp_music.loadRes(R.drawable.homepage_icon_voice)
        webp_music.autoPlay = true
        // On one's own page the bottom follow/chat bar is hidden and the title becomes an
        // edit-profile entry.
        if (userId == UserInfoManager.getUserId()) {
            ffBottomBar.visibility = View.GONE
            tvTitle.text = "编辑资料"
        }
        tvTitle.setOnClickListener {
            // The same title view opens profile editing for the owner and the block/report dialog
            // for anyone else, with empty name and false as fallbacks before the profile loads.
            if (userId == UserInfoManager.getUserId()) {
                PRouter.navigate(this, "/userCenter/UserInfoEditActivity")
            } else {
                BlackReporDialog.newInstance(
                    userId, userHomeModel?.nickname ?: "",
                    userHomeModel?.isIs_organize_auth ?: false
                ).show(supportFM)
            }
        }
        llFollow.setOnClickListener {
            // Requests the opposite of the current selected state, so a followed user is
            // unfollowed; it is ignored until a profile has been rendered.
            userHomeModel?.let { viewModel.followUser(!tvFollow.isSelected, it.uid) }
        }
        llPrivate.setOnClickListener { SayHelloManager.checkGoPrivateChat(this, "$userId", false, this) }
        // Opens this same activity again for the tapped family member's uid, stacking another home
        // page.
        familyLiverAdapter.setOnItemClickListener { _, _, position ->
            val model = familyLiverAdapter.data[position] as FamilyBean
            val cardUser = ARouter.getInstance()
                .build("/userCenter/userHome")
                .withInt("uid", model.uid)
            PRouter.navigate(this, cardUser)
        }

        // Opens the photo viewer with a one-item list whose thumbnail is the current avatar URL.
        ivAvatar.setOnClickListener {
            userHomeModel ?: return@setOnClickListener
            val imgwarps = ArrayList<ImgWatchWrap>(1)
            val imgwrap = ImgWatchWrap()
            imgwrap.thumbnail = userHomeModel?.avatar
            imgwarps.add(imgwrap)
            //查看大图模式
            val cardUser = ARouter.getInstance()
                .build("/ImgList/photoList")
                .withSerializable("img_lists", imgwarps)
            PRouter.navigate(this, cardUser)
        }
        // Type 1 opens the follow list and type 0 the fans list, both for this page's uid.
        tvFollows.setOnClickListener { openFansFollow(1) }
        tvFans.setOnClickListener { openFansFollow(0) }
    }

        private fun openFansFollow(type:Int){
        val cardUser = ARouter.getInstance()
            .build("/userCenter/FansFollow")
            .withInt("type",type)
            .withInt("uid",userId)
        PRouter.navigate(this, cardUser)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        // Reloads on every resume, so changes made in the edit or fans screens appear when the
        // user comes back.
        viewModel.loadUserHomePage(userId)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Single-page layout without tabs: the first call creates PersonDataFragment and the adapter,
     * and later calls only push the new profile into the existing fragment.
     */
    fun initPersonDataPage(uInfo: UserHomePageModel) {
        val fragment = personDataFragment
        if (fragment == null) {
            val personDataFragment = PersonDataFragment()
                .apply { setHomePageSilently(uInfo) }.run { this }
            this.personDataFragment = personDataFragment
            fragments.add(personDataFragment)
            // Keeps every page alive, so updateHomePage calls reach fragments that are off screen.
            vpDataPages.offscreenPageLimit = fragments.size
            val adapter = CommonPagerAdapter(fragments, supportFM)
            vpDataPages.adapter = adapter
            vpDataPages.currentItem = 0
        } else {
            fragment.updateHomePage(uInfo)
        }
    }

    /**
     * Two-tab layout: when both fragments already exist they only receive the fresh profile.
     * Otherwise both are created, appended to the page list, placed in a new adapter, and the
     * navigator is set up and bound to the pager.
     */
    fun initFragmentPages(uInfo: UserHomePageModel) {
        val fragment = socialFragment
        val fragment1 = personDataFragment
        if (fragment != null && fragment1 != null) {
            fragment.updateInfoAndViews(uInfo)
            fragment1.updateHomePage(uInfo)
        } else {
            val socialFragment = SocialFragment().apply { updateInfo(uInfo) }.run { this }
            val personDataFragment =
                PersonDataFragment().apply { setHomePageSilently(uInfo) }.run { this }
            this.socialFragment = socialFragment
            this.personDataFragment = personDataFragment
            fragments.add(socialFragment)
            fragments.add(personDataFragment)
            vpDataPages.offscreenPageLimit = fragments.size
            val adapter = CommonPagerAdapter(fragments, supportFM)
            vpDataPages.adapter = adapter
            setupNavigator()
            ViewPagerHelper.bind(miData, vpDataPages)
            vpDataPages.currentItem = 0
        }
    }

    fun setupNavigator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.70f)
        commonNavigator.adapter = commonNavigatorAdapter
        miData.setNavigator(commonNavigator)
    }

    /**
     * Chooses one of three layouts. Agents get the family list, plus tabs if they are also
     * anchors. Non-agent anchors get the family badge, fans rank and tabs. Everyone else gets only
     * the personal-data page. The header, badges, voice intro and bottom bar are then filled for
     * all three cases.
     */
    private fun renderUserHome(uInfo: UserHomePageModel) {
        userHomeModel = uInfo
        ImageLoader.with(this)
            .load(uInfo.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(ivAvatar)
        if (uInfo.isIs_agent) {
            rlFamilyName.visibility = View.GONE
            llFamily.visibility = View.VISIBLE
            llFansRank.visibility = View.GONE
            // Results come back through getFamilyLiveData and fill familyLiverAdapter.
            viewModel.loadFamilyAnchors(uInfo.uid)
            if (uInfo.isIsAnchor) {
                rlFamilyNameRoot.visibility = View.VISIBLE
                // An empty or null family name shows the no-family text in place of the badge.
                if (TextUtils.isEmpty(uInfo.familyname)) {
                    tvNoFamily.visibility = View.VISIBLE
                    rlFamilyName.visibility = View.GONE
                } else {
                    tvNoFamily.visibility = View.GONE
                    rlFamilyName.visibility = View.VISIBLE
                    tvFamilyName.text = uInfo.familyname
                }
                miData.visibility = View.VISIBLE
                initFragmentPages(uInfo)
            } else {
                miData.visibility = View.GONE
                initPersonDataPage(uInfo)
            }
        } else if (uInfo.isIsAnchor) {
            rlFamilyNameRoot.visibility = View.VISIBLE
            if (TextUtils.isEmpty(uInfo.familyname)) {
                tvNoFamily.visibility = View.VISIBLE
                rlFamilyName.visibility = View.GONE
            } else {
                tvNoFamily.visibility = View.GONE
                rlFamilyName.visibility = View.VISIBLE
                tvFamilyName.text = uInfo.familyname
                // Only in the non-agent anchor branch does level "S" get the star background; any
                // other level uses the plain one.
                if (uInfo.familyLevel=="S"){
                    rlFamilyName.setBackgroundResource(R.drawable.homepage_icon_media_star)
                }else{
                    rlFamilyName.setBackgroundResource(R.drawable.homepage_icon_media)
                }
            }
            llFamily.visibility = View.GONE
            llFansRank.visibility = View.VISIBLE
            // Set again on every render, which replaces the earlier listener so it holds the
            // latest uid.
            llFansRank.setOnClickListener {
                val navigation = ARouter.getInstance()
                    .build("/userCenter/MyFansRankActivity")
                    .withString("uid",uInfo.uid.toString())
                    .withString("room_type", "1")
                PRouter.navigate(this, navigation)
            }
            // Fills up to three top-supporter slots in list order; with two entries only ivFans1
            // and ivFans2 are loaded and ivFans3 keeps whatever it showed before.
            uInfo.invester?.let {
                if (it.size > 0) {
                    ImageLoader.with(this).load(it[0].avatar).into(ivFans1)
                }
                if (it.size > 1) {
                    ImageLoader.with(this).load(it[1].avatar).into(ivFans2)
                }
                if (it.size > 2) {
                    ImageLoader.with(this).load(it[2].avatar).into(ivFans3)
                }
            }
            miData.visibility = View.VISIBLE
            initFragmentPages(uInfo)
        } else {
            miData.visibility = View.GONE
            rlFamilyNameRoot.visibility = View.GONE
            llFamily.visibility = View.GONE
            llFansRank.visibility = View.GONE
            initPersonDataPage(uInfo)
        }
        iv_flagbd.visibility = if (uInfo.isBlackDiamond == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvName.text = uInfo.nickname
        tvFans.text = "粉丝 ${uInfo.fans}"
        tvFollows.text = "关注 ${uInfo.concern}"
        val lp = clInfo.layoutParams as LinearLayout.LayoutParams
        // The margin is assigned rather than added, so repeated renders keep it at -90 dp.
        lp.topMargin = ScreenUtils.dip2px(this, -90f)
        llInLiving.visibility = View.GONE
        clInfo.layoutParams = lp
        // The under-review label appears only on one's own page while the profile is flagged as
        // being checked.
        if (uInfo.uid == UserInfoManager.getUserId() &&
            uInfo.isIs_check
        ) {
            tvAuditing.visibility = View.VISIBLE
        } else {
            tvAuditing.visibility = View.GONE
        }
        tvFollow.text = if (uInfo.isMyconcern) "已关注" else "关注"
        tvFollow.isSelected = uInfo.isMyconcern
        // Here the plus icon follows showfollowbtn, while the follow observer later sets it from
        // the follow state instead.
        if (uInfo.showfollowbtn == 1) {
            ivFollow.visibility = View.VISIBLE
        } else {
            ivFollow.visibility = View.GONE
        }

        if (TextUtils.isEmpty(uInfo.voice)) {
            llMusic.visibility = View.GONE
        } else {
            llMusic.visibility = View.VISIBLE
            // The duration is shown with a double-apostrophe suffix, so a voice_time of 15 reads
            // 15''.
            tvVoiceTime.text = "${uInfo.voice_time}''"
        }

        llMusic.setOnClickListener {
            // Uses the uInfo captured at this render, so the latest voice URL plays after a
            // reload.
            PlayEngine.play(uInfo.voice, null)
        }

        // Zero or negative levels hide the level badge.
        if (uInfo.level > 0) {
            ivLevel.setLevel("${uInfo.level}")
            ivLevel.visibility = View.VISIBLE
        } else {
            ivLevel.visibility = View.GONE
        }
        ivVipLevel.visibility = View.VISIBLE
        // Maps vip_level strings to badge images: "1" uses the first image, and "3" through "8"
        // use images 2 through 7. A value of "2", null or anything else hides the badge.
        when (uInfo.vip_level) {
            "1" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_1)
            }
            "3" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_2)
            }
            "4" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_3)
            }
            "5" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_4)
            }
            "6" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_5)
            }

            "7" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_6)
            }

            "8" -> {
                ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_7)
            }

            else -> {
                ivVipLevel.visibility = View.GONE
            }
        }
        // The private-chat button sits at the parent's right edge when the follow button is shown,
        // and is centered when it is not.
        if (uInfo.showfollowbtn == 1) {
            llFollow.visibility = View.VISIBLE
            val lp = llPrivate.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            llPrivate.layoutParams = lp
        } else {
            llFollow.visibility = View.GONE
            val lp = llPrivate.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            llPrivate.layoutParams = lp
        }
        llPrivate.visibility = View.VISIBLE
    }

    /**
     * Builds a tip dialog from two string resources that has only a confirm action.
     */
    private fun showProhibitDialog() {
        CommonTipDialog.TipBuild()
            .setTittle(getString(R.string.dailog_prohibit_goin))
            .setContent(getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
            .show(supportFM)
    }

    fun onDataLoaded() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base class setup is inside the measured
        // span.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Records the key press with the instrumentation library, then leaves handling to the
        // default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // Reports the start to the application state monitor before super, then marks the end of
        // the start phase afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
