/*
 * Receives a player's play events and network status, and is handed that player through attach.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.os.Bundle

interface IPullPlayController {

    fun onPlayEvent(event: Int, param: Bundle?)

    fun onNetStatus(param: Bundle)

    fun attach(player: ILivePlayer)
}
