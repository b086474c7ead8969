// Stand-in (renderer) for the big-gift transparent video player: the first-commit TranspVideoPlayer needs the
// missing player engines (IjkEngine, NativeEngine), its GL texture view and orientation detector. This view keeps
// the source it is given and reports the play states to its listeners; with no decoder, a started video reports
// playing and then completed, so the gift queue moves on.
package com.fenrinor.player.video.transparent

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.fenrinor.player.PlayerStatusListener

class TranspVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val listeners = ArrayList<PlayerStatusListener>()
    private var uri: Uri? = null
    private var playState = -1

    fun registerStatusListener(lister: PlayerStatusListener, asMainListener: Boolean) {
        if (asMainListener) listeners.add(0, lister) else listeners.add(lister)
    }

    fun setDataSource(uir: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        uri = uir
        changeState(-1)
    }

    fun start() {
        if (uri == null) return
        changeState(3)
        post { if (playState == 3) changeState(10) }
    }

    fun stop() {
        changeState(0)
    }

    private fun changeState(state: Int) {
        playState = state
        listeners.toList().forEach { it.onPlayStateChanged(state) }
    }
}
