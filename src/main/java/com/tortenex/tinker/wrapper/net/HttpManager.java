/*
 * Fetches patch information from a server, downloads the patch file, checks its MD5 and hands it
 * to Tinker for installation. fetchPatch posts to the fetch path; if the parsed reply carries a
 * download URL, downloadFile saves the file, verifies it, queues a download statistic, and the
 * install is posted to the main thread. All network work runs on one shared single-thread
 * executor, so tasks run one at a time in submission order. Static fields capture the Application
 * when the class loads, so TinkerManager.setApplicationLike must already have been called.
 */
package com.tortenex.tinker.wrapper.net;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tortenex.tinker.wrapper.net.entity.BaseResponseEntity;
import com.tortenex.tinker.wrapper.net.entity.PatchEntity;
import com.tortenex.tinker.wrapper.net.parse.BaseParser;
import com.tortenex.tinker.wrapper.net.parse.PatchParser;
import com.tortenex.tinker.wrapper.net.parse.Urls;
import com.tortenex.tinker.wrapper.util.TinkerManager;
import com.tortenex.tinker.wrapper.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求
 */
public class HttpManager {

    private static String TAG = "HttpManager";
    /**
     * One core thread, one maximum thread and an unbounded queue: tasks never run in parallel and
     * wait in FIFO order.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Evaluated once, when the class is first loaded, and used by the cache path, the package
     * lookups and the patch install.
     */
    private static Application application = TinkerManager.getApplicationLike().getApplication();

    private static final String PATH_FETCH = "/patch/fetch";
    private static final String PATH_STATISTIC = "/patch/statistic";
    private static final String TYPE_DOWNLOAD = "download";

    /**
     * Lazily cached by getAppId and getVersionCode; they are only called from buildParams on the
     * executor thread, so a single thread reads and writes them.
     */
    private static String appId;
    private static int versionCode;

    /**
     * Cache subdirectory for patches; downloadFile empties it before each new download, so only
     * the newest patch file remains.
     */
    private static final String cacheDir = application.getCacheDir() + "/kd-tinker/";

    public static final String MERGE = "merge";

