package com.fenrinor.player

/**
 * Receives a player's play-mode and play-state changes (state codes as in [AbsPlayerEngine]:
 * -1 idle, 0 stopped, 1 preparing, 2 prepared, 3 playing, 8 paused, 9 error, 10 completed).
 */
interface PlayerStatusListener {
    fun onPlayModeChanged(playMode: Int)
    fun onPlayStateChanged(playState: Int)
}
