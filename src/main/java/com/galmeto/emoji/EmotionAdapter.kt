package com.galmeto.emoji

/**
 * The emoticon grid's state shared by its panels: [gridOpen] is true while a panel's emoticon grid is
 * open; a closing comment view clears it.
 */
class EmotionAdapter {
    companion object {
        @JvmField
        var gridOpen = false
    }
}
