package com.quararen.ut.constans

import com.quararen.ut.AppCache
import java.io.File

/**
 * Cache locations under the app's cache directory, fixed when first read (after app start).
 */
object FileConstants {

    private val root: String = AppCache.getContext().cacheDir.absolutePath + File.separator

    /** Directory for the app's own cached files; ends with a separator, names are appended. */
    @JvmField
    val CACHE_DIR: String = root + "app" + File.separator

    val cacheDir: String
        get() = CACHE_DIR

    /** HTTP cache directory. */
    @JvmField
    val CACHE_PATH: String = root + "http"

    /** The image cache and the WebView cache. */
    val IMAGE_CACHE_DIR: String = root + "image_manager_disk_cache"
    val WEBVIEW_CACHE_DIR: String = root + "WebView"
}