    /**
     * Returns at once; the request runs on the executor and the callback is invoked on that worker
     * thread, not the main thread. A success is dispatched only when both parser and callback are
     * given; otherwise the reply is just logged.
     */
    public static void postRequest(final String path, final Map<String, String> params, final BaseParser parser, final NetCallBack callback) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String urlString = Urls.currentUrl + path;
                TinkerLog.d(TAG, "request path %s", urlString);
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                DataOutputStream wr = null;
                BufferedReader bufferedReader = null;
                try {
                    URL url = new URL(urlString); //url地址
                    urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    urlConnection.setConnectTimeout(5000); //连接超时
                    // Output must be enabled to write the form body after connecting.
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setReadTimeout(5000); //设置读取超时为5秒
                    urlConnection.setRequestMethod("POST"); //设置请求方式为post
                    urlConnection.connect();
                    wr = new DataOutputStream(urlConnection.getOutputStream());

                    // writeBytes keeps only the low eight bits of each char, so the body is
                    // written as single-byte text.
                    wr.writeBytes(buildParams(params));
                    wr.flush();
                    if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) { //响应码为200成功响应
                        inputStream = urlConnection.getInputStream();//得到服务器返回的流对象
                        inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        String line;
                        StringBuilder sb = new StringBuilder();
                        // readLine drops line terminators, so a multi-line reply is joined without
                        // separators before parsing.
                        while ((line = bufferedReader.readLine()) != null) {
                            sb.append(line);
                        }
                        String result = sb.toString();
                        TinkerLog.d(TAG, "request result %s", result);
                        if (parser != null && callback != null) {
                            BaseResponseEntity entity = parser.parse(result);
                            // This checks the code inside the parsed body, separate from the HTTP
                            // status; onSuccess receives a second parse of the same text, not
                            // entity.
                            if (entity.getCode() == 200) {
                                callback.onSuccess(parser.parse(result));
                            } else {
                                callback.onFail(entity.getCode(), entity.getMessage());
                            }
                        }
                    } else {
                        TinkerLog.d(TAG, "服务端出错 %d", urlConnection.getResponseCode());
                        if (callback != null) {
                            // For HTTP errors the callback gets the HTTP status as the code with a
                            // fixed message.
                            callback.onFail(urlConnection.getResponseCode(), "服务端出错");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TinkerLog.d(TAG, e.getMessage());
                    // Any exception, including one thrown by the parser or by onSuccess, is
                    // reported as code -1 with the exception message.
                    if (callback != null) {
                        callback.onFail(-1, e.getMessage());
                    }
                } finally {
                    SharePatchFileUtil.closeQuietly(inputStream);
                    SharePatchFileUtil.closeQuietly(bufferedReader);
                    SharePatchFileUtil.closeQuietly(inputStreamReader);
                    SharePatchFileUtil.closeQuietly(wr);
                }
            }
        });
    }

    /**
     * The app id and version code always come first; for example {category=download, md5=ab12}
     * gives "app=ID&version=7&category=download&md5=ab12", though the order of extra pairs follows
     * HashMap iteration. Keys and values are appended verbatim.
     */
    private static String buildParams(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        sb.append("app");
        sb.append("=");
        sb.append(getAppId());
        sb.append("&");
        sb.append("version");
        sb.append("=");
        sb.append(getVersionCode());
        if (params == null || params.size() == 0) {
            return sb.toString();
        }
        sb.append("&");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        if (sb.length() > 0) {
            // Removes the trailing "&" left by the last loop iteration.
            sb.deleteCharAt(sb.lastIndexOf("&"));
        }
        return sb.toString();
    }

    /**
     * 上报一个统计信息
     *
     * @param type 统计类别
     * @param md5   文件的MD5
     */
    public static void reportStatistic(String type, String md5) {
        // Fire-and-forget: with no parser and no callback the server reply is only logged.
        Map<String, String> params = new HashMap<>(4);
        params.put("category", type);
        params.put("md5", md5);
        postRequest(PATH_STATISTIC, params, null, null);
    }

    /**
     * 下载文件
     */
    public static void downloadFile(final String downloadUrl, final String md5, final DownloadCallback callback) {


        // Shares the executor with postRequest, so a download waits behind any queued request.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    URL url = new URL(downloadUrl);
                    urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    urlConnection.setRequestMethod("GET"); //get方式请求
                    urlConnection.setConnectTimeout(5000); //连接超时
                    urlConnection.connect();
                    // A non-200 reply ends the task before anything on disk is touched.
                    if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
                        TinkerLog.d(TAG, "下载服务端出错 %d", urlConnection.getResponseCode());
                        if (callback != null) {
                            callback.onError("服务端出错 :response code" + urlConnection.getResponseCode());
                        }
                        return;
                    }

                    // This is -1 when the server sends no length, and then no progress is
                    // reported.
                    int contentLength = urlConnection.getContentLength();
                    int byteCount = 0;
                    TinkerLog.d(TAG, "文件的大小是:" + contentLength);
                    inputStream = urlConnection.getInputStream(); //获取输入流
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    File file = new File(cacheDir + md5 + ".apk");
                    // A file already cached under this MD5 whose contents still match is reused;
                    // the false flag marks it as not freshly downloaded, and fetchPatch installs
                    // only on true.
                    if (file.exists() && SharePatchFileUtil.getMD5(file).equals(md5)) {
                        if (callback != null) {
                            callback.onDownloadResult(file, false);
                        }
                        return;
                    }
                    // The directory is created on first use; otherwise every file already in it is
                    // deleted so earlier patches do not pile up.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    } else { //文件夹已存在，清空其中的旧文件
                        File[] files = file.getParentFile().listFiles();
                        for (File subFile : files) {
                            subFile.delete();
                        }
                    }
                    fileOutputStream = new FileOutputStream(file);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    int readLength;
                    byte[] buffer = new byte[1024];
                    while ((readLength = bufferedInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, readLength);
                        byteCount += readLength; //下载进行的进度
                        // Progress is an integer percentage; for example, with 2048 bytes
                        // expected, the first 1024-byte read reports 50.
                        if (contentLength > 0) {
                            TinkerLog.d(TAG, "下载了-------> " + byteCount * 100 / contentLength);
                            if (callback != null) {
                                callback.onProgress(byteCount * 100 / contentLength);
                            }
                        }
                    }
                    // The data is flushed and the streams closed before hashing, so the MD5 covers
                    // everything written to disk.
                    bufferedOutputStream.flush();
                    SharePatchFileUtil.closeQuietly(bufferedOutputStream);
                    SharePatchFileUtil.closeQuietly(fileOutputStream);
                    String fileMd5 = SharePatchFileUtil.getMD5(file);
                    // A file whose hash differs from the expected MD5 is deleted and reported
                    // through onError, never through onDownloadResult.
                    if (fileMd5 == null || !fileMd5.equals(md5)) {
                        TinkerLog.e(TAG, "downloaded file md5 mismatch, expected %s but was %s", md5, fileMd5);
                        file.delete();
                        if (callback != null) {
                            callback.onError("md5 mismatch");
                        }
                        return;
                    }
                    // This queues onto the same single-thread executor, so the statistic request
                    // runs only after this download task ends.
                    reportStatistic(TYPE_DOWNLOAD, md5);
                    if (callback != null) {
                        callback.onDownloadResult(file, true);
                    }
                    TinkerLog.d(TAG, "下载的文件的大小是----------------------------------------------:" + contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Download failures go to onError on the executor thread with the exception
                    // message.
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                    TinkerLog.e(TAG, e.getMessage());
                } finally {

                    SharePatchFileUtil.closeQuietly(bufferedInputStream);
                    SharePatchFileUtil.closeQuietly(bufferedOutputStream);
                    SharePatchFileUtil.closeQuietly(inputStream);
                    SharePatchFileUtil.closeQuietly(fileOutputStream);

                }

            }
        });


    }

    /**
     * Bound to the main looper so the patch install runs on the main thread rather than the
     * executor thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * check is need to get the patch information
     */

    public static void fetchPatch() {
        Log.d(TAG, "fetchPatch: " + Utils.getAppInfo(TinkerManager.getApplicationLike().getApplication()));
        // With no extra params the request body carries only the app id and version code.
        postRequest(PATH_FETCH, null, new PatchParser(), new NetCallBack<PatchEntity>() {
            @Override
            public void onSuccess(final PatchEntity result) {

                TinkerLog.d(TAG, "PatchEntity result =" + result);

                // A download starts only when the reply has data and a non-empty URL; the MD5 from
                // the same data names and verifies the file.
                if (result.getData() != null && !TextUtils.isEmpty(result.getData().getDownloadUrl())) {
                    downloadFile(result.getData().getDownloadUrl(), result.getData().getFileMd5(), new DownloadCallback() {
                        @Override
                        public void onDownloadResult(final File file, boolean result) {
                            // Only a fresh, MD5-verified download triggers an install; a reused
                            // cached file (false) is ignored.
                            if (result) {
                                TinkerLog.d(TAG, "onDownloadSuccess result =" + file.getAbsolutePath());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hands the local patch path to Tinker, which performs the
                                        // upgrade.
                                        TinkerInstaller.onReceiveUpgradePatch(application, file.getAbsolutePath());
                                    }
                                });
                            }
                        }

                        // Progress updates are not used here.
                        @Override
                        public void onProgress(int progress) {
                        }

                        // Download errors are ignored here; downloadFile has already logged
                        // exception messages.
                        @Override
                        public void onError(String errorMsg) {
                        }
                    });
                } else {
                    TinkerLog.d(TAG, "no need to download");
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // Fetch failures are only logged; nothing retries here.
                TinkerLog.d(TAG, "onFail code=" + code + ",msg =" + msg);
            }
        });
    }

    /**
     * Every method is called on the executor thread; the flag is true for a new verified download
     * and false for a cached file that already matched.
     */
    public interface DownloadCallback {
        void onDownloadResult(File file, boolean result);

        void onProgress(int progress);

        void onError(String errorMsg);
    }

    /**
     * Reads the app id from application meta-data and caches it once non-empty. If the key is
     * missing, String.valueOf turns the null into the text "null", which is cached and sent.
     */
    private static String getAppId() {
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            appId = String.valueOf(metaData.get("com.tortenex.tinker.wrapper.APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * Read from the installed package info; the value is cached only when positive, so after a
     * failed lookup it stays 0 and the lookup is tried again next call.
     */
    private static int getVersionCode() {
        if (versionCode > 0) {
            return versionCode;
        }
        // 获取packagemanager的实例
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Stops the shared executor: tasks already queued still run, but later postRequest or
     * downloadFile calls are rejected by the executor.
     */
    public static void shutdown() {
        executor.shutdown();
    }
}
