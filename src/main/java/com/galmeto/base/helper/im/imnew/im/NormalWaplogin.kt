/*
 * Declares a system action whose payload holds only a uid, which defaults to empty.
 */
package com.galmeto.base.helper.im.imnew.im

class NormalWaplogin : SysActionMsg<NormalWaplogin.NormalWaploginContent>() {
    class NormalWaploginContent {
        var uid =""
    }
}
