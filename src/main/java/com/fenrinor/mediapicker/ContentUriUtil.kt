package com.fenrinor.mediapicker

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The file behind a picked item's Uri: a file Uri's own path, the media store's path of a content
 * Uri, or else a copy of its content in the app cache.
 */
object ContentUriUtil {

    enum class ContentType { image, video, audio }

    fun getPath(context: Context, uri: Uri, type: ContentType): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && it.moveToFirst()) {
                    val path = it.getString(column)
                    if (!path.isNullOrEmpty() && File(path).canRead()) return path
                }
            }
        } catch (ignored: Exception) {
        }
        val suffix = when (type) {
            ContentType.image -> ".jpg"
            ContentType.video -> ".mp4"
            ContentType.audio -> ".m4a"
        }
        val copy = File(File(context.cacheDir, "mediapicker").apply { mkdirs() }, "picked_${System.nanoTime()}$suffix")
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            } ?: return null
            copy.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
