package com.quararen.prouter;

/**
 * Result of a PRouter navigation.
 */
public interface PRouterCallBack {

    enum TYPE {
        /** The path, context or uri could not be read, so nothing was routed. */
        PRESLOVE_ERROR,
        /** A route was found for the path. */
        FOUND,
        /** No route has the path. */
        LOST,
        /** The destination was opened. */
        ARRIVAL,
        /** An interceptor stopped the navigation. */
        INTERRUPT
    }

    void onResult(TYPE type, String msg);
}
