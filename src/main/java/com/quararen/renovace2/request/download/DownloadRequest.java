/*
 * Streams a GET response body into a file and reports each chunk to the listener. start calls
 * onStart on the caller's thread before the call is queued. The callback then checks the status,
 * creates the parent directory, copies the body and sends a final progress event. Any HTTP,
 * directory or I/O failure ends in onError, and the response is closed in every case.
 */
package com.quararen.renovace2.request.download;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Downloads a URL to a file: {@code new DownloadRequest(url).setSavePath(path).start(listener)}.
 */
public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final int SEGMENT = 8192;

    private final String url;
    /**
     * Must be set before start. A null path makes the File constructor fail inside the callback,
     * which ends in onError.
     */
    private String savePath;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public void start(final DownloadListener listener) {
        listener.onStart();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File target = new File(savePath);
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // This is -1 when the server sends no length, and it is passed unchanged to
                    // every progress event.
                    long total = response.body().contentLength();
                    long offset = 0;
                    try (BufferedSource source = response.body().source();
                         BufferedSink sink = Okio.buffer(Okio.sink(target))) {
                        long read;
                        // Each read moves at most SEGMENT bytes into the sink's buffer, and emit
                        // writes them to the file before progress is reported.
                        while ((read = source.read(sink.getBuffer(), SEGMENT)) != -1) {
                            sink.emit();
                            offset += read;
                            listener.onProgress(offset, total, false);
                        }
                    }
                    // Sent after the sink is closed, so the file is fully written when isComplete
                    // is true.
                    listener.onProgress(offset, total, true);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
