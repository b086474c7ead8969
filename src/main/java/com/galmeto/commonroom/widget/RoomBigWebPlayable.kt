/*
 * Contract for a big room effect that is shown from a web URL.
 */
package com.galmeto.commonroom.widget

interface RoomBigWebPlayable {
    val webUrl: String
}
