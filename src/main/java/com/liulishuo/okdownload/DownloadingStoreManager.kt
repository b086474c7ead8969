package com.liulishuo.okdownload

/**
 * Holds three task lists for the whole process.
 */
object DownloadingStoreManager {
    private val b: List<DownloadTask> = ArrayList()
    private val c: ArrayList<DownloadTask> = ArrayList()
    private val d: ArrayList<DownloadTask> = ArrayList()

    fun a(): List<DownloadTask> = b

    /**
     * b() and c() return the backing lists themselves, so changes made through them are seen by
     * every later lookup.
     */
    fun b(): ArrayList<DownloadTask> = c

    fun c(): ArrayList<DownloadTask> = d

    /**
     * Returns the first task whose url equals uri, or null when none matches.
     */
    fun a(uri: String): DownloadTask? =
        b.find { it.url == uri }

    fun b(uri: String): DownloadTask? =
        c.find { it.url == uri }

    fun c(uri: String): DownloadTask? =
        d.find { it.url == uri }
}
