package com.fenrinor.player.video

/**
 * A video view's player as its controller sees it. The members keep the short names their
 * callers use: I() is playing, T() is muted, O() mutes, P() unmutes, C() pauses,
 * a(focus) takes (true) or gives up (false) the sound focus, H() position, G() duration (ms),
 * F() buffered percent.
 */
interface IVideoPlayer {
    fun I(): Boolean
    fun T(): Boolean
    fun O()
    fun P()
    fun C()
    fun a(focus: Boolean)
    fun H(): Long
    fun G(): Long
    fun F(): Int
}
