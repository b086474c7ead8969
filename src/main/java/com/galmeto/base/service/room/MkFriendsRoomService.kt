/*
 * Declares the Retrofit interface for friends-room calls: every method sends a form-encoded POST
 * to a path under v5/qiyu530, with each parameter as a named @Field, and returns an Observable of
 * CommonParseModel<Unit>. All four methods are marked with @AutoApi and to observe on
 * ThreadStrategy.MAIN, and MkFriendsRoomReposity calls them through apiService.
 */
package com.galmeto.base.service.room

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import kotlin.Unit

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MkFriendsRoomService {

    /**
     * 更改麦克风状态
     * @param auid 抱上麦的人
     * @param uid 被抱的人
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu530/changeMicroPhone")
    @AutoApi
    fun changeMicroPhone(@Field("auid") auid:String,@Field("uid") uid:String,@Field("type") type:String): Observable<CommonParseModel<Unit>>


    /**
     * Unlike changeMicroPhone, this call sends no uid field, only auid and type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu530/actPhoneMsg")
    @AutoApi
    fun actPhoneMsg(@Field("auid") auid:String,@Field("type") type:String): Observable<CommonParseModel<Unit>>

    /**
     * 邀请上麦
     * @param room_uid 房主id
     * @param dell_uid 上麦人id
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu530/sendJyInviteTalk")
    @AutoApi(filterCommonParseModel = false)
    fun sendJyInviteTalk(@Field("room_uid") room_uid:String,@Field("dell_uid") dell_uid:String,@Field("type") type:String):Observable<CommonParseModel<Unit>>

    /**
     * 下麦
     * @param room_uid 房间id
     * @param admin_uid 管理员id
     * @param dell_uid 被处理的id
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu530/outJyRoom")
    @AutoApi
    fun outJyRoom(@Field("room_uid") room_uid:String,@Field("admin_uid") admin_uid:String,@Field("dell_uid") dell_uid:String):Observable<CommonParseModel<Unit>>

}
