/*
 * Carries the shell on/off action, and its flag arrives as a string rather than a boolean.
 */
package com.galmeto.base.helper.im.imnew.im

/**
 * 是否开启壳子
 */
class NormalSwitchShell: SysActionMsg<NormalSwitchShell.RoomShowNewShell>(){
    class RoomShowNewShell{
        var room_show_newshell = ""
    }
}
