/*
 * Acts as a helper an activity delegates to: it holds the activity weakly, applies a theme chosen
 * by the activity class's Theme annotation, and pauses and resumes image loading with the
 * activity. It also turns destroy into an event stream. The host must forward onResume, onPause
 * and onDestroy from its own callbacks. Most methods throw IllegalArgumentException once the host
 * has been collected.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle

import com.galmeto.base.IActivityProxy.LifecycleTransformer
import com.quararen.frame.FinalActivity
import com.quararen.frame.theme.Theme
import com.quararen.frame.theme.ThemeHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionHelper

import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

/**
 * @describe 自增强一个代理，去访问base层的相关对象
 */
class ActivityProxyImpl(host: FinalActivity): IActivityProxy {

    /**
     * Weak so the proxy does not keep a finished activity alive; every access must therefore cope
     * with get() returning null.
     */
    private val mHost:WeakReference<FinalActivity> = WeakReference(host)

    /**
     * Created on first use, so the host must still be alive at that first call, or the !! throws
     * NullPointerException.
     */
    private val mPermissionHelper:PermissionHelper by lazy {
        PermissionHelper(mHost.get()!!)
    }


    private fun assertHostValid() {
        if (mHost.get() == null) {
            throw IllegalArgumentException("host lost")
        }
    }

    override fun changeTheme() {
        assertHostValid()
        val hostClass = mHost.get()!!.javaClass
        // Classes without the annotation keep whatever theme they already have.
        if (!hostClass.isAnnotationPresent(Theme::class.java)) {
            return
        }

        hostClass.getAnnotation(Theme::class.java)?.let { theme ->
            val themeId = ThemeHelper.getInstance().getThemeResId(theme.value, mHost.get()?.getPackageName())
            // A resource id of 0 means no theme was resolved, so setTheme is skipped.
            if (themeId != 0) {
                mHost.get()?.setTheme(themeId)
            }
        }
    }

    /**
     * A PublishSubject does not replay, so subscribers attached after onDestroy receive nothing.
     */
    private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()



    override fun getPermissionHelper(): PermissionHelper {
        return mPermissionHelper
    }

    fun onStart() {
        // Unlike the other callbacks this skips assertHostValid, so a lost host gives
        // NullPointerException here instead of IllegalArgumentException.
        LogUtil.d("onStart: ${mHost.get()!!.javaClass}")
    }

    fun onResume() {
        assertHostValid()
        ImageLoader.resume(mHost.get())
        LogUtil.d("onresume: ${mHost.get()!!.javaClass}")
    }

    fun onPause() {
        assertHostValid()
        ImageLoader.pause(mHost.get())
        LogUtil.d("onPause: ${mHost.get()!!.javaClass}")
    }

    fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
    }


    @CheckReturnValue
    override fun <T> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): LifecycleTransformer<T> {
        // Each call builds a new filtered view of the same subject; only ON_DESTROY is ever
        // pushed, from onDestroy, so any other event passed here never passes the filter.
        return LifecycleTransformer(lifecycleSubject.filter { t -> lifeCycleEvent == t })
    }

}
