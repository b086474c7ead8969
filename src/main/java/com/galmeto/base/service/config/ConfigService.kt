/*
 * Declares Retrofit endpoints, one per method, and each returns an RxJava Observable that wraps
 * the response in a CommonParseModel or CommonListResult envelope. Every method is annotated
 * RenovaceThread with ThreadStrategy.MAIN plus AutoApi. Every POST is form-encoded, so its
 * arguments travel as form fields, while the GET methods carry theirs as query or path values. The
 * methods share no state and need no call order, since each builds its own request from its
 * arguments.
 */
package com.galmeto.base.service.config

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.BeautyAllBean
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.Hello
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.JYShareBean
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConfigService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/logout")
    @FormUrlEncoded
    @AutoApi
    fun logout(@Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("common/resourcesv2")
    @AutoApi
    fun getResources(): Observable<CommonParseModel<ResourcesModel>>

    /**
     * All three values are written as text in the form body, so uid 7, posi "a" and v "1" are sent
     * as uid=7&posi=a&v=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/switchs")
    @AutoApi
    fun getSwitchs(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("v") v: String
    ): Observable<CommonParseModel<Switch>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q101/bootimg")
    @AutoApi
    fun getBootImg(): Observable<CommonParseModel<BootImg>>

    /**
     * Returns a CommonListResult envelope instead of CommonParseModel, as myPassMsg and qyWeiXin
     * also do.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/activecolumn")
    @AutoApi
    fun activeColumn(
        @Field("uid") uid: Int,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<ActiveTabModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newhotrank")
    @AutoApi
    fun getActiveModel(
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<ActiveModel>>

    /**
     * The whole argument replaces {url} without percent-encoding because encoded is true, so
     * slashes stay path separators. For example, "cfg/host.json" requests the base URL plus
     * cfg/host.json rather than cfg%2Fhost.json.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("{url}")
    @AutoApi
    fun getHostConfig(@Path(value = "url", encoded = true) url: String): Observable<CommonParseModel<HostConfig>>

    /**
     * Because this is a GET, uid goes into the query string rather than a form body, so uid "5"
     * yields app/myPassMsg?uid=5.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("app/myPassMsg")
    @AutoApi
    fun myPassMsg(@Query("uid") uid: String): Observable<CommonListResult<Hello>>

    /**
     * Kotlin callers that omit the arguments send os=android and n=new, because the interface
     * defaults are filled in before Retrofit sees the call. Java callers must pass both values.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/version")
    @AutoApi
    fun getVersion(
        @Field("os") os: String = "android",
        @Field("n") n: String = "new"
    ): Observable<CommonParseModel<UpDataModel>>



    /**
     * This is the only method in this interface that sets filterCommonParseModel to false on
     * AutoApi; every other method uses the annotation's default.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/qy_wx")
    @AutoApi(filterCommonParseModel = false)
    fun qyWeiXin(@Field("uid") uid: Int): Observable<CommonListResult<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu490/commonUserConfig")
    @AutoApi
    fun commonUserConfig(
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<ConfigBean>>
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("activity/isRecharge")
    @AutoApi
    fun isRecharge(@Field("uid") uid: Int): Observable<CommonParseModel<IsRechargeModel>>

    /**
     * All three ids are Strings here, although several other endpoints take uid as an Int. Form
     * fields are text either way, so 7 and "7" reach the server identically.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu520/sendGreet")
    @AutoApi
    fun sendGreet(
        @Field("ouid") ouid: String,
        @Field("uid") uid: String,
        @Field("msgid") msgid: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu530/jyShare")
    @AutoApi
    fun jyShare(
        @Field("uid") uid: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<JYShareBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/getBeauty")
    @AutoApi
    fun getBeauty(
        @Field("uid") uid: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<BeautyAllBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/setBeauty")
    @AutoApi
    fun setBeauty(
        @Field("uid") uid: String,
        @Field("content") content: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<Any>>

}
