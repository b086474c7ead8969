/*
 * Two views of the same announcement endpoint, both form posts observed on the main thread. They
 * differ only in the cpi and posi fields they send.
 */
package com.galmeto.base.service.official

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.common.CommonListResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Official announcements, paged like the assistant's system notices.
 */
interface OfficialService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path; cpi defaults to 1, the first page.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/Help10/officialNotice")
    @AutoApi(defaultValues = ["1"], keys = ["cpi"])
    fun getOfficialLastMessage(@Field("uid") uid: Int, @Field("cpi") cpi: Int = 1): Observable<CommonListResult<OfficialMsgBean>>

    /**
     * Adds posi, "list" by default, to an otherwise identical request.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/Help10/officialNotice")
    @AutoApi(defaultValues = ["\"list\""], keys = ["posi"])
    fun markOfficialMessageRead(@Field("uid") uid: Int, @Field("cpi") cpi: Int, @Field("posi") posi: String = "list"): Observable<CommonListResult<OfficialMsgBean>>
}
