/*
 * Declares two Retrofit POST endpoints that each send one form-encoded uid field and return an
 * RxJava Observable of CommonParseModel around a home model; RenovaceThread requests MAIN as the
 * observe thread.
 */
package com.galmeto.base.service.homeinfo

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.HomeDetailDataModel
import com.galmeto.base.bean.HomeInfoModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeInfoService {

    /**
     * home首页对应服务
     */

    /*
   *首页主数据查询接口*/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/reportMainData")
    @AutoApi
    @FormUrlEncoded
    fun getHomeInfo(@Field("uid") uid: String): Observable<CommonParseModel<HomeInfoModel>>


    /*
       *首页详情数据查询接口*/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/helper/help10/reportListData")
    @AutoApi
    @FormUrlEncoded
    fun getDetailData(@Field("uid") uid: String): Observable<CommonParseModel<HomeDetailDataModel>>

}
