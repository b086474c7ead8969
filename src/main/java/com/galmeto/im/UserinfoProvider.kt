package com.galmeto.im

/**
 * The current user as the IM layer sees it.
 */
interface UserinfoProvider {
    fun getUid(): String

    fun getNickName(): String

    fun getAvatar(): String

    /**
     * The IM user signature.
     */
    fun getSign(): String

    fun getLevel(): Int
}
