/*
 * Group message with an optional msg holding uid, isNoSpeek and name.
 */
package com.galmeto.base.helper.im.imnew.im

//禁言消息
class NoSpeekImMsg : GroupMsgBean() {

    var msg:JsonParamBeen?= null

    class JsonParamBeen {
        var uid: String = ""
        var isNoSpeek: String = ""
        var name: String = ""
    }
}
