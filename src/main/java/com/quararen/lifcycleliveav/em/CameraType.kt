package com.quararen.lifcycleliveav.em

/**
 * The camera the pusher shows.
 */
enum class CameraType {
    FrontCamera,
    BackCamera
}
