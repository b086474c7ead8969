/*
 * Configures the OkHttp client used for uploads and signs multipart requests before they are sent.
 * client() installs RequestInterceptor as an application interceptor, then a gzip network
 * interceptor, connection retry and a 5-second connect timeout. The interceptor adds identity
 * headers to each request. When the body is multipart, it also rebuilds the body: sorted device,
 * channel, app, timestamp and random fields come first, then the original parts, then an "_sign"
 * part computed from those fields merged with the text part values. printParams logs the signed
 * fields with the token masked.
 */
package com.galmeto.base.config;

import android.text.TextUtils;

import com.tortenex.deviceunique.OAIDHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.http.GzipInterceptor;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.widget.QYApplicationLike;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

@NBSInstrumented
public class UploadHttpConfig extends DefaultHttpConfig {
    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }

    @Override
    protected String cachePath() {
        return FileConstants.CACHE_PATH;
    }

    /**
     * RequestInterceptor is an application interceptor, so it runs once per call before OkHttp's
     * retries. GzipInterceptor, added by client(builder) as a network interceptor, sees the
     * already rebuilt request on each network attempt.
     */
    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new RequestInterceptor());
        client(builder);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);

        // The client is produced by NBSOkHttp3Instrumentation.builderInit(builder) here, since
        // builder is declared as an OkHttpClient.Builder.
        return !(builder instanceof OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);
    }

    @Override
    public void client(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new GzipInterceptor());
    }

    /**
     * The static fields are computed once, when this class is first loaded, and shared by every
     * request; only uuid is reassigned later.
     */
    private static class RequestInterceptor implements Interceptor {
        private static String channel = ChannelUtil.getChannel(AppCache.getContext());
        private static int appVersion = AppUtil.getVersionCode(AppCache.getContext());
        private static String appId = "" + QYApplicationLike.Companion.getAppId();
        /**
         * The fallback argument is evaluated eagerly, so getUniqueId runs even when a stored value
         * exists. Its seed is channel + appVersion + appId, e.g. channel "c1", version 12 and app
         * id 3 give "c1123".
         */
        private static String uuid = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getString(
                SPConstant.Config.INSTANCE.getUUID(), OAIDHelper.getUniqueId(AppCache.getContext(), channel + appVersion + appId));

        private static String quotedValueRegex = "\"(.*)\"";

        @Override
        public Response intercept(Chain chain) throws IOException {
            // An id that was empty at load time is regenerated on each request until it becomes
            // non-empty.
            if (TextUtils.isEmpty(uuid)) {
                uuid = OAIDHelper.getUniqueId(AppCache.getContext(), channel + appVersion + appId);
            }

            // addHeader appends rather than replaces, so a request that already carries one of
            // these names ends up with two values.
            Request request = chain.request().newBuilder()
                    .addHeader("LID", UserInfoManager.INSTANCE.getUserId() + "")
                    .addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getUserToken())
                    .addHeader("v", appVersion + "")
                    .addHeader("app", appId)
                    .addHeader("User-Agent", "qiyuLive/3.0.0 (Android; http/3.2.0)")
                    .build();

            //保存头部信息记录
            Headers headers = request.headers();
            // Keys sort by String.compareTo, so the form parts and the map handed to the signer
            // share one fixed order, e.g. app, device, imei, randstr, timestamp, token, tune.
            Map<String, String> headerMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o, String o1) {
                    return compareKeys(o, o1);
                }

                public int compareKeys(String key1, String key2) {
                    return key1.compareTo(key2);
                }
            });

            // The token field is only added for a logged-in user, i.e. a positive user id.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                headerMap.put("token", UserInfoManager.INSTANCE.getUserToken());
            }

            headerMap.put("device", OsInfoUtil.getDeviceInfo());
            headerMap.put("imei", uuid);
            headerMap.put("tune", channel);
            headerMap.put("app", appId);
            headerMap.put("timestamp", TimeUtil.getTimestamp() + "");
            // nextInt(999999) yields 0..999998; the modulo leaves that unchanged and +1 shifts it
            // to 1..999999.
            headerMap.put("randstr", String.valueOf(new Random().nextInt(999999) % 999999 + 1));
            // 收集参数

            RequestBody requestBody = request.body();
            // Only multipart bodies are rewritten and signed; any other request proceeds with just
            // the added headers.
            if (requestBody instanceof MultipartBody) {
                //格式化MultipartBody
                MultipartBody multipartBody = (MultipartBody) requestBody;
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                multipartBodyBuilder.setType(MultipartBody.FORM);
                Set<String> keys = headerMap.keySet();
                for (String key : keys) {
                    multipartBodyBuilder.addFormDataPart(key, headerMap.get(key));
                }
                // 收集Multipart参数
                Map<String, String> multiParam = new HashMap<>();

                int partCount = multipartBody.size();
                for (int index = 0; index < partCount; index++) {
                    collectPartParam(multipartBody.part(index), multiParam);
                    // 添加原始参数
                    multipartBodyBuilder.addPart(multipartBody.part(index));
                }
                // 合并参数
                headerMap.putAll(multiParam);
                // Part values overwrite generated fields of the same name before signing. File
                // parts add nothing to the map because collectPartParam skips them.
                String sign = AppHttpConfig.getMD5Sign(headerMap);
                multipartBodyBuilder.addFormDataPart("_sign", sign);
                MultipartBody newRequestBody = multipartBodyBuilder.build();

                printParams(request.url().uri().toString(), headerMap, sign);
                // The rebuilt request reuses the headers captured above and is sent as POST with
                // the new body, whose multipart boundary is fresh.
                request = request.newBuilder().headers(headers).post(newRequestBody).build();
            }
            Response response = chain.proceed(request);
            return response;
        }

        /**
         * 收集Part中的参数
         */
        private void collectPartParam(MultipartBody.Part part, Map<String, String> params) {
            RequestBody requestBody = part.body();
            Headers headers = part.headers();
            // Only the first header of a part is read, expected to look like form-data;
            // name="title". Parts whose header mentions a filename are skipped.
            if (headers.size() > 0) {
                String head = headers.value(0);

                if (head.contains("filename")) {
                    return;
                }

                // Trace: form-data; name="title" splits into "form-data", skipped for lacking '=',
                // and name="title", stored as key name with the value "title" still in quotes.
                String[] mulHeads = head.split(";");
                Map<String, String> headInfoMap = new HashMap<>();
                for (String mulHead : mulHeads) {
                    if (!mulHead.contains("=")) {
                        continue;
                    }
                    String[] vals = mulHead.split("=");
                    headInfoMap.put(vals[0].trim(), vals[1].trim());
                }
                String name = headInfoMap.get("name");
                Pattern pattern = Pattern.compile(quotedValueRegex);
                Matcher matcher = pattern.matcher(name);
                // When a quoted value is found, the first and last characters of name are dropped,
                // turning "title" with quotes into title.
                if (matcher.find()) {
                    name = name.substring(1, name.length() - 1);
                }
                params.put(name, bodyToString(requestBody));
            }

        }

        /**
         * Writes the body into an in-memory buffer and reads it back as UTF-8. On IOException it
         * prints the trace and returns an empty string, so that field is signed with an empty
         * value.
         */
        private String bodyToString(final RequestBody request) {
            final Buffer buffer = new Buffer();
            try {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                buffer.clear();
            }
        }
    }

    /**
     * Logs only when the map has entries: one key=value line per field in map order, the token
     * shown as ***, then a final _sign line.
     */
    private static void printParams(String url, Map<String, String> egeneratedSign, String sign) {
        if (egeneratedSign != null && egeneratedSign.size() > 0) {
            StringBuilder exceptionTip = new StringBuilder();
            for (Map.Entry<String, String> entry : egeneratedSign.entrySet()) {
                exceptionTip.append("\n");
                // the user token is not written to the log
                String value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
                exceptionTip.append(entry.getKey() + "=" + value);
            }
            RenovaceLogUtil.log(String.format("Url=%s\nParams: {%s}", url, exceptionTip.append("\n")
                    .append("_sign=" + sign).toString()));
        }
    }
}
