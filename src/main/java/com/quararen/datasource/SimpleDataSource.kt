package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable

/**
 * One piece of data behind a network call ([apiServiceCall]), optionally fronted by a local
 * copy ([localCacheProvide]) used as [fetchStrategy] says.
 */
class SimpleDataSource<T>(
    private val localCacheProvide: LocalCacheProvide<T & Any>? = null,
    private val fetchStrategy: FetchStrategy = FetchStrategy.AppFirst,
    private val apiServiceCall: () -> Observable<T>
) {
    fun asObservable(): Observable<T> {
        val cache = localCacheProvide ?: return apiServiceCall()
        if (fetchStrategy == FetchStrategy.AppFirst && cache.checkLocalAvailable()) {
            val local = cache.loadFromLocal()
            if (local != null) {
                return Observable.just(local)
            }
        }
        return apiServiceCall().doOnNext { if (it != null) cache.saveToLocal(it) }
    }
}
