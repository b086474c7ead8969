/*
 * Contract for a big room effect that plays from an SVGA path with optional dynamic content.
 */
package com.galmeto.commonroom.widget

import com.opensource.svgaplayer.SVGADynamicEntity

interface RoomBigSvgPlayable {
    val svgaPath: String
    val dynamicEntity: SVGADynamicEntity?
}
