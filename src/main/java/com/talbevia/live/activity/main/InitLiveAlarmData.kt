/*
 * Holds two alarm ids for the whole process and writes a default list of live-room alarm entries
 * into preferences as JSON. The ids start at -1 and are only read and set through the accessors;
 * they are never persisted. saveAlarmData builds the list by role and writes it under a key that
 * depends on isSigner, so the two lists never overwrite each other.
 */
package com.talbevia.live.activity.main

import com.alibaba.fastjson.JSON
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.LiveAlarmBean
import com.galmeto.base.constants.SPConstant

object InitLiveAlarmData {
    /**
     * -1 means no id has been set yet.
     */
    private var primaryAlarmId = -1
    private var secondaryAlarmId = -1

    private var defaultSound = "sound/sound1.mp3"

    fun getPrimaryAlarmId(): Int {
        return primaryAlarmId
    }

    fun setPrimaryAlarmId(id: Int) {
        this.primaryAlarmId = id
    }

    fun getSecondaryAlarmId(): Int {
        return secondaryAlarmId
    }

    fun setSecondaryAlarmId(id: Int) {
        this.secondaryAlarmId = id
    }

    fun saveAlarmData(isSigner: Boolean) {

        val alarmBeans = ArrayList<LiveAlarmBean>()
        // Signers get five entries, non-signers only the general user entry. In both lists that
        // general entry is the only one whose third argument is true.
        if (isSigner) {
            //添加新用户进入直播间提醒
            alarmBeans.add(LiveAlarmBean("新用户进入直播间提醒",
                "当有新用户进入直播间时，您会收到声音提醒", false, 0,
                "开红酒", defaultSound))

            //添加贵族用户进入直播间提醒
            alarmBeans.add(LiveAlarmBean("贵族用户进入直播间提醒",
                "当有贵族用户进入直播间时，您会收到声音提醒", false, 0,
                "开红酒", defaultSound))
            //添加VIP用户进入直播间提醒
            alarmBeans.add(LiveAlarmBean("会员用户进入直播间提醒",
                "当有会员用户进入直播间时，您会收到声音提醒", false, 0,
                "开红酒", defaultSound))
            //添加新贵用户进入直播间提醒
            alarmBeans.add(LiveAlarmBean("新贵用户进入直播间提醒",
                "当有新贵用户进入直播间时，您会收到声音提醒", false, 0,
                "开红酒", defaultSound))
            //添加用户进入直播间提醒
            alarmBeans.add(LiveAlarmBean("用户进入直播间提醒",
                "当有用户进入直播间时，您会收到声音提醒", true, 0,
                "开红酒", defaultSound))
        } else {

            //添加用户进入直播间提醒
            alarmBeans.add(LiveAlarmBean("用户进入直播间提醒",
                "当有用户进入直播间时，您会收到声音提醒", true, 0,
                "开红酒", defaultSound))
        }


        // Each call replaces any list stored earlier under the same key.
        SpUtil.getInstance(SPConstant.LiveAlarm.spName)
            .put(
                if (isSigner) SPConstant.LiveAlarm.KEY_ALARM_ISSIGNER
                else SPConstant.LiveAlarm.KEY_ALARM_NOSIGNER
                , JSON.toJSONString(alarmBeans)
            )
    }

}
