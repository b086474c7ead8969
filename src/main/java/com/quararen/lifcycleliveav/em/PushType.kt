package com.quararen.lifcycleliveav.em

/**
 * What the pusher pushes for: a normal live, a PK between anchors, or a link-mic video.
 */
enum class PushType {
    NONM,
    PK,
    LINKVIDEO
}
