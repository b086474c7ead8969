/*
 * Receives a pusher's push events and network status, and is bound to that player.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.os.Bundle

interface IPushPlayerController {

    fun onPushEvent(event:Int, bundle: Bundle?)

    fun onNetStatus(bundle: Bundle)

    fun bindPlayer(player:IPushPlayer)

}
