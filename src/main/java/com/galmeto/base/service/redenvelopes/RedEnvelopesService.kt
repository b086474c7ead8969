/*
 * Declares the red envelope HTTP endpoints as a Retrofit interface that RedEnvelopesReposity calls
 * through its apiService. getRedConfig is a GET with no parameters. Every other method is a
 * form-encoded POST whose Kotlin parameters are sent as the form fields named in @Field. Each
 * method returns Observable<CommonParseModel<T>>, is marked @AutoApi and asks for main-thread
 * observation through @RenovaceThread. openRoomRedPack alone sets filterCommonParseModel = false,
 * and only that repository call keeps the wrapper, by using onlyFilterHttpCode instead of
 * filterHttpCode.
 */
package com.galmeto.base.service.redenvelopes

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FansRedInfoBean
import com.galmeto.base.bean.RedEnvelopesAssignConfig
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.bean.RedEnvelopesOpenResult
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface RedEnvelopesService {

    /**
     * 获取红包配置
     */
    @GET("/q103/getPlateformAssign")
    @AutoApi()
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRedConfig(): Observable<CommonParseModel<RedEnvelopesAssignConfig>>


    /**
     * 房间赠送红包
     */
    @POST("/q102/redpacket")
    @FormUrlEncoded
    @AutoApi()
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sendRoomRedPack(
        @Field("uid") uid:Int,
        @Field("auid") auid:String,
        @Field("nick") nick:String,
        @Field("coin") coin:String,
        @Field("num") num:String,
        @Field("type") type:String
    ): Observable<CommonParseModel<RedpacketModel>>


    /**
     * 房间拆红包
     */
    @POST("/q102/openredpacket")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun openRoomRedPack(
        @Field("uid") uid:Int,
        @Field("flag") flag:String
    ): Observable<CommonParseModel<RoomRedpackOpenResult>>


    /**
     * 获取 默认显示数据
     */
    @POST("/redPackage/getDefaultShowData")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getDefaultShowData(
        @Field("uid") uid:Int
    ): Observable<CommonParseModel<FansRedInfoBean>>


    /**
     * 发红包
     */
    @POST("/q103/sendGroupRed")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sendGroupRed(
        @Field("sender") sender: Int,
        @Field("group_id") group_id: String,
        @Field("total_money") total_money: String,
        @Field("total_num") total_num: String,
        @Field("send_word") send_word: String
    ): Observable<CommonParseModel<RedEnvelopesInfo>>

    /**
     * 检查群是否有红包  是否可以打开
     */
    @POST("/q103/checkRedPackStatus")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun checkRedPackStatus(
        @Field("geter") geter: Int,
        @Field("nickname") nickname: String,
        @Field("group_id") group_id: String,
        @Field("group_red_id") group_red_id: String,
        @Field("sender") sender: String
    ): Observable<CommonParseModel<RedEnvelopesOpenResult>>


    /**
     * 获取红包信息
     */
    @POST("/q103/listGroupRed")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun queryRedEnvelopes(
        @Field("uid") uid: Int,
        @Field("group_red_ids") group_red_ids: String
    ): Observable<CommonParseModel<RedEnvelopesInfo>>

    /**
     * 打开 群红包
     */
    @POST("/q103/receiveGroupRed")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun receiveGroupRed(
        @Field("geter") geter: Int,
        @Field("nickname") nickname: String,
        @Field("group_red_id") group_red_id: String,
        @Field("group_id") group_id: String,
        @Field("sender") sender: String
    ): Observable<CommonParseModel<RedEnvelopesOpenResult>>


    /**
     * 查看 群红包 抢的人数列表
     */
    @POST("/q103/getGroupRedList")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupRedList(
        @Field("uid") uid: Int,
        @Field("group_id") group_id: String,
        @Field("group_red_id") group_red_id: String
    ): Observable<CommonParseModel<RedEnvelopesOpenDetail>>


}
