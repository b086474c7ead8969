package com.galmeto.base.bean

/**
 * The anchor's shell (pearl) total for a day, as the room header shows it.
 */
class ShellBean {
    var shell: Double = 0.0
    var day: String? = null
}
