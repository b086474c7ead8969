/*
 * Groups one item's width and two distances as plain integers.
 */
package com.quararen.module_tab.customtab

data class ItemDataBean(
    val itemWidth : Int ,
    val leftDistance : Int,
    val rightLeftDistance : Int
)
