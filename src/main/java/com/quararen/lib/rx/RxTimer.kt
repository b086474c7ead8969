package com.quararen.lib.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxTimer {

    /**
     * Emits the seconds left on the main thread, one a second: [seconds], [seconds] - 1, … 0,
     * then completes.
     */
    @JvmStatic
    fun countdown(seconds: Int): Observable<Long> =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1L)
            .map { seconds - it }
            .observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun countDown(seconds: Int): Observable<Long> = countdown(seconds)
}
