package com.fenrinor.mediapicker

/**
 * Width and height of a crop, as an aspect (1 x 1 is square); a side below 1 means no crop.
 */
data class Size(val width: Int, val height: Int)
