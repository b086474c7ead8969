package com.dorridex.network.info

/**
 * Base of a network state listener; subclasses override the hooks they need. d() is the hook for a network that
 * has come back.
 */
open class CommonNetworkStateController {
    open fun d() {
    }
}
