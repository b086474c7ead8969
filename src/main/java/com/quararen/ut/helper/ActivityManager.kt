package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The stack of live activities, kept through lifecycle callbacks that [init] registers at app
 * start. The top is the last created activity not yet destroyed.
 */
object ActivityManager : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun getInstance(): ActivityManager = this

    @JvmStatic
    fun get(): ActivityManager = this

    fun init(application: Application) {
        activities.clear()
        application.registerActivityLifecycleCallbacks(this)
    }

    fun currentActivity(): Activity? = activities.lastOrNull()

    val currentActivity: Activity?
        get() = currentActivity()

    val current: Activity?
        get() = currentActivity()

    fun activity(): Activity? = currentActivity()

    fun finishTopActivity() {
        currentActivity()?.finish()
    }

    /** Finishes every live activity of [cls]. */
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    /** Finishes all activities, top first. */
    fun exitApp() {
        activities.asReversed().toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
