package com.quararen.matisse.internal.ui.customized

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenrinor.mediapicker.PickCallback
import com.quararen.matisse.internal.entity.Album
import com.quararen.matisse.internal.entity.Item
import com.quararen.matisse.internal.utils.PathUtils

/**
 * The preview shown after a video is picked: the subclass lays it out and plays the video; going
 * on ([backCamerar]) hands the video's path to the pick's callback.
 */
abstract class BaseVideoPreActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_ITEM = "matisse.extra.item"
        const val EXTRA_ALBUM = "matisse.extra.album"

        /** The callback of the pick this preview belongs to. */
        @JvmStatic
        var callback: PickCallback? = null
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(album: Album?, item: Item)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val item = intent.getParcelableExtra<Item>(EXTRA_ITEM)
        if (item == null) {
            finish()
            return
        }
        initView(intent.getParcelableExtra(EXTRA_ALBUM), item)
    }

    /** Hands the previewed video to the pick's callback. */
    fun backCamerar(item: Item) {
        val pick = callback
        callback = null
        pick?.onPicked(listOf(PathUtils.getPath(this, item.getContentUri())))
    }

    /** Closes the pick: the result goes back as done. */
    fun finishAll() {
        setResult(Activity.RESULT_OK)
    }
}
