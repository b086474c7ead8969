package com.galmeto.base.service.fansfollowlist

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The fans and the follows of a user (FansFollowListReposity): touid is the user whose list it is,
 * uid the viewer (for the follow state of each row), page the page from 1.
 */
interface FansFollowListService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/fansList")
    @AutoApi
    fun getFansList(
        @Field("touid") touid: Int,
        @Field("uid") uid: Int,
        @Field("page") page: Int
    ): Observable<CommonListResult<CpncernModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/concernList")
    @AutoApi
    fun getMyConcernList(
        @Field("touid") touid: Int,
        @Field("uid") uid: Int,
        @Field("page") page: Int
    ): Observable<CommonListResult<CpncernModel>>
}
