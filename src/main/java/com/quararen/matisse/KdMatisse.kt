/*
 * Keeps the activity through a weak reference and uses it either to start a selection
 * specification or to start picture and video picking or capture through the media picker helpers.
 * Each pick or capture method builds a new helper from the current activity and passes the
 * caller's callback straight through.
 */
package com.quararen.matisse

import androidx.fragment.app.FragmentActivity
import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.fenrinor.mediapicker.VideoPickHelper
import java.lang.ref.WeakReference

/**
 * Fluent API for building a media selection specification.
 */
class KdMatisse internal constructor(activity: FragmentActivity) {

    /**
     * A weak reference does not keep the activity alive, so getActivity returns null once the
     * activity has been collected.
     */
    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)

    fun getActivity(): FragmentActivity? {
        return activityRef.get()
    }

    /**
     * @param mimeTypes    MIME types the selection constrains on.
     * @return A [SelectionCreator] for building the selection specification.
     */
    fun selectMimeTypes(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean = true): SelectionCreator {
        // The creator receives this instance, so it can reach the activity later through
        // getActivity.
        return SelectionCreator(this, mimeTypes, mediaTypeExclusive)
    }


    fun pickPicture(size: Size?, pickCallback: PickCallback){
        // The activity must still be alive when any pick or capture method runs, because the !!
        // throws NullPointerException on a cleared reference.
        PicPickHelper(getActivity()!!)
            .pick(size, pickCallback)
    }

    fun pickVideo(pickCallback: PickCallback){
        VideoPickHelper(getActivity()!!)
            .pickVideo(pickCallback)
    }

    fun takePicture(size: Size?, pickCallback: PickCallback){
        PicPickHelper(getActivity()!!)
            .takePicture(size, pickCallback)
    }

    fun takeVideo(pickCallback: PickCallback){
        VideoPickHelper(getActivity()!!)
            .takeVideo(pickCallback)
    }

    fun recordVideo(pickCallback: PickCallback){
        VideoPickHelper(getActivity()!!)
            .recordVideo(pickCallback)
    }

}
