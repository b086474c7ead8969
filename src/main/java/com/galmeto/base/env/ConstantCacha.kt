package com.galmeto.base.env

/**
 * App-wide lists and flags shared by the room, chat and share screens.
 */
object ConstantCacha {
    /** Whether sent text goes through the server's content check (switch "imShowLast"). */
    @JvmField
    var isCheckMsg = false

    /** Whether the maotai award animation has yet to be shown once. */
    @JvmField
    var isFirstShowMtAward = true

    /** Id of the maotai gift. */
    @JvmField
    var GIFT_MAOTAI = "100"

    /** The TS record page and its entry image; empty while none is set. */
    @JvmField
    var TS_RECODE_URL = ""

    @JvmField
    var TS_RECODE_IMAGE = ""

    /**
     * Entries of the room user card's "more" menu; the card adds and removes the manager, guild
     * and mic-invite entries as the viewer's rights require.
     */
    @JvmField
    val listMore: MutableList<String> = arrayListOf(
        "不看TA发言(重置房间后无效)",
        "禁止在房间内发言",
        "举报",
        "将该用户移出房间",
        "邀请加入公会",
        "设置为房间管理员"
    )

    /** Reasons offered when reporting a user. */
    @JvmField
    val repostList = arrayListOf("色情违规", "政治敏感", "诈骗垃圾信息")

    /** Mute durations offered to site managers. */
    @JvmField
    val listnospeaking = arrayListOf("10分钟禁言", "30分钟禁言", "60分钟禁言", "120分钟禁言", "24小时禁言", "永久禁言")

    /** Share texts inviting to a guild; titles and contents are paired by index. */
    @JvmField
    val inviteTitle = arrayListOf("邀请你加入我的公会", "来我的公会一起玩吧")

    @JvmField
    val inviteContent = arrayListOf("点击链接加入公会，和大家一起互动", "公会里有你熟悉的主播和朋友，快来加入")

    /** Share texts inviting a friend to the live app; paired by index. */
    @JvmField
    val liveTitle = arrayListOf("邀请你来看直播", "我在这里看直播，一起来吧")

    @JvmField
    val liveContent = arrayListOf("点击链接注册，和我一起看直播", "精彩直播正在进行，快来加入")
}
