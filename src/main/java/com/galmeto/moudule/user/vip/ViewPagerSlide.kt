package com.galmeto.moudule.user.vip

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the member / noble pages, declared in activity_vip_noble.
 */
class ViewPagerSlide @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
