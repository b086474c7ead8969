package com.quararen.ut

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {

    /** Writes [bitmap] as JPEG to [path], creating its directory; a null bitmap writes nothing. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String) {
        if (bitmap == null) return
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
