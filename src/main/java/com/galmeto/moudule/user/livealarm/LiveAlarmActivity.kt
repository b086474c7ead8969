/*
 * Shows the live-room alarm list for the current user and stores it in shared preferences under a
 * key chosen by whether the user is a signer. setViewData sets the role flag first, then
 * loadAlarms reads the JSON list, seeding defaults when nothing is stored, and passes it to
 * InRoomAlarmObject and the adapter. Toggling an item's switch writes the whole list back through
 * persistAlarms. Tapping its sound line opens LiveAlarmChooseActivity with request code 10, and a
 * result code of 2 reloads the list from storage.
 */
package com.galmeto.moudule.user.livealarm

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LiveAlarmBean
import com.galmeto.base.constants.InRoomAlarmObject
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.talbevia.live.activity.main.InitLiveAlarmData

@Route(path = "/userCenter/liveAlarm")
class LiveAlarmActivity : BaseActivity<LiveAlarmVm>() {

    /**
     * Decides which preference key both loadAlarms and persistAlarms use, so it must be set before
     * either of them runs.
     */
    private var isSigner = false

    fun setIsSigner(isSigner: Boolean) {
        this.isSigner = isSigner
    }

    fun getIsSigner(): Boolean {
        return isSigner
    }

    private val alarmAdapter: LiveAlarmAdapter by lazy {
        LiveAlarmAdapter().apply {
            // Clicks come from the two child views registered in LiveAlarmAdapter, and position
            // indexes the adapter's current data list.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvLine -> {//切换提示音
                        val bundle = Bundle()
                        // These bundle keys, "type", "itemposition" and "alarmPosition", are the
                        // ones LiveAlarmChooseActivity reads back in its setViewData.
                        bundle.putString("type", data[position].title)
                        bundle.putInt("itemposition", position)
                        bundle.putInt("alarmPosition", data[position].alarmPosition)
                        val intent = Intent(this@LiveAlarmActivity, LiveAlarmChooseActivity::class.java)
                        intent.putExtra("choose", bundle)
                        startActivityForResult(intent, 10)
                    }
                    R.id.tvIsOpen -> {//提示音开关
                        // The flip is saved at once, so the stored JSON and InRoomAlarmObject
                        // match the screen without any save step.
                        data[position].open = !data[position].open
                        persistAlarms(data)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_livealarm
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("直播间提醒")
        //获取用户信息
        val userInfo = UserInfoManager.getUserInfo()
        // With no user info, the role flag keeps its default and nothing is loaded, so the
        // attached list stays empty.
        userInfo?.let {
            if (it.isIs_signer) {//主播设置界面
                setIsSigner(true)
                findViewById<View>(R.id.tv).visibility = View.GONE
            } else {//用户设置界面
                setIsSigner(false)
                findViewById<View>(R.id.tv).visibility = View.VISIBLE
            }
            loadAlarms()
        }
        findViewById<RecyclerView>(R.id.rvAlarmMusic).adapter = alarmAdapter
        findViewById<RecyclerView>(R.id.rvAlarmMusic).layoutManager = LinearLayoutManager(this)
    }

    private fun persistAlarms(alarms: List<LiveAlarmBean>) {
        val spKey = if (getIsSigner()) SPConstant.LiveAlarm.KEY_ALARM_ISSIGNER else SPConstant.LiveAlarm.KEY_ALARM_NOSIGNER
        // The in-memory alarms are updated along with storage so both hold the same list.
        InRoomAlarmObject.updateData(alarms)
        val json = JSON.toJSONString(alarms)
        SpUtil.getInstance(SPConstant.LiveAlarm.spName).putString(spKey, json)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            // The chooser returns 2 from its save button even when no sound was picked, and
            // reloading re-reads the storage it may have overwritten.
            if (resultCode == 2) {//发生了修改，刷新
                loadAlarms()
            }
        }
    }

    private fun loadAlarms() {
        val spKey = if (getIsSigner()) SPConstant.LiveAlarm.KEY_ALARM_ISSIGNER else SPConstant.LiveAlarm.KEY_ALARM_NOSIGNER
        // Nothing saved yet for this role: the default alarms are written first.
        if (TextUtils.isEmpty(SpUtil.getInstance(SPConstant.LiveAlarm.spName).getString(spKey, ""))) InitLiveAlarmData.saveAlarmData(getIsSigner())
        val json = SpUtil.getInstance(SPConstant.LiveAlarm.spName).getString(spKey, "")
        // If parsing throws, the exception is dropped and the adapter keeps whatever data it had
        // before.
        if (!TextUtils.isEmpty(json)) {
            try {
                val saved = JSONArray.parseArray(json, LiveAlarmBean::class.java)
                InRoomAlarmObject.updateData(saved)
                alarmAdapter.setNewData(saved)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun observeLiveData() {

    }
}
