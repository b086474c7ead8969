package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R

/**
 * The guardian (fans) rank of the user "uid" (the logged-in user when absent) in a room of
 * "room_type": this week's and the all-time rank, each a FansRankDetailFragment that reports its
 * total here.
 */
@Route(path = "/userCenter/MyFansRankActivity")
class MyFansRankActivity : SimpleBaseActivity() {

    private val types = arrayOf(TYPE_WEEK, TYPE_ALL)
    private val totals = HashMap<String, String>()
    private lateinit var pager: ViewPager

    override fun requestLayoutId(): Int = R.layout.activity_my_fans_rank

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle(R.string.me_fans_rank)
        val uid = intent.getStringExtra("uid") ?: UserInfoManager.getUserId().toString()
        val roomType = intent.getStringExtra("room_type") ?: "1"
        pager = findViewById(R.id.vpFansRank)
        val fragments = types.map { FansRankDetailFragment.newInstance(uid, it, roomType) }
        pager.offscreenPageLimit = fragments.size
        pager.adapter = CommonPagerAdapter(fragments, supportFragmentManager)
        val tabs = findViewById<RadioGroup>(R.id.rgRank)
        tabs.check(R.id.rbWeek)
        tabs.setOnCheckedChangeListener { _, checkedId ->
            pager.currentItem = if (checkedId == R.id.rbAll) 1 else 0
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val id = if (position == 1) R.id.rbAll else R.id.rbWeek
                if (tabs.checkedRadioButtonId != id) tabs.check(id)
                showTotal()
            }
        })
        showTotal()
    }

    /**
     * The total of the rank of this type; shown while that rank is the page on screen.
     */
    fun updateTotal(type: String, total: String?) {
        totals[type] = total ?: "0"
        showTotal()
    }

    private fun showTotal() {
        findViewById<TextView>(R.id.tvTotalZhenzhuNum).text =
            getString(R.string.total_shell) + (totals[types[pager.currentItem]] ?: "0")
    }

    override fun observeLiveData() {
    }

    companion object {
        const val TYPE_WEEK = "week"
        const val TYPE_ALL = "all"
    }
}
