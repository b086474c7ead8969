package com.galmeto.base.bean

import android.net.Uri
import android.os.Parcelable

/**
 * A video the player can play: its address and cover.
 */
interface PlayAble : Parcelable {
    fun getPlayUrl(): Uri
    fun getVideoCover(): Uri
}
