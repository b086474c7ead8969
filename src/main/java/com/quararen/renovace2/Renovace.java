package com.quararen.renovace2;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.base.config.AppHttpConfig;
import com.google.gson.Gson;
import com.quararen.renovace2.Util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * A form POST to a path of the backend, built fluently:
 * {@code Renovace.create().path(path).param(key, value).post(callback)}. The path resolves against the backend
 * base URL as a Retrofit path does (a leading slash starts at the host root).
 */
public class Renovace {
    private static final AppHttpConfig HTTP_CONFIG = new AppHttpConfig();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final FormBody.Builder form = new FormBody.Builder();
    private String path;

    /** A new request. */
    public static Renovace create() {
        return new Renovace();
    }

    /** The path to post to. */
    public Renovace path(String path) {
        this.path = path;
        return this;
    }

    /** Adds a form field. */
    public Renovace param(String key, String value) {
        form.add(key, value);
        return this;
    }

    /** Sends the request; the reply comes to the callback on the main thread. */
    public <T> void post(final ResultCallback<T> callback) {
        Retrofit retrofit = HTTP_CONFIG.retrofit();
        Request request = new Request.Builder()
                .url(retrofit.baseUrl().resolve(path))
                .post(form.build())
                .build();
        retrofit.callFactory().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    final T result = new Gson().fromJson(response.body().string(), Utils.getTypeArgument(callback.getClass()));
                    MAIN.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    fail(callback, response.code(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final int code, final Throwable e) {
        MAIN.post(() -> callback.onError(code, e));
    }
}
