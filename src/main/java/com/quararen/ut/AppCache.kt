package com.quararen.ut

import android.app.Application
import android.content.Context

/**
 * Holds the application, set once by the app start through [init].
 */
object AppCache {

    private lateinit var instance: Application

    @JvmStatic
    fun init(application: Application) {
        instance = application
    }

    @JvmStatic
    fun getContext(): Context = instance

    @JvmStatic
    fun getApp(): Application = instance

    @JvmStatic
    fun getApplication(): Application = instance
}
