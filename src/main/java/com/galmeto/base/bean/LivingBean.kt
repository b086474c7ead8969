package com.galmeto.base.bean

/**
 * An anchor's live state: living 0 while the live runs.
 */
class LivingBean {
    var living: Int = 0
}
