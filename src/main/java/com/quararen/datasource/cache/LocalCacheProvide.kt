package com.quararen.datasource.cache

/**
 * A local copy of one kind of data, used by SimpleDataSource ahead of the network.
 */
interface LocalCacheProvide<T> {
    /** Whether [loadFromLocal] may be served instead of fetching. */
    fun checkLocalAvailable(): Boolean

    /** The local copy; null when there is none. */
    fun loadFromLocal(): T?

    /** Keeps freshly fetched data. */
    fun saveToLocal(data: T)
}
