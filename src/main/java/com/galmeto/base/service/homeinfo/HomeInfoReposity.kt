/*
 * Wraps the two uid-keyed HomeInfoService requests in a SimpleDataSource whose lambda passes the
 * service Observable through filterHttpCode, then returns asObservable().
 */
package com.galmeto.base.service.homeinfo

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode

class HomeInfoReposity : BaseReposity<HomeInfoService>() {

    fun getHomeInfo(uid: String) = SimpleDataSource(apiServiceCall = {
        filterHttpCode(apiService.getHomeInfo(uid))
    }).asObservable()

    fun getDetailData(uid: String) = SimpleDataSource(apiServiceCall = {
        filterHttpCode(apiService.getDetailData(uid))
    }).asObservable()


}
