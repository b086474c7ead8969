package com.quararen.renovace2.thread

/**
 * Threads a service result can be observed on.
 */
enum class ThreadStrategy {
    /** The Android main thread. */
    MAIN
}
