/*
 * Carries a forced-offline system action. Its ForceOffline payload holds the target uid, the
 * offline type and the description text shown to the user.
 */
package com.galmeto.base.helper.im.imnew.im

class NormalForceOffline : SysActionMsg<NormalForceOffline.ForceOffline>(){

    class ForceOffline{

        /**
         * "uid": "", //返回uid
         * "type": "", //强行下线类型：banIp(ip封设备),banDev(设备),logon(重复登录)
         * "contents": "" //下线描述，如：您的IP已被封禁,请联系管理人员
         */
        var uid = ""
        var type = ""
        var contents = ""
    }
}
