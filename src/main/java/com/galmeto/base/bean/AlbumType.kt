package com.galmeto.base.bean

/**
 * Kind of album media: the moment's mine_type as a number and as the backend's type string.
 */
enum class AlbumType(val intValue: Int, val strValue: String) {
    TypeImg(1, "1"),
    TypeVideo(2, "2")
}
