package com.galmeto.annotation

/**
 * Names a local cache provider; [AutoApiWithCache.providerKey] refers to it. Nothing reads it at
 * run time.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Provider(val providerKey: String)
