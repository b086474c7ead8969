/*
 * Exposes the friends-room calls of MkFriendsRoomService as Observables: each method runs the
 * apiService call inside a SimpleDataSource block, passes the response through an HTTP-code
 * helper, and returns asObservable().
 */
package com.galmeto.base.service.room

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import kotlin.Unit

open class MkFriendsRoomReposity :BaseReposity<MkFriendsRoomService>(){

    /** 更改麦克风状态 */
    fun changeMicroPhone(auid:String,uid:String,type:String) = SimpleDataSource<Unit> {
        filterHttpCode(apiService.changeMicroPhone(auid,uid,type))
    }.asObservable()

    /** 自己控制开关自己声音的方法 */
    fun actPhoneMsg(auid:String,type:String) = SimpleDataSource<Unit> {
        filterHttpCode(apiService.actPhoneMsg(auid,type))
    }.asObservable()

    /** 交友房邀请上麦 */
    fun sendJyInviteTalk(room_uid:String,dell_uid:String,type:String) = SimpleDataSource<CommonParseModel<Unit>> {
        // Unlike the other three methods, the result type stays CommonParseModel<Unit> through
        // onlyFilterHttpCode, which matches filterCommonParseModel = false on the service method,
        // so subscribers receive the wrapper itself.
        onlyFilterHttpCode(apiService.sendJyInviteTalk(room_uid,dell_uid,type))
    }.asObservable()

    /** 交友房下麦 */
    fun outJyRoom(room_uid:String,admin_uid:String,dell_uid:String) = SimpleDataSource<Unit> {
        filterHttpCode(apiService.outJyRoom(room_uid,admin_uid,dell_uid))
    }.asObservable()
}
