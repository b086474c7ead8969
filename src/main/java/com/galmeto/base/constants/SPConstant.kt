/*
 * Holds store names and key strings for a key-value store, grouped by area so that each nested
 * object pairs one store name with the keys used inside it. Some store names and keys are declared
 * var and can be reassigned at runtime. The others are val.
 */
package com.galmeto.base.constants

object SPConstant {

    object Config {
        /**
         * Each spName names a separate store; changing any of these strings detaches values
         * already saved under the old one.
         */
        val spName: String = "config:server"
        // 环境
        val KEY_ENVIRONMENT: String = "KEY_ENVIRONMENT"

        val UUID = "UUID"

    }

    object AppConfig {

        // config.
        val spName: String = "config:app"

        val KEY_NEED_FIRST_PUSH = "key_need_first_push"

        val KEY_LAST_SHOW_ACTIVE_DIALOG = "LastShowActiveDialog"

        val KEY_MAIL_SELECT_LIST = "KEY_MAIL_SELECT_LIST"

    }


    /**
     * Unlike Config and AppConfig, this store name is declared var, so it can be replaced at
     * runtime.
     */
    object Message {
        // config.
        var spName: String = "config:message"
        //会话置顶
        val KEY_CONV_TOP: String = "conversation_top"

    }

    /**
     * This group calls its store name timeName instead of spName.
     */
    object TimeMessage {
        // config.
        var timeName: String = "config:time"

        val KEY_TIME: String = "key_time"

        val KEY_TIME_ONE_SIX: String = "key_time_onesix"
        //进场飘屏提醒闹钟针对某一个用户
        val KEY_ONESIX_ALARM= "user_onesix_alarm"
        //进场飘屏提醒闹钟
        val KEY_ALARM = "alarm"
        //进场飘屏提醒闹钟
        val KEY_USER_ALARM = "user_alarm"

    }

    /**
     * The store name is var here too, while the keys below are fixed vals.
     */
    object User {
        // user
        var spName: String = "config:user"

        val KEY_UID: String = "uid"
        // 用户信息
        val KEY_USER_INFO: String = "user_info"
        // 用户登录信息
        val KEY_USER_LOGIN_MODEL: String = "USER_LOGIN_MODEL"

        val MOMENT_DRAFT= "momentDraft"
    }

    object LiveAlarm{
        //进场飘屏提醒
        val spName: String = "config:alarmmusic"

        /**
         * These two key names are var, unlike the val keys that follow them.
         */
        var version_sign: String = "version_sign"
        var version_nosign: String = "version_nosign"

        val KEY_ALARM_ISSIGNER  = "key_alarm_issigner"

        val KEY_ALARM_NOSIGNER  = "key_alarm_nosigner"
    }

}
