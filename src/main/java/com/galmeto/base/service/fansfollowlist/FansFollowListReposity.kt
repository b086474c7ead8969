package com.galmeto.base.service.fansfollowlist

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * Both lists come from the network only. No local cache provider is given to SimpleDataSource,
 * unlike GiftReposity.allgrab.
 */
class FansFollowListReposity: BaseReposity<FansFollowListService>() {

    /**
     * uid, page and pageSize are passed to the service unchanged.
     */
    fun getFansList(uid:Int, page:Int, pageSize:Int):Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>>(
                apiServiceCall = { apiService.getFansList(uid, page, pageSize).listOnlyFilterHttpCode() })
                .asObservable()
    }

    fun getMyConcernList(uid:Int, page:Int, pageSize:Int):Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>>(
                apiServiceCall = {  apiService.getMyConcernList(uid, page, pageSize).listOnlyFilterHttpCode() })
                .asObservable()
    }
}
