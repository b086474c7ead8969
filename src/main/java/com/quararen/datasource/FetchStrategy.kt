package com.quararen.datasource

/**
 * Where SimpleDataSource looks first.
 */
enum class FetchStrategy {
    /** The local copy when it is available, else the network (whose result is then kept). */
    AppFirst
}
