/*
 * Adapts a GiftAnimationModel for big SVGA playback, giving its svga path and no dynamic entity.
 */
package com.galmeto.commonroom.widget

import com.opensource.svgaplayer.SVGADynamicEntity
import com.galmeto.base.bean.GiftAnimationModel

class GiftBigAnimationModelWrap(val model: GiftAnimationModel) : RoomBigSvgPlayable {

    override val dynamicEntity: SVGADynamicEntity?
        get() = null

    override val svgaPath: String
        get() = model.svga
}
