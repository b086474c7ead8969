/*
 * Wraps each request body in one that compresses while OkHttp writes it, then sends the request on
 * with headers that match the compressed body.
 */
package com.quararen.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Sends request bodies gzip-compressed ("Content-Encoding: gzip"), streamed as they are written.
 * Requests without a body or already encoded go out unchanged.
 */
public class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final RequestBody body = request.body();
        // A Content-Encoding header already present means the body is encoded, and compressing it
        // again would encode it twice.
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        RequestBody gzipped = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // unknown before compressing: sent chunked
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzip = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzip);
                // Closing flushes the buffer and writes the gzip trailer; without it the server
                // receives a truncated stream.
                gzip.close();
            }
        };
        // The compressed size is unknown in advance, so the original Content-Length is dropped and
        // the body goes out chunked, which matches the -1 from contentLength().
        return chain.proceed(request.newBuilder()
                .header("Content-Encoding", "gzip")
                .removeHeader("Content-Length")
                .header("Transfer-Encoding", "chunked")
                .method(request.method(), gzipped)
                .build());
    }
}
