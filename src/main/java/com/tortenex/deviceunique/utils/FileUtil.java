package com.tortenex.deviceunique.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortenex.deviceunique.UUIDUtils;

import org.jetbrains.annotations.NotNull;

public class FileUtil {
    public static final String TAG = "UUID";
    private static FileUtil sInstance = null;

    private FileUtil() {
    }

    /**
     * 返回已保存的 uuid，若尚未保存则保存并返回传入的 uuid
     */
    @NotNull
    public synchronized static String getOrSaveUuid(Context context, String uuid) {
        String spUuid = SharedPerferencesUtil.getInstance(context).get("com.tortenex.deviceuniquedata0721", "");
        Log.e(TAG, "sp uuid===》" + spUuid + " -- " + uuid);
        if (TextUtils.isEmpty(spUuid)) {
            SharedPerferencesUtil.getInstance(context).put("com.tortenex.deviceuniquedata0721", uuid);
            return uuid;
        } else {
            return spUuid;
        }
    }

    public static String getUuid(Context context, String uuid) {
        String spUuid = SharedPerferencesUtil.getInstance(context).get("com.tortenex.deviceuniquedata0721", "");
        if (!TextUtils.isEmpty(spUuid)) {
            return spUuid;
        } else {
            return UUIDUtils.generateUuid(context, uuid);
        }
    }


}
