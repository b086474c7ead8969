package com.quararen.imageloader;

import android.content.Context;
import android.view.View;

import com.quararen.imageloader.config.GlobalConfig;
import com.quararen.imageloader.config.SimpleConfig;

/**
 * Entry point: with(...) starts a request, whose into(view) or asBitmap(listener) hands it to the
 * loader that init set up.
 */
public class ImageLoader {

  /**
   * Called once at app start; sets up the Glide loader with the default cache sizes.
   */
  public static void init(Context context) {
    GlobalConfig.init(context, new GlobalConfig.Builder());
  }

  public static SimpleConfig with(Context context) {
    return new SimpleConfig(context);
  }

  public static SimpleConfig with(View view) {
    return new SimpleConfig(view.getContext());
  }

  public static SimpleConfig withView(View view) {
    return with(view);
  }

  public static <T> void pause(T host) {
    GlobalConfig.getLoader().pause(host);
  }

  public static <T> void resume(T host) {
    GlobalConfig.getLoader().resume(host);
  }

  public static <T> void pauseRequests(T host) {
    pause(host);
  }

  public static <T> void resumeRequests(T host) {
    resume(host);
  }
}
