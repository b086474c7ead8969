package com.quararen.lib.rx

import com.quararen.logger.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object RxUtil {

    /**
     * Applies [work] to [input] on the io scheduler and hands the result to [onResult] on the
     * main thread. A failure is logged and [onResult] is not called.
     */
    @JvmStatic
    fun <T : Any, R : Any> async(input: T, work: Function<T, R>, onResult: Consumer<R>): Disposable =
        Observable.just(input)
            .map(work)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onResult, Consumer { LogUtil.error(it.message) })
}
