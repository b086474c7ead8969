/*
 * Builds a multipart form POST from collected text fields and file parts and sends it through the
 * OkHttp client of a config created from the given class. Fields and files are kept in call order
 * and only become parts when doUploadAsync runs, so every add must come before it. Each file part
 * streams its bytes through FileBody, which reports progress to the same listener that later hears
 * the reply. A successful response goes to onSuccess and is closed once that returns; every other
 * outcome goes to onError.
 */
package com.quararen.renovace2.request.upload;

import com.quararen.http.DefaultHttpConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A multipart form POST of fields and files through the client of the given HTTP config, e.g.
 * {@code new UploadRequest(UploadHttpConfig.class).setUrl(url).addFormKeyValuePair(k, v)
 * .addUploadFileInfo(new FileInput(file, "photo[]", type)).doUploadAsync(listener)}.
 */
public class UploadRequest {
    private static final int SEGMENT = 8192;

    /**
     * Created by reflection through the class's no-argument constructor. If that constructor is
     * missing or throws, UploadRequest throws IllegalArgumentException naming the class.
     */
    private final DefaultHttpConfig config;
    /**
     * Each entry is {key, value}. A repeated key becomes a separate part, in the order added.
     */
    private final List<String[]> fields = new ArrayList<>();
    private final List<FileInput> files = new ArrayList<>();
    private String url;

    public UploadRequest(Class<? extends DefaultHttpConfig> configClass) {
        try {
            config = configClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(configClass.getName(), e);
        }
    }

    public UploadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest addFormKeyValuePair(String key, String value) {
        fields.add(new String[]{key, value});
        return this;
    }

    public UploadRequest addUploadFileInfo(FileInput fileInput) {
        files.add(fileInput);
        return this;
    }

    /** Sends the request on OkHttp's threads; the listener hears progress, reply or failure. */
    public void doUploadAsync(final UploadListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : fields) {
            body.addFormDataPart(field[0], field[1]);
        }
        for (FileInput input : files) {
            // The part's filename is the file's own name, while input.name is the form field name.
            body.addFormDataPart(input.name, input.file.getName(), new FileBody(input, listener));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        config.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // The response is closed in finally as soon as this returns, so the body
                        // must be read inside onSuccess.
                        listener.onSuccess(response);
                    } else {
                        listener.onError(new IOException("HTTP " + response.code()));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** A file part: the file, its form field name and its media type. */
    public static class FileInput {
        final File file;
        final String name;
        final MediaType mediaType;

        public FileInput(File file, String name, MediaType mediaType) {
            this.file = file;
            this.name = name;
            this.mediaType = mediaType;
        }
    }

    /** A file's bytes, reporting to the listener as they are written. */
    private static class FileBody extends RequestBody {
        private final FileInput input;
        private final UploadListener listener;

        FileBody(FileInput input, UploadListener listener) {
            this.input = input;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return input.mediaType;
        }

        @Override
        public long contentLength() {
            return input.file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Progress is measured against the file length read here. done is true only when
            // written reaches that length, so a 20000-byte file sent in reads of at most 8192
            // bytes reports done only on its last read.
            long total = contentLength();
            long written = 0;
            try (Source source = Okio.source(input.file)) {
                long read;
                while ((read = source.read(sink.getBuffer(), SEGMENT)) != -1) {
                    written += read;
                    // Flushing after each read passes the bytes on to the connection before
                    // progress is reported.
                    sink.flush();
                    listener.onProgress(written, total, written == total);
                }
            }
        }
    }
}
