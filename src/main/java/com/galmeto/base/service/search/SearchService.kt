/*
 * Declares two Retrofit form-encoded POST calls under q100 that both parse into a CommonListResult
 * of SearchModel rows; each returns an RxJava Observable that sends its request only on
 * subscription, and again on each new one.
 */
package com.galmeto.base.service.search

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Search calls (SearchReposity). The searcher's id goes as "uid", so each row says whether the
 * searcher follows that user.
 */
interface SearchService {
    /**
     * Sends uid alone, so the list it returns depends on no search text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/searchRecommendedAnchor")
    @AutoApi
    fun searchRecommendedAnchor(
        @Field("uid") uid: Int
    ): Observable<CommonListResult<SearchModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/search")
    @AutoApi
    fun searchResult(
        @Field("uid") uid: Int,
        @Field("kws") kws: String
    ): Observable<CommonListResult<SearchModel>>
}
