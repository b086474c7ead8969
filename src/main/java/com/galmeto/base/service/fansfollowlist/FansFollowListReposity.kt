/*
 * Builds the paged fans and concern lists as Observables. Each method hands its three ints to the
 * matching FansFollowListService call, passes the reply through listOnlyFilterHttpCode and wraps
 * it in a SimpleDataSource.
 */
package com.galmeto.base.service.fansfollowlist

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class FansFollowListReposity: BaseReposity<FansFollowListService>() {

    /**
     * touid, uid and page are passed to the service unchanged.
     */
    fun getFansList(touid:Int, uid:Int, page:Int):Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>>(
                apiServiceCall = { apiService.getFansList(touid, uid, page).listOnlyFilterHttpCode() })
                .asObservable()
    }

    /**
     * Same pipeline as getFansList, using the concern-list service call instead. The
     * CommonListResult wrapper is kept in the emitted type, so callers get the list result object
     * rather than a bare List.
     */
    fun getMyConcernList(touid:Int, uid:Int, page:Int):Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>>(
                apiServiceCall = {  apiService.getMyConcernList(touid, uid, page).listOnlyFilterHttpCode() })
                .asObservable()
    }
}
