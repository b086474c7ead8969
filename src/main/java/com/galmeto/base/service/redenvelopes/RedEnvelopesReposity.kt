/*
 * Wraps each RedEnvelopesService call in a SimpleDataSource and exposes it as an Observable. Each
 * method passes its arguments unchanged, in the same order, to the service method of the same
 * name. All methods but openRoomRedPack run the result through filterHttpCode, which turns
 * Observable<CommonParseModel<T>> into the bare payload type the data source declares.
 * openRoomRedPack uses onlyFilterHttpCode instead and keeps the CommonParseModel wrapper.
 */
package com.galmeto.base.service.redenvelopes

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FansRedInfoBean
import com.galmeto.base.bean.RedEnvelopesAssignConfig
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.bean.RedEnvelopesOpenResult
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

open class RedEnvelopesReposity : BaseReposity<RedEnvelopesService>() {


    fun getRedConfig(): Observable<RedEnvelopesAssignConfig> {
        return SimpleDataSource<RedEnvelopesAssignConfig> {
            apiService.getRedConfig().filterHttpCode()
        }.asObservable()
    }


    /**
     * The six arguments pass straight through in this order and become the form fields uid, auid,
     * nick, coin, num and type.
     */
    fun sendRoomRedPack(
        uid: Int,
        auid:String,
        nick:String,
        coin:String,
        num:String,
        type:String
    ): Observable<RedpacketModel> {
        return SimpleDataSource<RedpacketModel> {
            apiService.sendRoomRedPack(uid,auid,nick,coin,num,type).filterHttpCode()
        }.asObservable()
    }

    fun getDefaultShowData(
        uid: Int
    ): Observable<FansRedInfoBean> {
        return SimpleDataSource<FansRedInfoBean> {
            apiService.getDefaultShowData(uid).filterHttpCode()
        }.asObservable()
    }

    /**
     * The result stays wrapped in CommonParseModel, which matches the service method marked
     * filterCommonParseModel = false, so the caller gets the whole parsed response rather than
     * only its payload.
     */
    fun openRoomRedPack(
        uid: Int,
        flag:String
    ): Observable<CommonParseModel<RoomRedpackOpenResult>> {
        return SimpleDataSource<CommonParseModel<RoomRedpackOpenResult>> {
            apiService.openRoomRedPack(uid,flag).onlyFilterHttpCode()
        }.asObservable()
    }


    fun sendGroupRed(
        sender: Int,
        group_id: String,
        total_money: String,
        total_num: String,
        send_word: String
    ): Observable<RedEnvelopesInfo> {
        return SimpleDataSource<RedEnvelopesInfo> {
            apiService.sendGroupRed(sender,group_id,total_money,total_num,send_word).filterHttpCode()
        }.asObservable()
    }

    /**
     * This method takes group_id before group_red_id, while receiveGroupRed takes group_red_id
     * before group_id. Both are Strings, so swapped arguments still compile; check the order at
     * each call site.
     */
    fun checkRedPackStatus(
        geter: Int,
        nickname: String,
        group_id: String,
        group_red_id: String,
        sender: String
    ): Observable<RedEnvelopesOpenResult> {
        return SimpleDataSource<RedEnvelopesOpenResult> {
            apiService.checkRedPackStatus(geter,nickname,group_id,group_red_id,sender).filterHttpCode()
        }.asObservable()
    }

    fun queryRedEnvelopes(
        uid: Int,
        group_red_ids: String
    ): Observable<RedEnvelopesInfo> {
        return SimpleDataSource<RedEnvelopesInfo> {
            apiService.queryRedEnvelopes(uid,group_red_ids).filterHttpCode()
        }.asObservable()
    }

    fun receiveGroupRed(
        geter: Int,
        nickname: String,
        group_red_id: String,
        group_id: String,
        sender: String
    ): Observable<RedEnvelopesOpenResult> {
        return SimpleDataSource<RedEnvelopesOpenResult> {
            apiService.receiveGroupRed(geter,nickname,group_red_id,group_id,sender).filterHttpCode()
        }.asObservable()
    }

    fun getGroupRedList(
        uid: Int,
        group_id: String,
        group_red_id: String

    ): Observable<RedEnvelopesOpenDetail> {
        return SimpleDataSource<RedEnvelopesOpenDetail> {
            apiService.getGroupRedList(uid,group_id,group_red_id).filterHttpCode()
        }.asObservable()
    }


}
