package com.fenrinor.player.engine

/**
 * Which decoder an engine uses; [value] is the number the happyVideo engine attribute holds.
 */
enum class EngineType(val value: Int) {
    IJK_PLAYER(0),
    MEDIA_PLAYER(1)
}
