package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The fans (guard) rank of a user, "uid" (the logged-in user when absent) in a room of "room_type" ("1" by
 * default): its pages are FansRankDetailFragment, which report their total here.
 */
@Route(path = "/userCenter/MyFansRankActivity")
class MyFansRankActivity : BaseActivity<BaseViewModel>() {

    var uid = ""
        private set
    var roomType = "1"
        private set

    override fun requestLayoutId(): Int = R.layout.activity_my_fans_rank

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle(R.string.me_fans_rank)
        uid = intent.getStringExtra("uid") ?: UserInfoManager.getUserId().toString()
        roomType = intent.getStringExtra("room_type") ?: "1"
    }

    /**
     * Shows the total of the rank page of this type.
     */
    fun updateTotal(type: String, total: String?) {
        findViewById<TextView>(R.id.tvTotalZhenzhuNum).text = getString(R.string.total_shell) + (total ?: "0")
    }
}
