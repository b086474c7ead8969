package com.galmeto.update.callback

/**
 * Progress of an update download, reported on the main thread.
 */
interface IupdateDialogCallBack {
    fun onDownloadStart()

    fun onDownloading()

    /** Bytes done of the total (-1 when the server sends no length). */
    fun onProgress(i1: Long?, i2: Long?)

    /** true when the package is fully written and can be installed. */
    fun onDownloadComplete(b: Boolean?)
}
