/*
 * Hosts a topic's moment list: the activity takes a TopicBean through an ARouter extra, titles its
 * toolbar with the topic content and adds a TopicDetailsFragment for it. The chosen sort order is
 * kept in three places that the popup's select listener updates together: shared preferences, the
 * view model and the fragment. The toolbar action item opens that sort popup, seeded with the
 * current view-model sort.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.quararen.ut.ClickUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.constants.SPConstant
import kotlin.jvm.JvmField

@Route(path = "/Moment/TopicDetailsActivity")
class TopicDetailsActivity : BaseActivity<TopicDetailsVm>() {
    companion object {
        /**
         * Puts the topic under the "topicBean" extra, the same key the autowired injector reads.
         */
        fun launch(context: Context,topicBean: TopicBean) {
            ARouter.getInstance().build("/Moment/TopicDetailsActivity").withParcelable("topicBean", topicBean)
                .navigation(context)
        }
    }
    @JvmField
    @Autowired
    var topicBean:TopicBean?=null


    override fun requestLayoutId(): Int {
       return R.layout.activity_topic_details_actvity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first: it fills topicBean from the intent, and the later topicBean!! reads
        // throw if the extra was missing.
        ARouter.getInstance().inject(this);

        findViewById<Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this)
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener(this::onNavigationClick)

        findViewById<TextView>(R.id.toolbar_title_tv).text = topicBean!!.content
        findViewById<Toolbar>(R.id.tool_bar).inflateMenu(R.menu.topic_toolbar_menu)
        findViewById<Toolbar>(R.id.tool_bar).setOnMenuItemClickListener(this)
        // The key is fixed, so one saved sort applies to every topic; with nothing saved the sort
        // falls back to sortLike.
        val key = "topicBean"
        viewModel.sortType = SpUtil.get(SPConstant.AppConfig.spName).readString(key, TopicDetailsVm.sortLike)
        findViewById<TopicDetailToolbarPop>(R.id.pop_layout).selectListener = {
            SpUtil.get(SPConstant.AppConfig.spName).put(key, it)
            topicFragment?.updateSort(it)
            viewModel.sortType = it
        }
        lifecycle.addObserver(findViewById<TopicDetailToolbarPop>(R.id.pop_layout))
        topicFragment = TopicDetailsFragment.newInstance(topicBean!!)
        // The fragment gets the sort before it is added so its loads use it; commitNow attaches it
        // synchronously before the menu is wired.
        topicFragment?.sortType = viewModel.sortType
        supportFM.beginTransaction().add(R.id.fl, topicFragment!!).commitNow()

        findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item).actionView.setOnClickListener {
            findViewById<TopicDetailToolbarPop>(R.id.pop_layout).toggle(viewModel.sortType)
        }
    }

    var topicFragment:TopicDetailsFragment?=null

    private fun onNavigationClick(view: View) {
        if(ClickUtil.isValidClick()){
            this.onBackPressed()
        }
    }

    override fun observeLiveData() {

    }

    fun resetState() {

    }

    override fun isToolBarEnable(): Boolean {
        return false
    }
}
