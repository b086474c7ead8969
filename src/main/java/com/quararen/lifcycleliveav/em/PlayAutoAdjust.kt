package com.quararen.lifcycleliveav.em

/**
 * How the player sizes its cache: fixed small (quick start), fixed large (smooth) or adjusted between them.
 */
enum class PlayAutoAdjust {
    QuicknessMODEL,
    FluencyMODEL,
    AutoMDOEL
}
