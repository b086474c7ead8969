/*
 * Wraps each LoginService call in a SimpleDataSource and exposes it as an Observable<LoginModel>.
 * Every method follows the same pattern: call the inherited apiService, apply filterHttpCode to
 * that raw Observable, then call asObservable.
 */
package com.galmeto.base.service.login

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

open class LoginReposity : BaseReposity<LoginService>() {

    /**
     *  自动登录服务
     */
    fun autoLogin(list: Int): Observable<LoginModel> {

        // The request sits in the apiServiceCall lambda, so SimpleDataSource decides when it runs,
        // and filterHttpCode applies to that call's own Observable.
        return SimpleDataSource(
            apiServiceCall = {
                apiService.autoLogin(list).filterHttpCode()
            },
        ).asObservable()
    }

    /**
     * 三方登录接口
     */
    fun openclientlogin(
        platform: String,
        token: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        type: Int
    ): Observable<LoginModel> {

        // The arguments go through unchanged and in the same order as this method's parameters.
        return SimpleDataSource(
            apiServiceCall = {
                apiService.openclientlogin(
                    platform,
                    token,
                    nickname,
                    headimgurl,
                    sex,
                    type
                ).filterHttpCode()
            },
        ).asObservable()
    }

    fun login(
        account: String,
        password: String
    ): Observable<LoginModel> {
        // Uses the same wrapping as autoLogin and passes account and password through as given.
        return SimpleDataSource(
            apiServiceCall = {
                apiService.login(
                    account, password
                ).filterHttpCode()
            },
        ).asObservable()
    }

    fun onekeylogin(
        appId: String,
        appkey: String,
        accessToken: String
    ): Observable<LoginModel> {


        // The commas after accessToken and after the lambda are Kotlin trailing commas and add no
        // argument.
        return SimpleDataSource(
            apiServiceCall = {
                apiService.onekeylogin(
                    appId, appkey, accessToken
                    ,
                ).filterHttpCode()
            },
        ).asObservable()
    }

}
