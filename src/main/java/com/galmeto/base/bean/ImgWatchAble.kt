package com.galmeto.base.bean

import android.os.Parcelable

/**
 * An image the photo viewer can show: its path or URL.
 */
interface ImgWatchAble : Parcelable {
    fun getImgPath(): String?
}
