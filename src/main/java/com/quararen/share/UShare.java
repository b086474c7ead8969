package com.quararen.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The app's share and third-party sign-in entry.
 *
 * Stand-in: the WeChat / QQ / Weibo / Facebook SDKs this wrapper drives are not available here.
 * {@link #isInstalled} asks the device for the platform's client app; a share is logged (tag
 * "UShare") and, with no client, ends in onError; with one, the client takes it and it ends in
 * onSuccess, as when the user sends it there. A sign-in step reports {@link #ERROR_NOT_INSTALLED}
 * to its listener.
 */
public final class UShare {

    public static final int ERROR_NOT_INSTALLED = -1;

    private static Context appContext;
    private static UShareConfig config;

    private UShare() {
    }

    public static void init(Context context, UShareConfig shareConfig) {
        init(context, shareConfig, false);
    }

    /**
     * @param isUm whether the analytics side is started too; the stand-in has none
     */
    public static void init(Context context, UShareConfig shareConfig, boolean isUm) {
        appContext = context.getApplicationContext();
        config = shareConfig;
    }

    public static boolean isInstalled(Context context, Platform platform) {
        try {
            context.getPackageManager().getPackageInfo(clientPackage(platform), 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String clientPackage(Platform platform) {
        switch (platform) {
            case Wechat:
            case Wechat_Circle:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case Sina:
                return "com.sina.weibo";
            default:
                return "com.facebook.katana";
        }
    }

    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        Platform platform = entity.getPlatform();
        if (isInstalled(activity, platform)) {
            android.util.Log.i("UShare", "share " + entity + ": sent with " + clientPackage(platform));
            listener.onStart(platform);
            listener.onSuccess(platform);
            return;
        }
        android.util.Log.i("UShare", "share " + entity + ": " + notInstalled(platform));
        listener.onStart(platform);
        listener.onError(platform, new IllegalStateException(notInstalled(platform)));
    }

    public static void prepareAuth(Context context, Platform platform, UAuthListener listener) {
        notInstalled(platform, listener);
    }

    public static void authorize(Context context, Platform platform, UAuthListener listener) {
        notInstalled(platform, listener);
    }

    /**
     * Forgets a previous authorization; the stand-in keeps none.
     */
    public static void resetAuth(Context context, Platform platform, UAuthListener listener) {
    }

    public static void getUserInfo(Context context, Platform platform, UAuthListener listener) {
        notInstalled(platform, listener);
    }

    /**
     * Results of the platforms' own screens; none is started here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void notInstalled(Platform platform, UAuthListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NOT_INSTALLED, notInstalled(platform));
        }
    }

    private static String notInstalled(Platform platform) {
        return platform + " client not installed";
    }
}
