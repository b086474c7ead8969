/*
 * A Context and an Application held in two public static fields, both null until assigned.
 */
package com.tortenex.tinker.wrapper.util;

import android.app.Application;
import android.content.Context;

/**
 * 补丁模块可用的 Application，由 KdApplicationLike 在启动时设置
 */
public class KdApplicationContext {
    public static Context context;
    public static Application appContext;
}
