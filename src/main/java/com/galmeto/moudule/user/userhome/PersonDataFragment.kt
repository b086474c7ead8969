/*
 * Shows a user's profile data (signature, uid, sex, age, constellation, activity stats) from a
 * stored UserHomePageModel and drives an online-reminder button. updateHomePage stores a model and
 * binds it, setHomePageSilently only stores it, and setViewData binds whatever is stored.
 * bindViews also wires the copy and reminder clicks, and observeLiveData restyles the reminder
 * label from the view model's result. The label text is shared state, because toggleOnlineRemind
 * reads it to choose which request to send.
 */
package com.galmeto.moudule.user.userhome

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_person_data.*

class PersonDataFragment : BaseFragment<MeViewModel>() {

    //个人数据
    var homePage: UserHomePageModel? = null

    override fun requestLayoutId(): Int {
        return R.layout.fragment_person_data
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
    }

    override fun observeLiveData() {
        // Result "1" switches the label to the cancel style and "2" switches it back to the add
        // style; any other value leaves it unchanged.
        viewModel.addOnlineLiveData.observe(this) {
            if (it == "1") {
                tvOnline.text = "取消提醒"
                tvOnline.setBackgroundResource(R.drawable.rect_rounded_border_bcbcbc)
                tvOnline.setTextColor(Color.parseColor("#ffbcbcbc"))
            } else if (it == "2") {
                tvOnline.text = "+上线提醒"
                tvOnline.setBackgroundResource(R.drawable.online_tip_back)
                tvOnline.setTextColor(Color.parseColor("#fff3455b"))
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Binds a model that was stored before the view existed.
        bindViews()
    }

    fun clearView() {

    }

    //更新信息
    fun updateHomePage(uInfo: UserHomePageModel) {
        this.homePage = uInfo
        bindViews()
    }

    //只保存信息，不刷新视图
    fun setHomePageSilently(uInfo: UserHomePageModel) {
        this.homePage = uInfo
    }


    fun bindViews() {
        // Nothing is shown until a model has been stored.
        if (null == homePage) return
        // The synthetic view is null before the layout is inflated, so a model given this early is
        // only kept and is bound later by setViewData.
        if (this.tvSign != null) {
            this.tvSign.text = homePage?.sign
            this.tvUid.text = homePage?.uid.toString()
            // Activity stats are shown only for another user whose organization has a non-empty
            // name; for the current user's own uid they stay hidden.
            if (homePage?.organizeInfo == null || TextUtils.isEmpty(homePage?.organizeInfo?.name) || homePage?.uid == UserInfoManager.getUserId()) {
                this.tvStatusTip.visibility = View.GONE
                this.tvStatus.visibility = View.GONE
                this.tvTodayLiveTip.visibility = View.GONE
                this.tvTodayLive.visibility = View.GONE
                this.tvAllLiveTip.visibility = View.GONE
                this.tvAllLive.visibility = View.GONE
            } else {
                this.tvStatusTip.visibility = View.VISIBLE
                this.tvStatus.visibility = View.VISIBLE
                this.tvTodayLiveTip.visibility = View.VISIBLE
                this.tvTodayLive.visibility = View.VISIBLE
                this.tvAllLiveTip.visibility = View.VISIBLE
                this.tvAllLive.visibility = View.VISIBLE
                // A null status falls back to the "not online" text.
                tvStatus.text = homePage?.online_status ?: "未在线"
                tvTodayLive.text = homePage?.today_activity
                tvAllLive.text = homePage?.all_activity
            }
            // Field value "1" shows the add-reminder style, "2" shows the cancel style, and any
            // other value hides the button.
            if (homePage?.is_online_remind == "1") {
                this.tvOnline.visibility = View.VISIBLE
                this.tvOnline.text = "+上线提醒"
                this.tvOnline.setBackgroundResource(R.drawable.online_tip_back)
                this.tvOnline.setTextColor(Color.parseColor("#fff3455b"))
            } else if (homePage?.is_online_remind == "2") {
                this.tvOnline.visibility = View.VISIBLE
                this.tvOnline.text = "取消提醒"
                this.tvOnline.setBackgroundResource(R.drawable.rect_rounded_border_bcbcbc)
                this.tvOnline.setTextColor(Color.parseColor("#ffbcbcbc"))
            } else {
                this.tvOnline.visibility = View.GONE
            }
            // 生日格式为 年-月-日，按月、日计算星座
            homePage?.age?.split("-")?.let {
                // For example, "1995-08-23" gives month "08" and day "23"; any other shape leaves
                // the previous constellation text.
                if (it.size == 3) {
                    val constellationStr = getConstellationStr(it[1], it[2])
                    this.tvConstellation.text = constellationStr
                }
            }
            this.tvSex.text = homePage?.sex
            if (!TextUtils.isEmpty(homePage?.age)) {
                this.tvOld.text = homePage?.age?.birthDayAgeFormat().toString()
            }
            // Each bind sets these listeners again, replacing the previous ones.
            this.tvCopy.setOnClickListener {
                copyUid(it)
            }
            this.tvOnline.setOnClickListener {
                toggleOnlineRemind(it)
            }
        }
    }

    /**
     * 提醒上线
     */
    private fun toggleOnlineRemind(it: View?) {
        // The current label decides the request: the add label contains this text and sends "1",
        // while the cancel label does not and sends "2".
        if (tvOnline.text.contains("上线提醒")) {
            viewModel.remindOnlineUser(homePage?.uid.toString(), "1")
        } else {
            viewModel.remindOnlineUser(homePage?.uid.toString(), "2")
        }
    }

    /**
     * 复制uId
     */
    private fun copyUid(it: View?) {
        // Copies the displayed uid text rather than reading the model.
        val uid = tvUid.text.toString()
        val manager = (activity?.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        manager.text = uid
        ToastUtil.showToast(context, "已复制到剪贴板")
    }
}
