package com.galmeto.base.utils

import android.graphics.Bitmap
import android.provider.MediaStore
import com.quararen.ut.AppCache

object BitMapUitls {

    /**
     * Adds the bitmap to the phone's photo album (MediaStore images) on the calling thread.
     */
    @JvmStatic
    fun savePhoto(bitmap: Bitmap) {
        val context = AppCache.getContext()
        val title = "IMG_" + System.currentTimeMillis()
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, null)
    }

    /**
     * The same on a thread of its own, so the caller goes on at once.
     */
    @JvmStatic
    fun savePhotoAsnc(bitmap: Bitmap) {
        Thread { savePhoto(bitmap) }.start()
    }
}
