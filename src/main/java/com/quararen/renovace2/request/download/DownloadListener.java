package com.quararen.renovace2.request.download;

/**
 * Events of a {@link DownloadRequest}, called on the download's own thread.
 */
public interface DownloadListener {
    void onStart();

    void onError(Throwable e);

    /** Bytes saved so far, the length (-1 when unknown), and whether the file is complete. */
    void onProgress(long currentOffset, long totalLength, boolean isComplete);
}
