package com.tortenex.deviceunique;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tortenex.deviceunique.utils.Encryption;
import com.tortenex.deviceunique.utils.FileUtil;

public class UUIDUtils {
    public static final String TAG = "UUID";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String generateUuid(Context context, String cusMD5Str) {
        long currentTimeMillis = System.currentTimeMillis();
        //获取设备信息失败时使用的随机码
        String randomCode = "";
        String timestamp = "" + currentTimeMillis;
        //生成获取设备信息的唯一码
        String deviceId = "";
        String packageName = context.getApplicationContext().getPackageName();
        deviceId += packageName;
        String softCode =
                "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length
                        () % 10 + Build.DISPLAY.length() % 10
                        + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL
                        .length() % 10 + Build.PRODUCT.length() % 10
                        + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        deviceId += softCode;

        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context
                    .TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 28) {
                    imei = tm.getDeviceId(0) + System.currentTimeMillis();
                } else if (Build.VERSION.SDK_INT >= 28) {
                    imei = Build.TIME + Build.USER + Build.HOST + Build.FINGERPRINT + System.currentTimeMillis();
                } else {
                    imei = tm.getDeviceId() + System.currentTimeMillis();
                }
            }
            Log.e(TAG, "imei ===》" + imei);
        } catch (Exception e) {
            randomCode = "" + System.currentTimeMillis();
            Log.e(TAG, "设备IMEI获取为null 随机生成一个串码：" + randomCode);
        }

        String originMd5 = randomCode + deviceId + imei + cusMD5Str;

        String netDeviceCode = Encryption.md5(originMd5);
        return FileUtil.getOrSaveUuid(context, netDeviceCode);
    }
}
