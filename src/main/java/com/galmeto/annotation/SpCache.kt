package com.galmeto.annotation

/**
 * Marks a service method whose result is kept in SharedPreferences. Nothing reads it at run time.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class SpCache
