/*
 * Holds the settings given to BeautifyManager.init: feature switches, size and colour strings, a
 * license key, and default beautify values that init copies into defaultParams.
 */
package com.quararen.beautify

class BeautyConfig {
    var enableBeautify = false
    var enableStickers = false
    /**
     * Twenty-nine entries, the count that a stored parameter string must match to be loaded.
     */
    var beautyValues = floatArrayOf(
        0.36f,
        0.74f,
        0.02f,
        0.13f,
        0.11f,
        0.1f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f
    )

    var enableSmoothing = true
    var enableWhitening = true
    var enableRuddy = true
    var enableSharpen = true
    var enableFilter = true

    var overlayColor = "#80000000"
    var previewSize = "640x480"
    var renderSize = "1280x720"
    var licenseKey = ""
}
