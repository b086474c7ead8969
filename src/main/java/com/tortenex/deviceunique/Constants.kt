/*
 * Holds a data key and the message code OAIDHelper uses for its fallback timeout, which is not a
 * duration.
 */
package com.tortenex.deviceunique

object Constants {
    const val DATA_KEY = "com.tortenex.deviceuniquedata0721"

    /**
     * 加载超时
     */
    const val MSG_TIMEOUT = 10000
}
