package com.fenrinor.mediapicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * How pictures are compressed: scaled down until the longer side is at most maxSide, saved as JPEG
 * at this quality.
 */
class CompressOption(val maxSide: Int = 1280, val quality: Int = 80)

/**
 * Compresses pictures off the main thread into new files and hands their paths to the callback on
 * the main thread; a file that is no picture is left out (no picture at all: onCancel).
 */
class ImageCompression(private val context: Context) {

    private var option = CompressOption()
    private var callback: PickCallback? = null

    fun setCompressOption(option: CompressOption): ImageCompression {
        this.option = option
        return this
    }

    fun setCallback(callback: PickCallback): ImageCompression {
        this.callback = callback
        return this
    }

    fun execute(vararg paths: String?) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = paths.filterNotNull().mapNotNull { compress(it) }
            main.post {
                if (result.isEmpty()) callback?.onCancel() else callback?.onPicked(result)
            }
        }.start()
    }

    private fun compress(path: String): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > option.maxSide) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val out = File(ImageChooseHelper.createOutputPath())
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, option.quality, it) }
        bitmap.recycle()
        return out.absolutePath
    }
}
