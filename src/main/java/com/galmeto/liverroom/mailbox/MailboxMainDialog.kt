package com.galmeto.liverroom.mailbox

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.MailDetailBean
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.fragment.InBoxMainFragment
import com.galmeto.liverroom.mailbox.fragment.SendMailFragment
import com.galmeto.liverroom.mailbox.fragment.SendOverMainFragment
import com.galmeto.module.web.WebDialogFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MailboxMainDialog : BaseDialogFragment() {


    /**
     * Tab titles in page order; must stay the same length and order as pageList, since the tab
     * count comes from titles and the page count from pageList.
     */
    val titles by lazy { listOf("收件箱", "发送", "已发送邮件") }
    /**
     * Kept as a field so onEvent can hand the recipient to the same instance the pager shows at
     * index 1.
     */
    private var sendMailFragment = SendMailFragment()
    /**
     * Index 1 must be sendMailFragment; onEvent switches to page 1 before passing the user to it.
     */
    private val pageList by lazy { listOf<BaseFragment<out BaseViewModel>>(InBoxMainFragment(), sendMailFragment, SendOverMainFragment()) }
    /**
     * Filled by getTitleView, one entry per title view the navigator creates.
     */
    var titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mailbox_main
    }

    override fun init() {
        setupPagerAndTabs()

        // The explanation page opens as a child dialog on top of this one, using the mailDesc URL.
        view!!.findViewById<ImageView>(R.id.iv_explain).setOnClickListener { view ->
            val test = WebTransportModel()
            test.url = WebUrlConfig.MailDesc
            val fragment = WebDialogFragment.newInstance()
            fragment.setTransportModel(test)
            fragment.show(childFragmentManager)
        }
    }

    private fun setupPagerAndTabs() {
        (view!!.findViewById(R.id.vpMailBox) as ViewPager).offscreenPageLimit = pageList.size
        var fragmentPagerAdapter = CommonPagerAdapter(pageList, childFragmentManager)
        (view!!.findViewById(R.id.vpMailBox) as ViewPager).adapter = fragmentPagerAdapter
        var commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        (view!!.findViewById(R.id.mailboxTabs) as MagicIndicator).navigator = commonNavigator
        // Swipes move the tabs through this binding; tab taps move the pager through the listener
        // in getTitleView.
        ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.mailboxTabs), view!!.findViewById<ViewPager>(R.id.vpMailBox))
    }

    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            var colorTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = titles[index]
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            val padding = ViewUtil.dp2px(3f)
            colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0)
            titleViews.add(colorTransitionPagerTitleView)
            colorTransitionPagerTitleView.normalColor = Color.parseColor("#A6191919")
            colorTransitionPagerTitleView.selectedColor = Color.parseColor("#191919")
            colorTransitionPagerTitleView.setOnClickListener {
                (view!!.findViewById(R.id.vpMailBox) as ViewPager).currentItem = index
            }
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            var indicator = LinePagerIndicator(context)
            // The same dp value is passed whole as a float and halved as an integer; if dp2px
            // gives 19px, that is 19f and 9, since the halving rounds down.
            val maxH = ViewUtil.dp2px(6f)
            indicator.setLineHeight(maxH.toFloat())
            indicator.setLineWidth(ViewUtil.dp2px(27f).toFloat())
            indicator.setRoundRadius(maxH.div(2).toFloat())
            indicator.mode = 2
            indicator.setColors(Color.parseColor("#F3455B"), Color.parseColor("#FA9D70"))
            return indicator
        }
    }

    // Switches to the send page with the given user preselected as recipient
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only this exact message with a UserDataBean model is handled; other events are ignored.
        if (messageEvent.message.equals("MAIL_SKIPSENDVIEW") && messageEvent.model is MailDetailBean.UserDataBean) {
            var model: MailDetailBean.UserDataBean = messageEvent.model as MailDetailBean.UserDataBean
            // Requires the dialog's view; view!! throws if the event arrives while there is none.
            view!!.findViewById<ViewPager>(R.id.vpMailBox).currentItem = 1
            var mailBoxItemUserBean = MailSearchUserBean()
            // The recipient id is passed to setId as text.
            mailBoxItemUserBean.setId(model.id.toString())
            mailBoxItemUserBean.nickname = model.nickname
            mailBoxItemUserBean.avatar = model.avatar
            mailBoxItemUserBean.setLocal(true)
            sendMailFragment.setMailUser(mailBoxItemUserBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same isRegistered test guards the call here and the one in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
