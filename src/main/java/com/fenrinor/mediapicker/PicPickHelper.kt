package com.fenrinor.mediapicker

import android.content.Intent
import java.io.File
import androidx.core.content.FileProvider
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity

/**
 * Lets the user pick a picture from the gallery for an Activity. The results come back to a
 * retained PhotoRequestFragment, which crops (when a size is given) and compresses the picture and
 * hands its path to the callback.
 */
class PicPickHelper(private val activity: FragmentActivity) {

    /**
     * One picture from the gallery, cropped to the aspect of size when it has both sides.
     */
    fun pick(size: Size?, callback: PickCallback) {
        val fragment = requestFragment()
        fragment.size = size
        fragment.callback = callback
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        fragment.startActivityForResult(intent, REQUEST_CODE_CHOOSE_LOCAL)
    }

    /**
     * A new photo from the camera, written to a file of the app and cropped like a picked one.
     */
    fun takePicture(size: Size?, callback: PickCallback) {
        val fragment = requestFragment()
        fragment.size = size
        fragment.callback = callback
        val path = ImageChooseHelper.createOutputPath()
        fragment.photoPath = path
        val output = FileProvider.getUriForFile(activity, ImageChooseHelper.authority, File(path))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
    }

    private fun requestFragment(): PhotoRequestFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(FRAGMENT_TAG) as? PhotoRequestFragment)?.let { return it }
        val fragment = PhotoRequestFragment()
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
        return fragment
    }

    companion object {
        const val TAG = "PicPickHelper"
        const val REQUEST_CODE_CHOOSE_LOCAL = 0x1101
        const val REQUEST_CODE_TAKE_PHOTO = 0x1102
        const val REQUEST_CODE_CROP = 0x1103
        private const val FRAGMENT_TAG = "mediapicker.PhotoRequestFragment"
    }
}
