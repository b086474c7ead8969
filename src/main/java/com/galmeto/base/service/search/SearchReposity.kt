/*
 * Fetches paged search lists from SearchService: each method wraps the apiService call in a
 * SimpleDataSource, filters it with listFilterHttpCode, and emits a List<SearchModel> via
 * asObservable().
 */
package com.galmeto.base.service.search

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.ext.listFilterHttpCode

open class SearchReposity : BaseReposity<SearchService>() {

    fun searchRecommendedAnchor(page:Int) = SimpleDataSource<List<SearchModel>> {
        listFilterHttpCode(apiService.searchRecommendedAnchor(page))
    }.asObservable()

    /**
     * The page and kws values are forwarded unchanged to the service.
     */
    fun searchResult(page: Int,kws:String) = SimpleDataSource<List<SearchModel>> {
        listFilterHttpCode(apiService.searchResult(page,kws))
    }.asObservable()

}
