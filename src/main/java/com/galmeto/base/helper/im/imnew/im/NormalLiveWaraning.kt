/*
 * Carries a broadcast system action. LiveWaraning holds the title, contents, uid and showLocation,
 * and showLocation is kept as a string even though its codes run from one to six.
 */
package com.galmeto.base.helper.im.imnew.im

class NormalLiveWaraning :SysActionMsg<NormalLiveWaraning.LiveWaraning>(){

    class LiveWaraning{

        /**
         * "title": "", //标题
         * "contents": "",//广播内容
         * "uid": "", //返回uid
         * "showLocation": "" //频道显示位置1.大屏，2.中屏，3.小屏，4.只显示在普通房间频道，5.中屏+普通房间频道，6.普通频道
         */
        var title = ""
        var contents = ""
        var uid =""
        var showLocation = ""
    }
}
