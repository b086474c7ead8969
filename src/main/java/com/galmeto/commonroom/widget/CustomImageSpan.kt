package com.galmeto.commonroom.widget

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan

/**
 * A bitmap badge (level, pretty number, fan group) inside a chat line.
 */
class CustomImageSpan(context: Context, bitmap: Bitmap, verticalAlignment: Int) :
    ImageSpan(context, bitmap, verticalAlignment) {

    companion object {
        const val ALIGN_DEFAULT = android.text.style.DynamicDrawableSpan.ALIGN_BASELINE
    }
}
