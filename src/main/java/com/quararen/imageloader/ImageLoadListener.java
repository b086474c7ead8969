package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * Receives the result of a bitmap load.
 */
public interface ImageLoadListener {

  void onBitmapLoaded(Bitmap bitmap);

  void onLoadFailed(Throwable e);
}
