package com.quararen.matisse

import android.content.Intent
import android.net.Uri
import androidx.annotation.StyleRes
import com.quararen.matisse.internal.entity.Item
import com.quararen.matisse.internal.ui.customized.BaseVideoPreActivity
import java.io.File
import com.fenrinor.mediapicker.PickCallback

/**
 * The settings of one media selection, then the pick itself: pictures when every selected type is
 * an image, else a video, shown first on the target preview screen when one is set. The look
 * (theme, scale, counting) is the gallery's; the system picker here shows its own.
 */
class SelectionCreator(
    private val matisse: KdMatisse,
    private val mimeTypes: Set<MimeType>,
    private val mediaTypeExclusive: Boolean
) {
    @StyleRes
    var theme = 0
        private set
    var scale = 1f
        private set
    var maxSelectable = 1
        private set
    var countable = false
        private set
    var targetActivity: Class<*>? = null
        private set

    fun setTheme(@StyleRes theme: Int) = apply { this.theme = theme }

    fun setScale(scale: Float) = apply { this.scale = scale }

    fun setMaxSelectable(maxSelectable: Int) = apply { this.maxSelectable = maxSelectable }

    fun setCountable(countable: Boolean) = apply { this.countable = countable }

    fun setTargetActivity(target: Class<*>) = apply { this.targetActivity = target }

    /** Picks media of the selected types; the paths come to [callback]. */
    fun pickVideo(callback: PickCallback) {
        if (mimeTypes.isNotEmpty() && mimeTypes.all { it.isImage }) {
            matisse.pickPicture(null, callback)
        } else if (targetActivity == null) {
            matisse.pickVideo(callback)
        } else {
            matisse.pickVideo(object : PickCallback {
                override fun onPicked(pathList: List<String>) {
                    val activity = matisse.getActivity() ?: return
                    if (pathList.isEmpty()) return
                    BaseVideoPreActivity.callback = callback
                    val item = Item(Uri.fromFile(File(pathList[0])), MimeType.MP4.mimeTypeName)
                    activity.startActivity(Intent(activity, targetActivity).putExtra(BaseVideoPreActivity.EXTRA_ITEM, item))
                }
            })
        }
    }
}
