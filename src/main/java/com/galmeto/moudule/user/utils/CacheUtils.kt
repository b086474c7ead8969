/*
 * Reports and clears the app's general, image and WebView cache directories, adds up their sizes
 * in kilobytes and formats the total for display.
 */
package com.galmeto.moudule.user.utils

import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import java.io.File
import java.util.Locale

class CacheUtils {

    fun getCacheSizeText(): String {
        val cacheSize = getCacheSize()
        // Above 1024 KB the value is shown in MB with two decimals, so 1500 KB gives 1.46MB;
        // exactly 1024 stays 1024KB.
        var cacheSizeText: String = if (cacheSize > 1024L) {
            String.format(Locale.US, "%.2f", cacheSize / 1024.0) + "MB"
        } else {
            cacheSize.toString() + "KB"
        }
        return cacheSizeText
    }

    fun getCacheSize(): Long {
        val cacheDirSize = FileUtil.getDirSizeKB(FileConstants.CACHE_DIR)
        val imageCacheSize = FileUtil.getDirSizeKB(FileConstants.IMAGE_CACHE_DIR)
        val webViewCacheSize = FileUtil.getDirSizeKB(FileConstants.WEBVIEW_CACHE_DIR)
        return (imageCacheSize + cacheDirSize + webViewCacheSize)
    }

    fun clearCache() {
        FileUtil.clearDir(File(FileConstants.IMAGE_CACHE_DIR))
        FileUtil.clearDir(File(FileConstants.WEBVIEW_CACHE_DIR))
        FileUtil.clearDir(File(FileConstants.CACHE_DIR))
    }

}
