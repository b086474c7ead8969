/*
 * Describes the level-up SVGA animation for the room's big-animation player. It uses a fixed asset
 * path and a dynamic entity that draws a congratulation text for the reached level.
 */
package com.galmeto.commonroom.vm

import android.text.TextPaint
import com.opensource.svgaplayer.SVGADynamicEntity
import com.galmeto.commonroom.R
import com.galmeto.commonroom.widget.RoomBigSvgPlayable

internal class LevelUpSvgPlayable(private val vm: ChannelMsgVm, private val level: Int?) :
    RoomBigSvgPlayable {

    override val svgaPath: String = "svga/upgragd.svga"

    /**
     * Rebuilt on every read. The text uses a 36-pixel paint colored from the app resources and is
     * bound to the animation's "text" key.
     */
    override val dynamicEntity: SVGADynamicEntity? get() {
        val entity = SVGADynamicEntity()
        val textPaint = TextPaint()
        textPaint.color =
            vm.requireApplication().resources!!.getColor(R.color.color_fffd869)

        textPaint.textSize = 36f
        entity.setDynamicText("恭喜你升到${level.toString()}级", textPaint, "text")

        return entity
    }

}
