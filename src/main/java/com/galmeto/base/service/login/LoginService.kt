/*
 * Declares the form-encoded login endpoints. Each answers a CommonParseModel wrapping a
 * LoginModel, and the RenovaceThread annotation asks for results on the main thread.
 */
package com.galmeto.base.service.login

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Login calls; each answers the LoginModel of the user it logs in. Logout is ConfigService's
 * "/live/logout".
 */
interface LoginService {
    /**
     * Renews the session of the saved user; the server checks the token the request carries.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/autologin")
    @AutoApi
    fun autoLogin(@Field("uid") uid: Int): Observable<CommonParseModel<LoginModel>>

    /**
     * Logs in with a token for the named platform, sending nickname, avatar URL and sex alongside
     * it; every field except type goes as a string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/openclientlogin")
    @AutoApi
    fun openclientlogin(
        @Field("platform") platform: String,
        @Field("token") token: String,
        @Field("nickname") nickname: String,
        @Field("headimgurl") headimgurl: String,
        @Field("sex") sex: String,
        @Field("type") type: Int
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * Account and password login; this method sends both strings in the form body exactly as
     * given.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/login")
    @AutoApi
    fun login(
        @Field("account") account: String,
        @Field("password") password: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * Logs in with an access token, sending appId and appkey alongside it as form strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/onekeylogin")
    @AutoApi
    fun onekeylogin(
        @Field("appId") appId: String,
        @Field("appkey") appkey: String,
        @Field("accessToken") accessToken: String
    ): Observable<CommonParseModel<LoginModel>>
}
