package com.galmeto.annotation

/**
 * Marks a service method served through the local cache provider whose [Provider.providerKey]
 * equals [providerKey]. Nothing reads it at run time.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class AutoApiWithCache(val providerKey: String)
