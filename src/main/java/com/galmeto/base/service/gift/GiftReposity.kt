/*
 * Wraps each GiftService call for gift lists, the backpack, prop use and gift sending in a
 * SimpleDataSource and exposes it as an Observable. The filter extension chosen for each call sets
 * the emitted type. filterHttpCode turns CommonParseModel<GiftModel> into GiftModel?, and
 * listFilterHttpCode turns CommonListResult<PackbackPropModel> into List<PackbackPropModel>.
 * onlyFilterHttpCode, used by sendAndBuyGift, keeps the CommonParseModel wrapper.
 */
package com.galmeto.base.service.gift

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.NewGiftModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.provide.GiftModelProvide

import io.reactivex.Observable

class GiftReposity : BaseReposity<GiftService>() {

    /**
     * Posts to q102/allgrab, not to the v5 allgrab path used by allgrab below.
     */
    fun getGiftList(uid: Int): Observable<GiftModel?> = SimpleDataSource<GiftModel?>(
            apiServiceCall = { apiService.getGiftList(uid).filterHttpCode() }
    ).asObservable()


    fun otherGrabList(uid: Int): Observable<GiftModel?> = SimpleDataSource<GiftModel?>(
            apiServiceCall = { apiService.otherGrabList(uid).filterHttpCode() }
    ).asObservable()

    /**
     * Hits the same endpoint as getGiftList(uid), adding only the from_type field to the request.
     */
    fun getGiftList(uid: Int, from_type: String): Observable<GiftModel?> = SimpleDataSource<GiftModel?>(
            apiServiceCall = { apiService.getGiftList(uid, from_type).filterHttpCode() }
    ).asObservable()

    /**
     * Emits a bare List, unlike the fans and concern lists, which keep their CommonListResult.
     */
    fun rucksack(uid: Int): Observable<List<PackbackPropModel>> = SimpleDataSource<List<PackbackPropModel>>(
            apiServiceCall = { apiService.rucksack(uid).listFilterHttpCode() })
            .asObservable()


    /**
     * 使用道具
     * @param uid 用户id
     * @param auid 接收方uid
     * @param prid 道具礼物id
     */
    fun useprop(uid: Int, auid: String, prid: Int): Observable<Any> = SimpleDataSource<Any>(
            apiServiceCall = { apiService.useprop(uid, auid, prid).filterHttpCode() })
            .asObservable()

    /**
     * 根据动作发送或者购买礼物
     * @param from_type 动作来源类型 送礼物， or 购买服务
     * @param uid 用户UID
     * @param authid 授权平台
     */

    fun sendAndBuyGift(from_type: String, uid: Int, receiveId: String,
                       giftId: String, authid: String): Observable<CommonParseModel<GiftAnimationModel.DataBean?>> = SimpleDataSource<CommonParseModel<GiftAnimationModel.DataBean?>>(
            apiServiceCall = { apiService.sendAndBuyGift(from_type, uid, receiveId, giftId, authid).onlyFilterHttpCode() }
    ).asObservable()

    /**
     * This is the only method here given a local cache. GiftModelProvide is passed as
     * localCacheProvide under FetchStrategy.AppFirst, and its class name matches the providerKey
     * on the AutoApiWithCache annotation of GiftService.allgrab.
     */
    fun allgrab(uid: Int, auid: String, user_type: String
    ): Observable<NewGiftModel?> = SimpleDataSource<NewGiftModel?>(
            localCacheProvide = GiftModelProvide(),
            fetchStrategy = FetchStrategy.AppFirst,
            apiServiceCall = { apiService.allgrab(uid, auid, user_type).filterHttpCode() }
    ).asObservable()
}
