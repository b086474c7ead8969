/*
 * Configures the OkHttp client for the backend API. getBaseUrl reads EnvironmentConfig.HOST_URL
 * each time it is called, and client adds RequestInterceptor. For each request the interceptor
 * adds identity headers. It then builds a key-sorted field map of common fields merged with the
 * request's own query or form fields. Finally it writes them back with a _sign from getMD5Sign.
 * getMD5Sign is static, so the same signature can be produced over the same map elsewhere.
 */
package com.galmeto.base.config;

import android.text.TextUtils;

import com.tortenex.deviceunique.OAIDHelper;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.widget.QYApplicationLike;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP setup of the backend API (the repositories' Retrofit services). Every request gets the
 * identity headers; GET queries and form bodies also get the common fields and an MD5 "_sign"
 * field over all fields, as UploadHttpConfig does for multipart bodies.
 */
public class AppHttpConfig extends DefaultHttpConfig {
    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }

    @Override
    public void client(OkHttpClient.Builder builder) {
        builder.addInterceptor(new RequestInterceptor());
    }

    /**
     * MD5 (lower-case hex) of the fields as "key=value" joined with "&amp;" in key order.
     */
    public static String getMD5Sign(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        // Copying into a TreeMap sorts by key, so the sign does not depend on the caller's map
        // order; e.g. {b=2, a=1} joins as "a=1&b=2". A null value is appended as the text "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the 16 bytes as non-negative, and %032x pads with
            // leading zeros, so the hex is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class RequestInterceptor implements Interceptor {
        /**
         * Once non-empty it is kept for the life of the interceptor, so a later change to the
         * stored UUID is not seen; an empty result is looked up again on the next request.
         */
        private String uuid;

        @Override
        public Response intercept(Chain chain) throws IOException {
            String channel = ChannelUtil.getChannel(AppCache.getContext());
            String appVersion = "" + AppUtil.getVersionCode(AppCache.getContext());
            String appId = "" + QYApplicationLike.Companion.getAppId();
            // the stored UUID wins; the OAID-based id is the fallback
            if (TextUtils.isEmpty(uuid)) {
                uuid = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getString(
                        SPConstant.Config.INSTANCE.getUUID(), OAIDHelper.getUniqueId(AppCache.getContext(), channel + appVersion + appId));
            }
            // Headers are added before signing and are not part of _sign; addHeader appends rather
            // than replacing a header of the same name.
            Request request = chain.request().newBuilder()
                    .addHeader("LID", UserInfoManager.INSTANCE.getUserId() + "")
                    .addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getUserToken())
                    .addHeader("v", appVersion)
                    .addHeader("app", appId)
                    .addHeader("User-Agent", "qiyuLive/3.0.0 (Android; http/3.2.0)")
                    .build();

            // A TreeMap keeps the fields sorted, so the rebuilt query or form lists them in key
            // order. A request field with the same name as a common one (e.g. app) overwrites it,
            // since request fields are put afterwards.
            Map<String, String> fields = new TreeMap<>();
            // token is sent only for a user id above zero; the LID and AUTHORIZECODE headers are
            // sent either way.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                fields.put("token", UserInfoManager.INSTANCE.getUserToken());
            }
            fields.put("device", OsInfoUtil.getDeviceInfo());
            fields.put("imei", uuid);
            fields.put("tune", channel);
            fields.put("app", appId);
            fields.put("timestamp", TimeUtil.getTimestamp() + "");
            // nextInt(999999) gives 0..999998, so randstr is 1..999999.
            fields.put("randstr", String.valueOf(new Random().nextInt(999999) + 1));

            if ("GET".equals(request.method())) {
                HttpUrl url = request.url();
                for (String name : url.queryParameterNames()) {
                    fields.put(name, url.queryParameter(name));
                }
                // query(null) drops the original query so each parameter appears once, taken from
                // the merged map. A repeated query name keeps only its first value, since
                // queryParameter returns the first.
                HttpUrl.Builder signed = url.newBuilder().query(null);
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    signed.addQueryParameter(field.getKey(), field.getValue());
                }
                signed.addQueryParameter("_sign", getMD5Sign(fields));
                request = request.newBuilder().url(signed.build()).build();
            } else if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                for (int i = 0; i < form.size(); i++) {
                    fields.put(form.name(i), form.value(i));
                }
                FormBody.Builder signed = new FormBody.Builder();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    signed.add(field.getKey(), field.getValue());
                }
                signed.add("_sign", getMD5Sign(fields));
                // post() also sets the method to POST, whatever the original method was.
                request = request.newBuilder().post(signed.build()).build();
            }
            return chain.proceed(request);
        }
    }
}
