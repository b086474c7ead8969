package com.galmeto.im

/**
 * Holds who the IM user is, as the app reports it through [provider].
 */
object IMManager {
    private var userinfoProvider: UserinfoProvider? = null

    /**
     * The current user's id; empty before a provider is set.
     */
    val uid: String
        get() = userinfoProvider?.getUid() ?: ""

    fun provider(provider: UserinfoProvider) {
        userinfoProvider = provider
    }
}
