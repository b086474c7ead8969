/*
 * Plays SVGA gift animations, given as URL strings, one at a time over the container in arrival
 * order. onNewAnima queues a URL and calls playNext only when idle; every finished, failed or
 * malformed entry calls playNext again, so the chain drains the queue. The playing flag is the
 * only state the two paths share, and it is cleared only when a poll finds the queue empty.
 */
package com.galmeto.base.helper

import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import java.util.LinkedList

/**
 * Plays the animations of gifts sent outside a room over [container], one after another in the
 * order they came.
 */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {

    private val queue = LinkedList<String>()
    private var playing = false

    fun onNewAnima(svga: String) {
        queue.add(svga)
        // While playing is true, the running chain's onFinished or onError picks the new entry up,
        // so no second animation starts alongside the first.
        if (!playing) playNext()
    }

    private fun playNext() {
        val next = queue.poll()
        if (next == null) {
            playing = false
            return
        }
        playing = true
        val url = try {
            URL(next)
        } catch (e: Exception) {
            // A string that URL rejects is dropped, and the next entry is tried at once.
            playNext()
            return
        }
        SVGAParser(container.context).decodeFromURL(url, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val view = SVGAImageView(container.context)
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // With a single loop, onFinished fires after one pass, which removes the view and
                // drives the chain to the next entry.
                view.setLoops(1)
                view.setClearsAfterStop(true)
                view.setCallback(object : SVGACallback {
                    override fun onPause() {}
                    override fun onRepeat() {}
                    override fun onStep(frame: Int, percentage: Double) {}
                    override fun onFinished() {
                        container.removeView(view)
                        playNext()
                    }
                })
                view.setImageDrawable(SVGADrawable(videoItem))
                view.startAnimation()
            }

            override fun onError() {
                playNext()
            }
        })
    }
}
