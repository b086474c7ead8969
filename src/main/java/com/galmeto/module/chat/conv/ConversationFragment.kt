package com.galmeto.module.chat.conv

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.quararen.frame.FinalFragment
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.ImMsgListener
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.chat.R

/**
 * The conversation tab: all chats, and for signed anchors also their fans, target users and new visitors.
 * Its pages share one [ConversationViewModel]; a new private message reloads the chats.
 */
class ConversationFragment : FinalFragment(), ImMsgListener {

    private val allFragment = ConvCategoryAllFragment()
    private val pages = ArrayList<Fragment>()

    override fun requestLayoutId(): Int = R.layout.chat_conversation_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelProviders.of(this).get(ConversationViewModel::class.java)
    }

    override fun initView(rootView: View) {
        val titles = arrayListOf(getString(R.string.chat_conv_all))
        pages.clear()
        pages.add(allFragment)
        if (UserInfoManager.getUserInfo()?.isIs_signer == true) {
            titles.addAll(resources.getStringArray(R.array.chat_conv_categories))
            (1..3).forEach { pages.add(ConvCategoriesFragment.newInstance(it)) }
        }
        val pager = rootView.findViewById<ViewPager>(R.id.vpConv)
        pager.offscreenPageLimit = pages.size
        pager.adapter = CommonPagerAdapter(pages, childFragmentManager, titles)
        val tabs = rootView.findViewById<LinearLayout>(R.id.llConvTabs)
        tabs.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        titles.forEachIndexed { index, title ->
            val tab = layoutInflater.inflate(R.layout.chat_conversation_tab, tabs, false) as TextView
            tab.text = title
            tab.isSelected = index == 0
            tab.setOnClickListener { pager.currentItem = index }
            tabs.addView(tab)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabs.childCount) {
                    tabs.getChildAt(i).isSelected = i == position
                }
            }
        })
        ImMsgDispatcher.addListener(this)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onMsg(msg: IMsgBean) {
        view?.post { refresh() }
    }

    /** Reloads the chats once their page is built. */
    fun refresh() {
        if (allFragment.view != null) {
            allFragment.reload()
        }
    }

    override fun onDestroyView() {
        ImMsgDispatcher.removeListener(this)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(roomId: String?): ConversationFragment {
            return ConversationFragment().apply {
                arguments = Bundle().apply { putString("roomId", roomId) }
            }
        }
    }
}
