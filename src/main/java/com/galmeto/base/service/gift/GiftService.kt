/*
 * Declares the Retrofit endpoints for gift lists, the backpack, prop use and sending or buying
 * gifts. Each POST method form-encodes its @Field arguments into the request body and has the same
 * RenovaceThread setting with ThreadStrategy.MAIN. Each POST method also carries AutoApi or
 * AutoApiWithCache, and the caching one names GiftModelProvide as its providerKey, the same
 * provider GiftReposity.allgrab passes.
 */
package com.galmeto.base.service.gift

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.annotation.AutoApiWithCache
import com.galmeto.annotation.SpCache
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.NewGiftModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import kotlin.Unit

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GiftService {
    /**
     * 获取礼物列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/allgrab")
    @AutoApi
    fun getGiftList(@Field("uid") uid: Int): Observable<CommonParseModel<GiftModel>>

    /**
     * Sends the same uid-only form body as getGiftList but to a different path;
     * GiftReposity.otherGrabList relays it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/otherGrabList")
    @AutoApi
    fun otherGrabList(@Field("uid") uid: Int): Observable<CommonParseModel<GiftModel>>

    /**
     * Shares q102/allgrab with the uid-only overload; the extra from_type field is the only
     * difference in the request.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/allgrab")
    @AutoApi
    fun getGiftList(@Field("uid") uid: Int, @Field("from_type") from_type: String): Observable<CommonParseModel<GiftModel>>

    /**
     * 获取背包
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/rucksack")
    @AutoApi
    fun rucksack(@Field("uid") uid: Int): Observable<CommonListResult<PackbackPropModel>>

    /**
     * 使用道具
     * @param uid 用户id
     * @param auid 接收方uid
     * @param prid 道具礼物id
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/useprop")
    @AutoApi
    fun useprop(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("prid") prid: Int): Observable<CommonParseModel<Any>>

    /**
     * 根据动作发送或者购买礼物
     * @param from_type 动作来源类型 送礼物， or 购买服务
     * @param uid 用户UID
     * @param authid 授权平台
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/kmvideobuygrab")
    @AutoApi(filterCommonParseModel = false)
    fun sendAndBuyGift(@Field("from_type") from_type: String,
                       @Field("uid") uid: Int,
                       @Field("auid") receiveId: String?,
                       @Field("grabid") giftId: String?,
                       @Field("authid") authid: String?
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

    //获取新的礼物列表
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu540/allgrab")
    @AutoApiWithCache(providerKey = "GiftModelProvide")
    fun allgrab(@Field("uid") uid: Int,
                @Field("auid") auid: String,
                @Field("user_type") user_type: String
    ): Observable<CommonParseModel<NewGiftModel>>

    @SpCache
    fun unit(@Field("uid") uid: Int): Observable<CommonParseModel<Unit>>

}
