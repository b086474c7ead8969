package com.quararen.lifcycleliveav.em

/**
 * Push picture quality: standard, high, full HD, and the two link-mic roles (main and guest anchor).
 */
enum class VideoQualityType {
    SD,
    HD,
    FHD,
    LINKMACMAIN,
    LINKMACSUB
}
