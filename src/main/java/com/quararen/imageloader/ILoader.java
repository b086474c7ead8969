package com.quararen.imageloader;

import android.content.Context;
import android.view.View;

import com.quararen.imageloader.config.GlobalConfig;
import com.quararen.imageloader.config.SimpleConfig;

/**
 * The engine behind ImageLoader: set up once with the global config, then handed each request.
 */
public interface ILoader {

  void init(Context context, GlobalConfig.Builder builder);

  void load(SimpleConfig config);

  void pauseAll();

  void resumeAll();

  <T> void resume(T t);

  <T> void pause(T t);

  void clearDiskCache();

  void clearView(View view);

  void clearMemory();

  void onTrimMemory(int level);

  void startDownload(DownloadImageService service);

  boolean supportsUrl(String url);
}
