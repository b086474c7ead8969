/*
 * Fetches recommended entries, search results and follow actions from repositories for the current
 * user id, and reports the results back to the screen. Recommendations go out through
 * searchRecommendedData and are cached after the first successful load, so later calls reuse them
 * without a request. Search results and follow successes go to one registered listener each, and a
 * response that arrives while no listener is set is dropped. Failures are printed, and follow
 * failures are also shown as a toast.
 */
package com.galmeto.module.search

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity

class SearchViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    /**
     * Each setter replaces the previous listener. Passing null stops delivery.
     */
    private var resultListener: SearchResultListener? = null
    private var followListener: FollowResultListener? = null
    val searchRecommendedData by lazy { MutableLiveData<List<SearchModel>>() }
    /**
     * Emits Unit each time a successful follow response has isYaMedals set.
     */
    val showYaMedalsLiveData by lazy { MutableLiveData<Unit>() }
    private var recommendedCache = ArrayList<SearchModel>()

    fun setResultListener(resultListener: SearchResultListener?) {
        this.resultListener = resultListener
    }

    fun setFollowListener(followListener: FollowResultListener?) {
        this.followListener = followListener
    }

    interface SearchResultListener {
        fun onResults(date: List<SearchModel>)
    }

    interface FollowResultListener {
        fun onFollowResult(searchModel: SearchModel, position: Int, type: SearchActivity.Type)
    }

    @SuppressLint("CheckResult")
    fun loadRecommended() {
        // A request is made only while the cache is empty. The cache fills only on success, so a
        // failed or empty response causes a refetch on the next call.
        if (recommendedCache.isNullOrEmpty()) {
            getRepo(SearchReposity::class.java).searchRecommendedAnchor(UserInfoManager.getUserId())
                .subscribe({
                    recommendedCache.clear()
                    recommendedCache.addAll(it)
                    searchRecommendedData.setValue(it)
                }, { it.printStackTrace() })
        } else {
            // Emits the cached list instance itself, not a copy.
            searchRecommendedData.setValue(recommendedCache)
        }
    }

    @SuppressLint("CheckResult")
    fun search(kws: String) {
        // Results are not cached. Each call issues a new request.
        getRepo(SearchReposity::class.java).searchResult(UserInfoManager.getUserId(), kws)
            .subscribe({
                if (resultListener != null) {
                    resultListener!!.onResults(it)
                }
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun follow(searchModel: SearchModel, position: Int, type: SearchActivity.Type) {
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), "follow", searchModel.uid, "")
            .map { response: FollowResponse ->
                if (CODE_OK != response.code) {
                    throw RenovaceException(response.code, response.message)
                }
                response
            }
            .subscribe({ response: FollowResponse ->
                if (response.isYaMedals) {
                    showYaMedalsLiveData.setValue(Unit)
                }
                if (response.isData) {
                    if (followListener != null) {
                        followListener!!.onFollowResult(searchModel, position, type)
                    }
                }
            }, { throwable: Throwable ->
                throwable.printStackTrace()
                // The toast appears only when the error has a non-empty message.
                if (!TextUtils.isEmpty(throwable.message)) {
                    Toast.makeText(getApplication<Application>(), throwable.message!!, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
