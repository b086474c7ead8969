package com.tortenex.cos;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TortenexCosManager {
    private final static String TAG = "TortenexCosManager";

    //本地路径
    private final static String liteavLogDir = "/log/tencent/liteav/";
    private static String imsdkLogDir = "/log/tencent/imsdk/";

    //COS 账号配置
    private static String secretId = "YOUR_SECRET_ID";
    private static String secretKey = "YOUR_SECRET_KEY";
    private static String region = "ap-guangzhou";
    private static String bucket = "YOUR_BUCKET";

    private static String appLabel;
    private static String packageName;
    private static String uploadTag;
    private static Context appContext;
    private static CosXmlServiceConfig serviceConfig;
    private static QCloudCredentialProvider credentialProvider
            = new ShortTimeCredentialProvider(secretId, secretKey, 300);

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static void uploadLogs(Application application, String uploadTag, boolean isUploadCrash) {
        try {
            init(application, uploadTag);
            String extersPath = application.getExternalFilesDir(null).getAbsolutePath();

            String liteavPath = extersPath + liteavLogDir;
            uploadDirectory(liteavPath, null, false);
            Log.d("upload liteav path= ", liteavPath);

            String imPath = extersPath + imsdkLogDir;
            uploadDirectory(imPath, null, true);
            Log.d("upload imsdk path= ", imPath);

            if (isUploadCrash) {
                String crashPath = extersPath + File.separator + "crashHandler2" + File.separator;
                uploadDirectory(crashPath, null, true);
                Log.d("upload crashPath= ", crashPath);
            }

        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    public static void setBucketAndRegion(String bucketStr, String regionStr) {
        bucket = bucketStr;
        region = regionStr;
    }

    public static void uploadPath(Application application, String uploadTag,
                                  String absolutePath, String category) {

        init(application, uploadTag);
        File targetFile = new File(absolutePath);

        if (targetFile.exists()) {
            if (targetFile.isDirectory()) { //如果是文件夹
                uploadDirectory(absolutePath, category, false);
            } else { //如果是文件直接上传
                uploadFile(targetFile, category, false);
            }
        }
    }

    private static void init(Application application, String uploadTag) {
        if (application == null) {
            throw new IllegalArgumentException("context must not null");
        }
        appContext = application;
        TortenexCosManager.uploadTag = uploadTag;
        executor.allowCoreThreadTimeOut(true);
        if (TextUtils.isEmpty(packageName)) {
            packageName = appContext.getPackageName();
        }

        serviceConfig = new CosXmlServiceConfig.Builder().setRegion(region).setDebuggable(true).builder();
    }

    private static String buildCosPath(File file, String category, boolean imflag) {
        StringBuilder builder = new StringBuilder(getAppLabel(appContext))
                .append(File.separator)
                .append(uploadTag)
                .append("_")
                .append(Build.BRAND)
                .append("_")
                .append(Build.MODEL)
                .append("_");

        if (TextUtils.isEmpty(category)) {
            if (imflag) {
                category = "IM";
            } else {
                category = "TXLIVE";
            }
        }
        builder.append(category)
                .append(File.separator)
                .append(file.getName());

        return builder.toString();
    }

    private static void uploadDirectory(String directoryPath, final String category, final boolean imflag) {
        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!isUploadable(file)) {
                        continue;
                    }
                    uploadFile(file, category, imflag);
                }
            }
        }
    }

    private static void deleteUploaded(File file) {
        Log.d(TAG, "deleteUploaded: " + file.getName());
        file.delete();
    }

    private static boolean isUploadable(File file) {
        return file.exists() && !file.isDirectory() && file.length() > 0;
    }

    private static void uploadFile(final File file, final String category, final boolean imflag) {
        final String cosPath = buildCosPath(file, category, imflag);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "putSingle: srcPath = " + file.getAbsolutePath());
                Log.d(TAG, "putSingle: cosPath = " + cosPath);

                CosXmlSimpleService cosXmlSimpleService = new CosXmlSimpleService(appContext, serviceConfig,
                        credentialProvider);
                PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, file.getAbsolutePath());
                try {
                    PutObjectResult putObjectResult = cosXmlSimpleService.putObject(putObjectRequest);
                    Log.d(TAG, "putSingle: putObjectResult = " + putObjectResult.accessUrl);
                    deleteUploaded(file);
                } catch (CosXmlClientException clientException) {
                    Log.d(TAG, "putSingle: onFail = " + clientException.errorCode);
                } catch (CosXmlServiceException serviceException) {
                    Log.d(TAG, "putSingle: onFail = " + serviceException.getErrorCode());
                }
            }
        });
    }

    private static String getAppLabel(Context context) {
        try {
            if (!TextUtils.isEmpty(appLabel)) {
                return appLabel;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appLabel = context.getResources().getString(labelRes);
            return appLabel;
        } catch (Exception exce) {
            exce.printStackTrace();
            return "unknow";
        }
    }

    public static void shutdown() {
        executor.shutdownNow();
    }
}
