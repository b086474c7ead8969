package com.galmeto.annotation

/**
 * Marks a service method whose repository call is written by hand. [filterCommonParseModel]
 * false means the repository keeps the CommonParseModel wrapper; [defaultValues] pairs with
 * [keys] to name the form fields that have a default. Nothing reads it at run time.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class AutoApi(
    val filterCommonParseModel: Boolean = true,
    val defaultValues: Array<String> = [],
    val keys: Array<String> = []
)
