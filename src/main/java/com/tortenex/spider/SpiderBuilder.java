package com.tortenex.spider;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Class SpiderBuilder.java
 * function： Connection操作类
 */
public class SpiderBuilder {

    private static final Pattern URL_PATTERN = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url = "";
    private HashMap<String, String> headers;
    private HashMap<String, String> cookies;
    private HashMap<String, String> data;
    private String marker = "";
    private String userAgent = "ie7：mozilla/4.0 (compatible; msie 7.0b; windows nt 6.0)";
    private boolean useHttps;
    private int timeout = 3000;
    private WeakReference<SpiderCallback> callbackRef = new WeakReference<>(null);

    public final SpiderBuilder addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<>(4);
        }
        headers.put(name, value);
        return this;
    }

    public final SpiderBuilder addCookie(String name, String value) {
        if (cookies == null) {
            cookies = new HashMap<>(4);
        }
        cookies.put(name, value);
        return this;
    }

    public final SpiderBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public final SpiderBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public final SpiderBuilder addData(String name, String value) {
        if (data == null) {
            data = new HashMap<>(4);
        }
        data.put(name, value);
        return this;
    }

    public final SpiderBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public final SpiderBuilder setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
        return this;
    }

    public final SpiderBuilder setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public final SpiderBuilder setCallback(SpiderCallback callback) {
        callbackRef = new WeakReference<>(callback);
        return this;
    }

    private Connection buildConnection() {
        Connection connection = Jsoup.connect(url).timeout(timeout);
        if (cookies != null) {
            connection.cookies(cookies);
        }
        if (headers != null) {
            connection.headers(headers);
        }
        if (data != null) {
            connection.data(data);
        }
        return connection.userAgent(userAgent);
    }

    private String resolveUrl(String url) {
        url = Base64Utils.decode(url.split(marker)[1]);
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = useHttps ? "https://" + url : "http://" + url;
        }
        return url;
    }

    private void handleDocument(final Document document) {
        try {
            final String url = resolveUrl(document.getElementsByClass("file_content markdown-body").text());
            if (!isValidUrl(url)) {
                throw new NullPointerException("host is null");
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callbackRef.get() != null)
                        callbackRef.get().onSuccess(url, new SpiderDoc(document));
                }
            });
        } catch (final Exception e) {
            notifyError(e);
        }
    }

    private void notifyError(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("SpiderBuilder", String.valueOf(e.getMessage()));
                if (callbackRef.get() != null)
                    callbackRef.get().onError(e);
            }
        });
    }

    private boolean isValidUrl(String host) {
        Matcher matcher = URL_PATTERN.matcher(host);
        return matcher.find();
    }

    /**
     * 采集文档
     */
    public void fetchGet() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Connection conn = buildConnection();
                    Document document = conn.get();
                    handleDocument(document);
                } catch (Exception e) {
                    notifyError(e);
                }
            }
        }).start();
    }

    public void fetchPost() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Connection conn = buildConnection();
                    Document document = conn.post();
                    handleDocument(document);
                } catch (Exception e) {
                    notifyError(e);
                }
            }
        }).start();
    }

    public interface SpiderCallback {
        void onSuccess(String url, SpiderDoc spdierdocument);

        void onError(Exception e);
    }
}
