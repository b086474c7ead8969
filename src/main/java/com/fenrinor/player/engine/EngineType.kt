package com.fenrinor.player.engine

/**
 * Which decoder an engine uses.
 */
enum class EngineType {
    IJK_PLAYER,
    MEDIA_PLAYER
}
