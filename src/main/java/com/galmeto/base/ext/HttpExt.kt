package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.constants.CODE_OK
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable

/*
 * Unwrapping of backend replies: a reply whose code is not CODE_OK becomes a RenovaceException
 * with its code and message. The plain forms take the Observable as argument.
 */

/** The reply's data; a success without data gives Unit. */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<out CommonParseModel<out T>>.filterHttpCode(): Observable<T> =
    onlyFilterHttpCode().map { (it.data ?: Unit) as T }

/** The reply itself, once its code is checked. */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<out CommonParseModel<out T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> =
    map { if (it.code != CODE_OK) throw RenovaceException(it.code, it.message) else it as CommonParseModel<T> }

/** The reply's list; a success without a list gives an empty one. */
fun <T> Observable<out CommonListResult<out T>>.listFilterHttpCode(): Observable<List<T>> =
    listOnlyFilterHttpCode().map { it.data ?: emptyList() }

/** The list reply itself, once its code is checked. */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<out CommonListResult<out T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> =
    map { if (it.code != CODE_OK) throw RenovaceException(it.code, it.message) else it as CommonListResult<T> }

@JvmName("filterHttpCodeOf")
fun <T> filterHttpCode(observable: Observable<out CommonParseModel<out T>>): Observable<T> =
    observable.filterHttpCode()

@JvmName("onlyFilterHttpCodeOf")
fun <T> onlyFilterHttpCode(observable: Observable<out CommonParseModel<out T>>): Observable<CommonParseModel<T>> =
    observable.onlyFilterHttpCode()

@JvmName("listFilterHttpCodeOf")
fun <T> listFilterHttpCode(observable: Observable<out CommonListResult<out T>>): Observable<List<T>> =
    observable.listFilterHttpCode()

@JvmName("listOnlyFilterHttpCodeOf")
fun <T> listOnlyFilterHttpCode(observable: Observable<out CommonListResult<out T>>): Observable<CommonListResult<T>> =
    observable.listOnlyFilterHttpCode()

/** Shows the view model's loading state from subscription until the Observable ends. */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe { viewModel.showLoadingLiveData.postValue(true) }
        .doFinally { viewModel.showLoadingLiveData.postValue(false) }

@JvmName("withShowLoadingOf")
fun <T> withShowLoading(observable: Observable<T>, viewModel: BaseViewModel): Observable<T> =
    observable.withShowLoading(viewModel)
