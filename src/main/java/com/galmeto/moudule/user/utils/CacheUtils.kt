package com.galmeto.moudule.user.utils

import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import java.io.File
import java.util.Locale

class CacheUtils {

    fun getCacheSizeText(): String {
        val cacheSize = getCacheSize()
        // Sizes are treated as KB. Values above 1024 are shown in MB, and exactly 1024 still shows
        // as KB.
        var cacheSizeText: String = if (cacheSize > 1024L) {
            String.format(Locale.US, "%.2f", cacheSize / 1024.0) + "MB"
        } else {
            cacheSize.toString() + "KB"
        }
        return cacheSizeText
    }

    fun getCacheSize(): Long {
        val cacheDirSize = FileUtil.c(FileConstants.c)
        val imageCacheSize = FileUtil.c(FileConstants.g)
        val webViewCacheSize = FileUtil.c(FileConstants.h)
        // These are the same three directories that clearCache empties.
        return (imageCacheSize + cacheDirSize + webViewCacheSize)
    }

    fun clearCache() {
        FileUtil.c(File(FileConstants.g))
        FileUtil.c(File(FileConstants.h))
        FileUtil.c(File(FileConstants.c))
    }

}
