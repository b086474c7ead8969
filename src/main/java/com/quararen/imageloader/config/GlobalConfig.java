package com.quararen.imageloader.config;

import android.app.ActivityManager;
import android.content.Context;

import com.quararen.imageloader.ILoader;

/**
 * Settings shared by every request, and the loader that serves them.
 */
public class GlobalConfig {

  public static Context appContext;

  /**
   * Prefixed to addresses that are not http(s) URLs; none by default.
   */
  public static String baseUrl;

  private static ILoader loader;

  public static void init(Context context, Builder builder) {
    appContext = context.getApplicationContext();
    loader = new GlideLoader();
    loader.init(appContext, builder);
  }

  public static ILoader getLoader() {
    return loader;
  }

  /**
   * Full-quality bitmaps, except on a device that reports low memory.
   */
  public static boolean preferArgb8888(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    return manager == null || !manager.isLowRamDevice();
  }

  public enum MemoryCategory {
    LOW, NORMAL, HIGH
  }

  public static class Builder {
    public boolean useExternalCache;
    public int diskCacheSizeMb = 100;
    public int memoryCacheSizeMb = 50;
    public MemoryCategory memoryCategory = MemoryCategory.NORMAL;
  }
}
