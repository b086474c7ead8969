package com.quararen.lib.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object RxViewUtil {

    /**
     * Runs [onClick] for clicks on [view], at most once a second. A null view binds nothing.
     */
    @JvmStatic
    fun clicks(view: View?, onClick: () -> Unit): Disposable? =
        view?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { onClick() }
        }
}
