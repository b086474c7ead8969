/*
 * Keeps entry alert settings as shared mutable singleton state, with an on/off flag and a sound
 * file path for each alert kind. updateData copies these values by position from a list of
 * LiveAlarmBean. Which fields a position fills depends on isSigner, so isSigner must be set before
 * updateData runs. Fields that the list does not reach keep their previous values.
 */
package com.galmeto.base.constants

import com.galmeto.base.bean.LiveAlarmBean

object InRoomAlarmObject{
    var isSigner = false//是否为签约用户

        //新用户飘屏提醒
        var newUserInAlarmOpen = false
        //新用户飘屏提醒
        var newUserInAlarmFilePath:String=""
        //贵族进场提醒
        var nobilityUserInAlarmOpen = false
        //贵族进场提醒
        var nobilityUserInAlarmFilePath :String=""
        //会员进场提醒
        var memberUserInRoomAlarmOpen = false
        //会员进场提醒
        var memberUserInRoomAlarmFilePath :String=""
        //新贵族进场提醒
        var newNobilityUserInAlarmOpen = false
        //新贵族进场提醒
        var newNobilityUserInAlarmFilePath :String=""
        //用户进场提醒
        var userInRoomAlarmOpen = false
        //用户进场提醒
        var userInRoomAlarmFilePath :String =""
        //类型
       var titleArray :ArrayList<String> = arrayListOf("开红酒", "水花", "砰砰", "嘣", "滑稽", "气泡", "动感", "啵")

    //按列表下标更新各提醒的开关和音效路径
    fun updateData(list: List<LiveAlarmBean>) {
        // Only positions 0 to 4 are handled and any later elements are ignored. A shorter list
        // updates only its leading slots: for a signer, a list of 3 sets the new-user, nobility
        // and member alerts and leaves the rest unchanged.
        for (index in list.indices) {
            if (isSigner) {
                when(index){
                    //新用户飘屏提醒
                    0 -> {
                        newUserInAlarmOpen =list[index].open
                        newUserInAlarmFilePath =list[index].soundFilePath
                    }
                    //贵族进场提醒
                    1 -> {
                        nobilityUserInAlarmOpen =list[index].open
                        nobilityUserInAlarmFilePath =list[index].soundFilePath
                    }
                    //会员进场提醒
                    2 -> {
                        memberUserInRoomAlarmOpen =list[index].open
                        memberUserInRoomAlarmFilePath =list[index].soundFilePath
                    }
                    //新贵族进场提醒
                    3 -> {
                        newNobilityUserInAlarmOpen =list[index].open
                        newNobilityUserInAlarmFilePath =list[index].soundFilePath
                    }
                    // For signers, the general entry alert comes from the fifth element.
                    4->{
                        userInRoomAlarmOpen =list[index].open
                        userInRoomAlarmFilePath =list[index].soundFilePath
                    }
                }
            } else {
                // For non-signers, position 0 feeds the general entry alert rather than the
                // new-user alert, and every other element is skipped.
                when(index){
                    0->{
                        userInRoomAlarmOpen =list[index].open
                        userInRoomAlarmFilePath =list[index].soundFilePath
                    }
                }
            }
        }
    }
}
