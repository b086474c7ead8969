/*
 * Declares the helper and message-center endpoints as a Retrofit interface of form-encoded POSTs
 * returning RxJava Observables, which HeplerReposity calls one to one and unwraps. Several methods
 * share a path and are told apart only by the form fields they send. getHeplerLastMessage and
 * markHeplerMessageRead both post to systemNotice. The three attributUserList overloads all post
 * to attributUserList, each with a different set of filter or sort fields.
 */
package com.galmeto.base.service.helper

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AttributUserList
import com.galmeto.base.bean.ConvsCategory
import com.galmeto.base.bean.HelperMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HeplerService {

    /**
     * cpi has a Kotlin default of 1, so Kotlin callers may leave it out; the AutoApi annotation
     * repeats the same key and default as text.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/Help10/systemNotice")
    @AutoApi(defaultValues = ["1"], keys = ["cpi"])
    fun getHeplerLastMessage(@Field("uid") uid: Int, @Field("cpi") cpi:Int = 1): Observable<CommonListResult<HelperMsgBean>>



    /**
     * The body is parsed straight into UnreadMsgBean, with no CommonParseModel or CommonListResult
     * wrapper around it.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/Help10/isNewSysmsg")
    @AutoApi
    fun getUnReadHeplermsg(@Field("uid") uid: Int): Observable<UnreadMsgBean>

    /**
     * The AutoApi default for posi carries escaped quotes, giving the quoted text "list", whereas
     * the cpi default above is the unquoted 1; both match the Kotlin defaults on the parameters.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/Help10/systemNotice")
    @AutoApi(defaultValues = ["\"list\""], keys = ["posi"])
    fun markHeplerMessageRead(@Field("uid") uid: Int,@Field("cpi") cpi:Int, @Field("posi") posi:String="list"): Observable<CommonListResult<HelperMsgBean>>

    /**
     * Both ids are typed as strings, and uids is a single form value rather than a repeated field.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/userIdentity")
    @AutoApi
     fun userIdentity( @Field("auid") auid:String,@Field("uids") uids:String):Observable<CommonListResult<ConvsCategory>>



    /**
     * Sends the shared filter fields plus say, buygrab and enterroom; every field is a String
     * except the page number cpi.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/attributUserList")
    @AutoApi
    fun attributUserList(@Field("auid") auid:String,@Field("type") type:String,@Field("adorable") adorable:String,@Field("buyVip") buyVip:String,
    @Field("location") location:String,@Field("say") say:String,
    @Field("buygrab") buygrab:String,@Field("enterroom") enterroom:String,@Field("cpi") cpi:Int):Observable<CommonListResult<AttributUserList>>

    /**
     * Posts to the same path but sends sortKey and sortOrder in place of say, buygrab and
     * enterroom.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/attributUserList")
    @AutoApi
    fun attributUserList(@Field("auid") auid:String,@Field("type") type:String,@Field("adorable") adorable:String,@Field("buyVip") buyVip:String,
    @Field("location") location:String,
    @Field("sortKey") sortKey:String,@Field("sortOrder") sortOrder:String,@Field("cpi") cpi:Int):Observable<CommonListResult<AttributUserList>>
    /**
     * Sends only the shared filter fields and cpi.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/attributUserList")
    @AutoApi
    fun attributUserList(@Field("auid") auid:String,@Field("type") type:String,@Field("adorable") adorable:String,@Field("buyVip") buyVip:String,
    @Field("location") location:String,@Field("cpi") cpi:Int):Observable<CommonListResult<AttributUserList>>


    /**
     * The reply's data is typed Any, so callers get no structured payload back from it.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/setAttributUser")
    @AutoApi
    fun setAttributUser(@Field("auid") auid:String,@Field("uid") uid:String):Observable<CommonParseModel<Any>>

    /**
     * Sends the same fields as setAttributUser, but to the removal path.
     */
    @RenovaceThread(ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/helper/help10/removeAttributUser")
    @AutoApi
    fun removeAttributUser(@Field("auid") auid:String,@Field("uid") uid:String):Observable<CommonParseModel<Any>>

}
