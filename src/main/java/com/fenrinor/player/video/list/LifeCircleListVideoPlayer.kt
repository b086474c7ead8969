package com.fenrinor.player.video.list

import android.content.Context
import android.util.AttributeSet

/**
 * The list video view that follows its screen's lifecycle (pauses and is released with it).
 */
open class LifeCircleListVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HappyListVideoPlayer(context, attrs, defStyleAttr)
