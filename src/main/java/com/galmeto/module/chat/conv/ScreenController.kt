/*
 * Holds one mutable ScreenRecord per screening category (fans, target users, new visitors) as
 * process-wide singletons. Filter choices therefore persist while the object lives, and every
 * caller sees the same instance. Callers pick a record by TYPE_ constant through getRecord or the
 * dedicated getters and edit its nullable fields directly, where null means the filter is not set.
 * The extension functions turn flags and type constants into strings.
 */
package com.galmeto.module.chat.conv

object ScreenController {

    // 筛选类型常量
    const val TYPE_NONE = 0x00         // 未选择筛选类型
    const val TYPE_FANS = 0x01         // 粉丝
    const val TYPE_TARGET_USER = 0x02   // 目标用户
    const val TYPE_NEW_VISITORS = 0x03  // 新访客

    // 筛选项常量
    const val SCREEN_FANS = 1
    const val SCREEN_TARGET_USER = 2
    const val SCREEN_NEW_VISITORS = 3
    const val SCREEN_OTHER = 4

    // 筛选记录类
    class ScreenRecord {
        // 筛选状态记录
        var onlineOnly: Boolean? = null
        var verifiedOnly: Boolean? = null
        var keyword: String? = null
        var hasVideo: Boolean? = null
        var hasAvatar: Boolean? = null
        var hasLocation: Boolean? = null
        var nearby: Boolean? = null
        var vip: Boolean? = null
        var recharged: Boolean? = null
        var sendedGift: Boolean? = null
        var visited: Boolean? = null
        var speaked: Boolean? = null
        var location: String? = null
        // Fans only, one at a time: true "most gain" / "last login" first, false the reverse
        var gain: Boolean? = null
        var login: Boolean? = null

        fun gainMoreSelect(): Boolean? = gain
        fun loginSelect(): Boolean? = login
        /**
         * Neither update clears the other field, so keeping gain and login to one at a time is
         * left to the caller.
         */
        fun updateGainMoreSelect(select: Boolean?) { gain = select }
        fun updateLoginSelect(select: Boolean?) { login = select }

        fun clear() {
            onlineOnly = null
            verifiedOnly = null
            keyword = null
            hasVideo = null
            hasAvatar = null
            hasLocation = null
            nearby = null
            vip = null
            recharged = null
            sendedGift = null
            visited = null
            speaked = null
            location = null
            gain = null
            login = null
        }

        /**
         * Identical to clear: every field goes back to null.
         */
        fun reset() = clear()
    }

    // 筛选记录存储
    private val newVisitorsRecord = ScreenRecord()
    private val targetUserRecord = ScreenRecord()
    private val fansRecord = ScreenRecord()

    /**
     * 获取指定类型的筛选记录
     */
    fun getRecord(type: Int): ScreenRecord {
        // TYPE_NONE and any unknown value fall back to the new-visitors record, so they share its
        // state and can change it.
        return when (type) {
            TYPE_FANS -> fansRecord
            TYPE_TARGET_USER -> targetUserRecord
            TYPE_NEW_VISITORS -> newVisitorsRecord
            else -> newVisitorsRecord // 默认返回新访客类型
        }
    }

    /**
     * 获取新访客类型的筛选记录
     */
    fun getNewVisitorsRecord(): ScreenRecord = newVisitorsRecord

    /**
     * 获取目标用户类型的筛选记录
     */
    fun getTargetUserRecord(): ScreenRecord = targetUserRecord

    /**
     * 获取粉丝类型的筛选记录
     */
    fun getFansRecord(): ScreenRecord = fansRecord
}

// 扩展函数：将布尔值转换为"0"/"1"
fun Boolean.toFlagString(): String {
    return if (this) "1" else "0"
}

// 扩展函数：将类型常量转换为字符串
fun Int.toTypeName(): String {
    // Anything other than the three TYPE_ constants, TYPE_NONE included, maps to an empty name.
    return when (this) {
        ScreenController.TYPE_FANS -> "fans"
        ScreenController.TYPE_TARGET_USER -> "target_user"
        ScreenController.TYPE_NEW_VISITORS -> "new_visitors"
        else -> ""
    }
}
