/*
 * Serializable settings for sending a red envelope to targetId; both visibility flags default to
 * false and des2 defaults to null.
 */
package com.galmeto.base.service.redenvelopes

import java.io.Serializable

/**
 * 红包发送配置
 */
class EnvelopesConfig( targetId:String ):Serializable {

    var targetId:String=""

    init {
        this.targetId=targetId
    }
    var defaultMarkWord=  "恭喜发财，大吉大利"

    var des1=  "每人抽到的金币数量随机，最低1000金币"
    var des2:String?=null

    var showMarkWord:Boolean=false
    var showBottonLayout:Boolean=false

}
