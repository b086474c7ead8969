/*
 * Exposes the ConfigService endpoints as RxJava Observables. Each method makes one call on the
 * apiService inherited from BaseReposity and forwards its parameters unchanged. The response is
 * piped through filterHttpCode or one of its list variants and handed to a SimpleDataSource, whose
 * asObservable() is returned. The class declares no fields, so its methods share nothing here and
 * can be called in any order.
 */
package com.galmeto.base.service.config

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class ConfigReposity : BaseReposity<ConfigService>() {

    fun getBootImg(): Observable<BootImg> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getBootImg().filterHttpCode()
        }).asObservable()
    }

    /**
     * The url argument goes unchanged to apiService.getHostConfig, so the caller decides which
     * address is queried.
     */
    fun getHostConfig(url: String): Observable<HostConfig> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getHostConfig(url).filterHttpCode()
        }).asObservable()
    }

    /**
     * os and n are forwarded in that order, and the filtered response is typed as UpDataModel.
     */
    fun getVersion(os: String, n: String): Observable<UpDataModel> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getVersion(os, n).filterHttpCode()
        }).asObservable()
    }

    fun getActiveModel(id: Int): Observable<ActiveModel> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getActiveModel(id).filterHttpCode()
        }).asObservable()
    }

    fun getSwitchs(id: Int, posi: String, v: String): Observable<Switch> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getSwitchs(id, posi, v).filterHttpCode()
        }).asObservable()
    }

    fun isRecharge(id: Int): Observable<IsRechargeModel> {
        return SimpleDataSource(apiServiceCall = {
            apiService.isRecharge(id).filterHttpCode()
        }).asObservable()
    }

    /**
     * Unlike the single-object calls, this one goes through listFilterHttpCode, and the Observable
     * emits a List of ActiveTabModel.
     */
    fun activeColumn(id: Int, cpi: String): Observable<List<ActiveTabModel>> {
        return SimpleDataSource(apiServiceCall = {
            apiService.activeColumn(id, cpi).listFilterHttpCode()
        }).asObservable()
    }

    /**
     * This uses listOnlyFilterHttpCode and keeps the CommonListResult wrapper, so subscribers get
     * the whole result object instead of a bare list.
     */
    fun qyWeiXin(id: Int): Observable<CommonListResult<Any>> {
        return SimpleDataSource(apiServiceCall = {
            apiService.qyWeiXin(id).listOnlyFilterHttpCode()
        }).asObservable()
    }

    /**
     * The result is typed as Any, so subscribers get no specific model, only the signal that the
     * filtered call completed.
     */
    fun logout(id: Int): Observable<Any> {
        return SimpleDataSource(apiServiceCall = {
            apiService.logout(id).filterHttpCode()
        }).asObservable()
    }

    fun getResources(): Observable<ResourcesModel> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getResources().filterHttpCode()
        }).asObservable()
    }

    fun commonUserConfig(id: Int): Observable<ConfigBean> {
        return SimpleDataSource(apiServiceCall = {
            apiService.commonUserConfig(id).filterHttpCode()
        }).asObservable()
    }

    /**
     * The three string identifiers are forwarded in the order ouid, uid, msgid. Changing that
     * order here would change which values the service receives.
     */
    fun sendGreet(
        ouid: String,
        uid: String,
        msgid: String,
    ): Observable<Any> {
        return SimpleDataSource(apiServiceCall = {
            apiService.sendGreet(ouid, uid, msgid).filterHttpCode()
        }).asObservable()
    }

    /**
     * Like activeColumn, this list result goes through listFilterHttpCode, here producing a List
     * of Hello.
     */
    fun myPassMsg(uid: String): Observable<List<Hello>> {
        return SimpleDataSource(apiServiceCall = {
            apiService.myPassMsg(uid).listFilterHttpCode()
        }).asObservable()
    }

    /**
     * Both uid and auid pass through unchanged, and the filtered response is typed as JYShareBean.
     */
    fun jyShare(uid: String, auid: String): Observable<JYShareBean> {
        return SimpleDataSource(apiServiceCall = {
            apiService.jyShare(uid, auid).filterHttpCode()
        }).asObservable()
    }

    /**
     * content and type are forwarded as given, and the result is untyped, like logout and
     * sendGreet.
     */
    fun setBeauty(uid: String, content: String, type: String): Observable<Any> {
        return SimpleDataSource(apiServiceCall = {
            apiService.setBeauty(uid, content, type).filterHttpCode()
        }).asObservable()
    }

    /**
     * This takes the same uid and type parameters as setBeauty and returns the filtered response
     * as a BeautyAllBean.
     */
    fun getBeauty(uid: String, type: String): Observable<BeautyAllBean> {
        return SimpleDataSource(apiServiceCall = {
            apiService.getBeauty(uid, type).filterHttpCode()
        }).asObservable()
    }
}
