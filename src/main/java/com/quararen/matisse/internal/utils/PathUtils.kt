package com.quararen.matisse.internal.utils

import android.content.Context
import android.net.Uri
import com.fenrinor.mediapicker.ContentUriUtil

/**
 * File paths of picked media.
 */
object PathUtils {
    /** The file path of a video's address (a file address as is, other content copied to the cache). */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String =
        ContentUriUtil.getPath(context, uri, ContentUriUtil.ContentType.video) ?: uri.toString()
}
