/*
 * Declares one form post, observed on the main thread, that sends uid and type as strings and
 * answers a CommonParseModel of String.
 */
package com.galmeto.base.service.recharge

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Recharge calls (RechargeReposity): where a recharge was opened from, as a RechargeType code.
 */
interface RechargeService {
    /**
     * Both fields are declared as strings, so a numeric RechargeType code must be converted by the
     * caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/rechargeStatistics")
    @AutoApi
    fun rechargeStatistics(
        @Field("uid") uid: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<String>>
}
