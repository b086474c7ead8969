/*
 * A parcelable pair of album id and name, written to a Parcel and read back as two strings in the
 * same order.
 */
package com.quararen.matisse.internal.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A media folder of the gallery: its id and name.
 */
class Album(val id: String, val name: String) : Parcelable {

    /**
     * Reads id, then name, matching writeToParcel; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album = Album(parcel)
        override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
    }
}
