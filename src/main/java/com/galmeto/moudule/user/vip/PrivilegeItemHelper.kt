/*
 * Builds the ordered list of 19 VIP privilege entries, each a label paired with a selector
 * drawable, and marks how many of them a level unlocks. buildPrivileges turns a level string into
 * a count and sets isGet on that many entries from the front of a fixed order. levelToCode maps
 * levels "1" and "3" to "8" to that same count as a string, maps "HUI_YUAN_LEVEL" to "5", and maps
 * anything else to "0". The Privilege objects are fields of the helper, so every list built by one
 * instance shares them.
 */
package com.galmeto.moudule.user.vip

import com.galmeto.moudule.user.R

class PrivilegeItemHelper {
    companion object {
        /**
         * Matches the "-100" branch in buildPrivileges, which unlocks the first ten entries.
         */
        const val DEFAULT_LEVEL = "-100"
    }

    /**
     * Each entry is created once per helper and handed out again by every buildPrivileges call, so
     * an isGet change made through one returned list shows in the others.
     */
    private val rankAheadPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("排名靠前", R.drawable.select_privlege_rank_ahead)
    private val antiHostMutePrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("防主播禁言", R.drawable.select_privlege_anchor_forbidden_speech)
    private val antiHostKickPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("防主播踢人", R.drawable.select_privlege_anchors_kicking_people)
    private val barracksKickPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("防房管踢人", R.drawable.select_privlege_barracks_kick_people)
    private val customerServicePrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("专属客服", R.drawable.select_privlege_customer_service)
    private val dailyGoldPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("每日领金币", R.drawable.select_privlege_daily_gold_receipt)
    private val freeDanmakuPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("免费弹幕", R.drawable.select_privlege_vip_danmaku)
    private val highLuckyGiftPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("高级幸运礼物", R.drawable.select_privlege_high_lucky_gift)
    private val honorableTitlePrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("尊贵头衔", R.drawable.select_privlege_honorable_title)
    private val nicknameHighlightPrivilege: PrivilegeAdapter.Privilege =
        PrivilegeAdapter.Privilege("昵称高亮", R.drawable.select_privlege_nickname_highlight)
    private val barracksMutePrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("防房管禁言", R.drawable.select_privlege_prohibitions_of_ward_control)
    private val enterEffectPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("进场特效", R.drawable.select_privlege_special_effects)
    private val vipGiftPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("会员礼物", R.drawable.select_privlege_vip_gifts)
    private val whisperPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("悄悄话", R.drawable.select_privlege_whisper)
    private val linkMicPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("连麦", R.drawable.select_privlege_link_mac)
    private val privateMessagePrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("私信", R.drawable.select_privlege_private_message)
    private val hideRankPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("排行榜隐身", R.drawable.select_privlege_hide_rank)
    private val hideFansPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("粉丝榜隐身", R.drawable.select_privlege_hide_fans)
    private val skyGiftPrivilege: PrivilegeAdapter.Privilege = PrivilegeAdapter.Privilege("天赏活动", R.drawable.select_privlege_sky_gift)

    /**
     * The result depends only on level. Example: level "3" gives maxSize 14, so indices 0 to 13,
     * from rankAhead through barracksKick, get isGet, and nicknameHighlight onward are left
     * untouched.
     */
    fun buildPrivileges(level: String, flag: Boolean): MutableList<PrivilegeAdapter.Privilege> {
        // The list is new on each call, but its elements are the shared fields.
        var privileges: MutableList<PrivilegeAdapter.Privilege> = mutableListOf()
        privileges.add(rankAheadPrivilege)
        privileges.add(enterEffectPrivilege)
        privileges.add(honorableTitlePrivilege)
        privileges.add(vipGiftPrivilege)
        privileges.add(highLuckyGiftPrivilege)
        privileges.add(whisperPrivilege)
        privileges.add(privateMessagePrivilege)
        privileges.add(linkMicPrivilege)
        privileges.add(skyGiftPrivilege)
        privileges.add(freeDanmakuPrivilege)
        privileges.add(hideFansPrivilege)
        privileges.add(dailyGoldPrivilege)
        privileges.add(customerServicePrivilege)
        privileges.add(barracksKickPrivilege)
        privileges.add(nicknameHighlightPrivilege)
        privileges.add(barracksMutePrivilege)
        privileges.add(hideRankPrivilege)
        privileges.add(antiHostMutePrivilege)
        privileges.add(antiHostKickPrivilege)


        // number of leading privileges unlocked at this level
        var maxSize: Int = 0;
        // Levels with no branch, such as "2", "0" or an empty string, leave maxSize at 0 and mark
        // nothing. Levels "4" and "5" both unlock 16 entries, and level "8" unlocks all 19.
        when (level) {
            "-100" -> maxSize = 10
            "1" -> maxSize = 12
            "3" -> maxSize = 14
            "4" -> maxSize = 16
            "5" -> maxSize = 16
            "6" -> maxSize = 17
            "7" -> maxSize = 18
            "8" -> maxSize = 19
        }
        // Entries are only ever set to true here, never back to false, so a helper reused for a
        // lower level keeps the flags of an earlier, higher one.
        privileges.forEachIndexed { index, privilege ->
            if (index < maxSize) {
                privilege.isGet = true
            }
        }
        return privileges
    }

    /**
     * Levels "1" and "3" to "8" return the same number that buildPrivileges uses as maxSize, for
     * example "7" gives "18". "HUI_YUAN_LEVEL" gives "5", and any other input gives "0".
     */
    fun levelToCode(level: String): String {
        var code: String = "0"
        when (level) {
            "6" -> code = "17"
            "4" -> code = "16"
            "5" -> code = "16"
            "HUI_YUAN_LEVEL" -> code = "5"
            "8" -> code = "19"
            "7" -> code = "18"
            "3" -> code = "14"
            "1" -> code = "12"
        }
        return code

    }
}
