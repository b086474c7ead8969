/*
 * A parcelable picked item holding a Uri and its MIME type, rebuilt from a Parcel in the order
 * writeToParcel writes them.
 */
package com.quararen.matisse.internal.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A picked picture or video: its address ([getContentUri]) and media type.
 */
class Item(private val uri: Uri, val mimeType: String) : Parcelable {

    /**
     * Uri's own class loader lets the Uri be read back from the Parcel. A missing Uri becomes
     * Uri.EMPTY and a missing type becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Uri>(Uri::class.java.classLoader) ?: Uri.EMPTY,
        parcel.readString() ?: ""
    )

    /** The item's address. */
    fun getContentUri(): Uri = uri

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item = Item(parcel)
        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
    }
}
