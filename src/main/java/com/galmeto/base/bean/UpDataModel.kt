package com.galmeto.base.bean

/**
 * Latest app version: code is the version code as text, update_type "1" forced, "2"/"3" optional,
 * url the package to download.
 */
data class UpDataModel(
    val code: String = "",
    val update_type: String = "",
    val url: String = ""
)
