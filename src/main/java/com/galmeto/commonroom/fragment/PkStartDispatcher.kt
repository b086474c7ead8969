/*
 * Forwards the type of a starting PK to the fragment's chat-height adjustment.
 */
package com.galmeto.commonroom.fragment

internal class PkStartDispatcher(private val fragment: RoomFragment) {
    fun dispatchStartPk(pkType: Int) {
        fragment.adjustChatHeight(pkType)
    }
}
