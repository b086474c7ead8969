/*
 * Plays one large SVGA gift animation at a time in an SVGAImageView that is inflated from a
 * ViewStub on first use. playIfPlayAble refuses a gift while another is in progress. Otherwise it
 * picks a decode source from the path, and on a successful parse it shows the view and plays the
 * animation once. Finishing or any decode error hides the view, clears the busy flag and calls
 * endCallback, so the caller can start the next gift.
 */
package com.galmeto.commonroom.widget

import android.view.View
import android.view.ViewStub
import com.fenrinor.asbroom.roomui.bigGift.BigGiftView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import java.io.IOException
import java.net.URL

class BigSvgViewStubWrap(val viewStub: ViewStub) : BigGiftView<RoomBigSvgPlayable> {
    private var playing: Boolean = false
    /**
     * Building the parser reads imageView, so the first playIfPlayAble inflates the stub; lazy
     * keeps inflate to a single call.
     */
    private val parser: SVGAParser by lazy {
        SVGAParser(imageView.context)
    }

    private val imageView: SVGAImageView by lazy {
        viewStub.inflate() as SVGAImageView
    }

    private val callback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onRepeat() {
        }

        override fun onPause() {
        }

        override fun onFinished() {
            playing = false
            imageView.visibility = View.GONE
            endCallback?.invoke()
        }

    }

    override var endCallback: (() -> Unit)? = null

    override fun playIfPlayAble(gigGiftMode: RoomBigSvgPlayable): Boolean {
        if (playing) return false

        // Set before the asynchronous decode, so a second gift offered while parsing is still
        // refused.
        playing = true
        val completion = object :SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Uses dynamicEntity when the gift has one, and a plain drawable otherwise.
                val drawable = gigGiftMode.dynamicEntity?.run {
                    SVGADrawable(videoItem, this)
                } ?: SVGADrawable(videoItem)
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(drawable)
                // One loop makes onFinished run after a single pass, which releases playing and
                // fires endCallback.
                imageView.setLoops(1)
                imageView.setCallback(callback)
                imageView.startAnimation()
            }

            override fun onError() {
                playing = false
                imageView.visibility = View.GONE
                endCallback?.invoke()
            }
        }
        // Remote URL, local file under /data, or otherwise an asset name
        try {
            if (gigGiftMode.svgaPath.startsWith("http")) {
                parser.decodeFromURL(URL(gigGiftMode.svgaPath), completion)
            } else if (gigGiftMode.svgaPath.startsWith("/data")) {
                val fileInputStream = FileInputStream(gigGiftMode.svgaPath)
                parser.decodeFromInputStream(fileInputStream, gigGiftMode.svgaPath, completion, true)
            } else {
                parser.decodeFromAssets(gigGiftMode.svgaPath, completion)
            }
        } catch (e: IOException) {
            // Posted, like the parser's own errors, so the manager takes this gift off its queue first.
            imageView.post { completion.onError() }
        }
        return true
    }

    override fun getView(): View {
        return imageView
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun release() {
    }

}
