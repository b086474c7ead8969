package com.quararen.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP setup of one backend: its base URL, the OkHttp client and the Retrofit built on them.
 * Subclasses give the base URL and add their interceptors in {@link #client(OkHttpClient.Builder)}.
 */
public abstract class DefaultHttpConfig {
    private OkHttpClient client;
    private Retrofit retrofit;
    private String retrofitBaseUrl;

    protected abstract String getBaseUrl();

    /** Directory a subclass keeps its files in; none by default. */
    protected String cachePath() {
        return null;
    }

    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client(builder);
        return builder.build();
    }

    /** Adds this backend's interceptors. */
    public void client(OkHttpClient.Builder builder) {
    }

    /**
     * The Retrofit for the current base URL: built again when the base URL has changed since the
     * last call, sharing one client.
     */
    public synchronized Retrofit retrofit() {
        String baseUrl = getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (!baseUrl.equals(retrofitBaseUrl)) {
            if (client == null) {
                client = client();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
