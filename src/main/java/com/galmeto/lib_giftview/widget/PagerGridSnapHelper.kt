package com.galmeto.lib_giftview.widget

import androidx.recyclerview.widget.PagerSnapHelper

/**
 * Stops a fling of the gift grid on a page boundary.
 */
class PagerGridSnapHelper : PagerSnapHelper()
