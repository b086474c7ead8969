package com.fenrinor.mediapicker

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.quararen.ut.AppCache
import java.io.File

/**
 * Where picked pictures are written (the app cache, shared through the app's FileProvider) and how
 * they are cropped and compressed.
 */
object ImageChooseHelper {

    /** Authority of the app's FileProvider (the manifest declares "<package>.fileProvider"). */
    val authority: String
        get() = AppCache.getContext().packageName + ".fileProvider"

    val compressOption = CompressOption()

    private fun outputDir(): File = File(AppCache.getContext().cacheDir, "mediapicker").apply { mkdirs() }

    /** A new file for a cropped or compressed picture. */
    fun createOutputPath(): String = File(outputDir(), "img_${System.nanoTime()}.jpg").absolutePath

    /**
     * Asks a crop screen to cut uri to the aspect of size and write a JPEG to outputPath.
     */
    fun createCropIntent(activity: Activity, uri: Uri, size: Size, outputPath: String): Intent {
        val output = FileProvider.getUriForFile(activity, authority, File(outputPath))
        return Intent("com.android.camera.action.CROP")
            .setDataAndType(uri, "image/*")
            .putExtra("crop", "true")
            .putExtra("aspectX", size.width)
            .putExtra("aspectY", size.height)
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .apply { clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output) }
    }
}
