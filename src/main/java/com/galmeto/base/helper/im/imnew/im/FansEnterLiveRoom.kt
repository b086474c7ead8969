/*
 * Group message for a fan entering a live room. Its fields are read-only or have private setters,
 * so fansEffect is the only one code outside the class can change.
 */
package com.galmeto.base.helper.im.imnew.im

class FansEnterLiveRoom : GroupMsgBean() {

    /**
     * 用户ID
     */
    val userId: String = ""
    val uid: String = ""

    /**
     * 头像url
     */
    val headPic: String = ""

    /**
     * 用户名
     */
    val nickName: String = ""

    /**
     * 内容
     * "该卡为靓号用户卡，您无权限靓号装进行中，请切换普通用户卡"
     */
    val msg: String = ""
    val effectChoose: String = ""


    val fansName: String = ""

    /**
     * Starts false and is read through isFans().
     */
    private var isFans = false

    /**
     * 粉丝入场效果开关0表示关闭、1表示开启
     */
    var fansEffect = 0

    /**
     * 粉丝团等级、0为非粉丝
     */
    var fansLevel: Int = 0
        private set

    var ver = 0
        private set

    fun isFans(): Boolean {
        return isFans
    }

}
