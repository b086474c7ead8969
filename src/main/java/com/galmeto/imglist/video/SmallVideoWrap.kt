/*
 * Wraps a playable video item together with its optional EnterVideo details, and forwards each of
 * the five IsmallVideoPlayAble getters to the wrapped item. Because enterVideo is a var, VideoVm
 * fills or replaces it in place after network responses and then hands the same wrapper back to
 * callers. Parceling writes no fields. Reading a parcel back yields a wrapper around an empty
 * placeholder with a null enterVideo, so neither the wrapped item nor its details survive a parcel
 * round trip.
 */
package com.galmeto.imglist.video

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.IsmallVideoPlayAble

/**
 * Code that depends on enterVideo must handle null, because a wrapper made from a parcel always
 * carries null here.
 */
class SmallVideoWrap(val photoOrVideoBeen: IsmallVideoPlayAble, var enterVideo: EnterVideo?) :
    IsmallVideoPlayAble {

    override fun getVideoId(): String {
        return photoOrVideoBeen.getVideoId()
    }

    override fun getUserId(): String {
        return photoOrVideoBeen.getUserId()
    }

    override fun getVideoAuthStatus(): String {
        return photoOrVideoBeen.getVideoAuthStatus()
    }

    override fun getPlayUrl(): Uri {
        return photoOrVideoBeen.getPlayUrl()
    }

    override fun getVideoCover(): Uri {
        return photoOrVideoBeen.getVideoCover()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<SmallVideoWrap> {
        // Nothing is written to the parcel, so an empty placeholder is wrapped instead.
        override fun createFromParcel(parcel: Parcel?): SmallVideoWrap {
            return SmallVideoWrap(object : IsmallVideoPlayAble {

                override fun describeContents(): Int {
                    return 0
                }

                override fun getVideoAuthStatus(): String {
                    return ""
                }

                override fun writeToParcel(dest: Parcel?, flags: Int) {
                }

                override fun getUserId(): String {
                    return ""
                }

                override fun getPlayUrl(): Uri {
                    return Uri.parse("")
                }

                override fun getVideoId(): String {
                    return ""
                }

                override fun getVideoCover(): Uri {
                    return Uri.parse("")
                }
            }, null)
        }

        /**
         * Array slots start as null and are filled by the Parcelable machinery.
         */
        override fun newArray(size: Int): Array<SmallVideoWrap?> {
            return arrayOfNulls(size)
        }

    }
}
