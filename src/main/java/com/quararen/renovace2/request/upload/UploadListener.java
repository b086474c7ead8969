package com.quararen.renovace2.request.upload;

import okhttp3.Response;

/**
 * Events of an {@link UploadRequest}, called on the upload's own thread; override those needed.
 */
public class UploadListener {
    /** The server replied; the body can be read here once. */
    public void onSuccess(Response response) {
    }

    public void onError(Throwable throwable) {
    }

    /** Bytes of the file being sent so far, its length, and whether it is all sent. */
    public void onProgress(long currentLength, long total, boolean done) {
    }
}
