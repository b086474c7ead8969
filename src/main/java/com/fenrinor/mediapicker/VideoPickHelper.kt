/*
 * Launches a gallery pick or a camera recording for the activity and routes the answer back
 * through a headless fragment. Each public call builds an intent and hands it to start(), which
 * reuses or adds the tagged VideoRequestFragment, stores the callback on it and launches the
 * intent from it, so the result lands in the fragment's onActivityResult. A successful result's
 * content URI is turned into a file path by ContentUriUtil.getPath and passed on as a one-element
 * list.
 */
package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Lets the user pick a video from the gallery or record one for an Activity; the file path comes
 * back to the callback.
 */
class VideoPickHelper(private val activity: FragmentActivity) {

    fun pickVideo(callback: PickCallback) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        intent.type = "video/*"
        start(intent, REQUEST_CODE_CHOOSE_VIDEO, callback)
    }

    fun takeVideo(callback: PickCallback) {
        // Same request code as recordVideo, but with no duration limit on the recording.
        start(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE_TAKE_VIDEO, callback)
    }

    /** A short recording: the camera app stops it at [MAX_RECORD_SECONDS]. */
    fun recordVideo(callback: PickCallback) {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // EXTRA_DURATION_LIMIT is read in seconds, so a value of 15 means fifteen seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_RECORD_SECONDS)
        start(intent, REQUEST_CODE_TAKE_VIDEO, callback)
    }

    private fun start(intent: Intent, requestCode: Int, callback: PickCallback) {
        val manager = activity.supportFragmentManager
        // commitNow attaches the new fragment at once, because startActivityForResult on a
        // fragment that is not attached throws.
        val fragment = manager.findFragmentByTag(FRAGMENT_TAG) as? VideoRequestFragment
            ?: VideoRequestFragment().also { manager.beginTransaction().add(it, FRAGMENT_TAG).commitNow() }
        // Only one callback is held, so a later request replaces the callback of any answer still
        // pending.
        fragment.callback = callback
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Retained fragment that receives the picker's result and hands on the video's path. */
    class VideoRequestFragment : Fragment() {
        var callback: PickCallback? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retaining the fragment keeps its callback across configuration changes, such as a
            // rotation while the camera is open.
            retainInstance = true
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // requestCode is not checked, so picks and recordings are handled alike, and any
            // result other than OK reports a cancel.
            if (resultCode != Activity.RESULT_OK) {
                callback?.onCancel()
                return
            }
            // A missing URI or an unresolved path ends here without calling either onPicked or
            // onCancel.
            val uri = data?.data ?: return
            val path = ContentUriUtil.getPath(requireContext(), uri, ContentUriUtil.ContentType.video) ?: return
            callback?.onPicked(listOf(path))
        }
    }

    companion object {
        const val REQUEST_CODE_CHOOSE_VIDEO = 0x1201
        const val REQUEST_CODE_TAKE_VIDEO = 0x1202
        const val MAX_RECORD_SECONDS = 15
        private const val FRAGMENT_TAG = "mediapicker.VideoRequestFragment"
    }
}
