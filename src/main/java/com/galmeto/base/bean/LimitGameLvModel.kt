package com.galmeto.base.bean

/**
 * The lowest user level allowed to link mic.
 */
class LimitGameLvModel {
    var msg_level = 0
}
