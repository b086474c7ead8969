/*
 * Turns the recharge statistics request into an Observable<String> by passing the service call
 * through filterHttpCode and wrapping it in a SimpleDataSource.
 */
package com.galmeto.base.service.recharge

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

open class RechargeReposity : BaseReposity<RechargeService>() {
    fun rechargeStatistics(
        uid: String,
        type: String
    ): Observable<String> {
        return SimpleDataSource<String> {
            apiService.rechargeStatistics(uid, type).filterHttpCode()
        }.asObservable()
    }

}
