package com.galmeto.commonroom.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The room banner's pager. CarouselPagerAdapter repeats its pages and moves this pager off the
 * first and last of them, so the banners wrap round both ways.
 */
class CarouselViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
