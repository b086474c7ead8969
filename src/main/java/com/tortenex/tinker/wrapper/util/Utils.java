/*
 * Builds a one-line app label from the package manager, such as "com.example 1.2 (12)".
 */
package com.tortenex.tinker.wrapper.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 工具类
 */
public class Utils {

    /**
     * 应用信息：包名、版本名和版本号，取不到包信息时只有包名
     */
    public static String getAppInfo(Application application) {
        String packageName = application.getPackageName();
        try {
            // The flag value 0 asks for no optional details; only versionName and versionCode are
            // read.
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, 0);
            return packageName + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
