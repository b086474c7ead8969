package com.pritatra.lksmall.baseyu.weight.customtab

/**
 * 一个标签在标签栏里的位置：宽度、左边和右边
 */
data class ItemDataBean(val width: Int, val left: Int, val right: Int)
