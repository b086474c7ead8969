/*
 * Handles the results of choosing a local image, taking a photo and cropping. When `size` has both
 * dimensions of at least 1, a chosen or taken image is first sent to a crop activity writing to a
 * fresh `outputPath`, and the crop result is compressed. Otherwise the image is compressed
 * directly. Compressed paths are forwarded to `callback`. `photoPath` must be set before the
 * camera result arrives, and `outputPath` links the crop launch to its result.
 */
package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Retained fragment that receives the results of choosing, taking and cropping photos
 * and hands the compressed paths to the callback.
 */
class PhotoRequestFragment : Fragment() {

    /**
     * Gates cropping: if null, or if either dimension is below 1, images are compressed without
     * cropping.
     */
    var size: Size? = null

    var callback: PickCallback? = null

    /**
     * Read with `!!` when the take-photo result arrives, so it must already name the camera's
     * output file.
     */
    var photoPath: String? = null
    /**
     * Written just before the crop activity starts and read again when its result returns.
     */
    var outputPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the path and callback fields across configuration changes while the other activity
        // is in front.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result, including a cancel, ends here without telling `callback`.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == PicPickHelper.REQUEST_CODE_CHOOSE_LOCAL) {
            // local
            val uri = data?.data
            if (uri != null) {
                if (isSizeValid()) {
                    // need clip
                    outputPath = ImageChooseHelper.createOutputPath()
                    // If the path cannot be resolved, this returns after `outputPath` has already
                    // been replaced, and no crop starts.
                    val path = ContentUriUtil.getPath(context!!, uri, ContentUriUtil.ContentType.image) ?: return
                    // The crop activity gets a `FileProvider` content URI rather than a raw file
                    // path.
                    val uri2 = FileProvider.getUriForFile(context!!, ImageChooseHelper.authority, File(path))
                    startActivityForResult(ImageChooseHelper.createCropIntent(activity!!, uri2!!, size!!, outputPath!!), PicPickHelper.REQUEST_CODE_CROP)
                } else {
                    val path = ContentUriUtil.getPath(context!!, uri, ContentUriUtil.ContentType.image)
                    if (path != null) {
                        ImageCompression(context!!)
                                .setCompressOption(ImageChooseHelper.compressOption)
                                .setCallback(object : PickCallback {
                                    override fun onPicked(pathList: List<String>) {
                                        callback?.onPicked(pathList)
                                    }
                                })
                                .execute(path)
                    }
                }
            } else {
                Log.e(PicPickHelper.TAG, "REQUEST_CODE_CHOOSE_LOCAL data.getData() is null")
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_TAKE_PHOTO) {
            // take photo
            if (isSizeValid()) {
                // need clip
                val uri = FileProvider.getUriForFile(context!!, ImageChooseHelper.authority, File(photoPath!!))
                outputPath = ImageChooseHelper.createOutputPath()
                startActivityForResult(ImageChooseHelper.createCropIntent(activity!!, uri, size!!, outputPath!!), PicPickHelper.REQUEST_CODE_CROP)
            } else {
                // compress
                ImageCompression(context!!)
                        .setCompressOption(ImageChooseHelper.compressOption)
                        .setCallback(object : PickCallback {
                            override fun onPicked(pathList: List<String>) {
                                callback?.onPicked(pathList)
                            }
                        })
                        .execute(photoPath)
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_CROP) {
            // crop
            ImageCompression(context!!)
                    .setCompressOption(ImageChooseHelper.compressOption)
                    .setCallback(object : PickCallback {
                        override fun onPicked(pathList: List<String>) {
                            callback?.onPicked(pathList)
                        }
                    })
                    .execute(outputPath)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * For example, a size of 0x200 returns false, so the image is compressed without a crop.
     */
    private fun isSizeValid(): Boolean {
        val size = size
        return size != null && size.width >= 1 && size.height >= 1
    }
}
