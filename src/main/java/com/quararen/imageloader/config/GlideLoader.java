/*
 * Implements the image loader contract on top of Glide. init builds the global Glide instance from
 * GlobalConfig.Builder: cache location and sizes, default decode format and memory category. load
 * turns each SimpleConfig into RequestOptions plus a request, which either hands a Bitmap to a
 * listener or loads into an ImageView. The remaining methods forward pause, resume, cache clearing
 * and memory trimming to Glide, mostly through GlobalConfig.appContext. startDownload runs a
 * DownloadImageService on a new thread.
 */
package com.quararen.imageloader.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.imageloader.DownloadImageService;
import com.quararen.imageloader.ILoader;

class GlideLoader implements ILoader {


  @Override
  public void init(Context context, GlobalConfig.Builder builder) {
    GlideBuilder glideBuilder = new GlideBuilder();
    // Sizes arrive in megabytes and are converted to bytes, so 250 MB becomes 262,144,000 bytes.
    if (builder.useExternalCache) {
      glideBuilder.setDiskCache(new ExternalCacheDiskCacheFactory(context, builder.diskCacheSizeMb * 1024 * 1024));
    } else {
      glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(context, builder.diskCacheSizeMb * 1024 * 1024));
    }
    glideBuilder.setMemoryCache(new LruResourceCache(builder.memoryCacheSizeMb * 1024 * 1024));
    // The bitmap pool gets a tenth of the memory cache size. For example, 20 MB of memory cache
    // gives a pool of 20 * 1024 * 1024 / 10 = 2,097,152 bytes, using integer division.
    glideBuilder.setBitmapPool(new LruBitmapPool(builder.memoryCacheSizeMb * 1024 * 1024 / 10));
    boolean hasAlpha = GlobalConfig.preferArgb8888(context);
    // Default for every request, but load always sets a format through applyDecodeFormat, which
    // takes precedence for its requests. Hardware bitmaps are turned off, so decoded bitmaps keep
    // pixel memory that code can read.
    glideBuilder.setDefaultRequestOptions(new RequestOptions().format(hasAlpha ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565).disallowHardwareConfig());
    Glide.init(context, glideBuilder);
    com.bumptech.glide.MemoryCategory category;
    // Maps the config's own enum onto Glide's; any value without a case ends up as NORMAL.
    switch (builder.memoryCategory) {
      case LOW:
        category = com.bumptech.glide.MemoryCategory.LOW;
        break;
      case NORMAL:
        category = com.bumptech.glide.MemoryCategory.NORMAL;
        break;
      case HIGH:
        category = com.bumptech.glide.MemoryCategory.HIGH;
        break;
      default:
        category = com.bumptech.glide.MemoryCategory.NORMAL;
    }
    Glide.get(context).setMemoryCategory(category);
  }

  @Override
  public void load(final SimpleConfig config) {
    RequestManager r = Glide.with(config.getContext());
    RequestOptions options = new RequestOptions();
    applyOptions(config, options);
    // In bitmap mode the result goes to config.getBitmapListener() instead of a view, so that
    // listener must be non-null here.
    if (config.isAsBitmap()) {
      SimpleTarget dynamicTarget;
      // When both target dimensions are positive, the bitmap is requested at that size. Otherwise
      // the no-argument SimpleTarget asks Glide for the original size.
      if (config.getTargetWidth() > 0 && config.getTargetHeight() > 0) {
        dynamicTarget = new SimpleTarget(config.getTargetWidth(), config.getTargetHeight()) {

          @Override
          public void onResourceReady(Object resource, Transition transition) {
            showBitmap((Bitmap) resource, transition);
          }

          public void showBitmap(final Bitmap bitmap, Transition<? super Bitmap> transition) {
            config.getBitmapListener().onBitmapLoaded(bitmap);
          }
        };

      } else {
        dynamicTarget = new SimpleTarget() {

          @Override
          public void onResourceReady(Object resource, Transition transition) {
            showBitmap((Bitmap) resource, transition);
          }

          public void showBitmap(final Bitmap bitmap, Transition<? super Bitmap> transition) {
            config.getBitmapListener().onBitmapLoaded(bitmap);
          }
        };
      }
      buildRequest(config, r.asBitmap())
              .apply(options).into(dynamicTarget);

    } else {
      RequestBuilder builder;
      if (config.isGif()) {
        builder = buildRequest(config, r.asGif());
      } else {
        builder = buildRequest(config, r.asDrawable());
      }
      // A non-zero value goes to Glide's thumbnail(float) as a size multiplier, so a smaller
      // preview shows before the full image.
      if (config.getThumbnailSize() != 0) {
        builder.thumbnail(config.getThumbnailSize());
      }
      // The request only starts for an ImageView target. For any other target the builder is
      // configured but into is never called, so nothing loads.
      if (config.getTarget() instanceof ImageView) {
        builder.apply(options).into((ImageView) config.getTarget());
      }
    }
  }

  /**
   * Order matters here. Scale mode, then crop type, then the custom transformation each set
   * Glide's transformation, and a later one replaces an earlier one. The OptionsApplyListener runs
   * last, so it can change anything set before it.
   */
  private void applyOptions(SimpleConfig config, RequestOptions options) {
    applyCacheStrategy(config, options);
    options.placeholder(config.getPlaceholder());
    options.fallback(config.getFallback());
    options.error(config.getError());
    switch (config.getScaleMode()) {
      case FIT_CENTER:
        options.fitCenter();
        break;
      case CENTER_INSIDE:
        options.centerInside();
        break;
      default:
        options.centerCrop();
    }
    // The override applies only when both sides are positive; a size of 200 by 0 leaves the
    // natural size.
    if (config.getOverrideWidth() > 0 && config.getOverrideHeight() > 0) {
      options.override(config.getOverrideWidth(), config.getOverrideHeight());
    }
    applyEncodeFormat(config, options);
    applyDecodeFormat(config, options);
    applyCropType(config, options);
    applyTransform(config, options);
    applyPriority(config, options);
    SimpleConfig.OptionsApplyListener listener = config.getOptionsApplyListener();
    if (listener != null) {
      listener.onApply(options);
    }
  }

  private void applyCacheStrategy(SimpleConfig config, RequestOptions options) {
    // Any strategy without a case gets ALL.
    switch (config.getDiskCacheStrategy()) {
      case NONE:
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        break;
      case RESOURCE:
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        break;
      case DATA:
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
        break;
      case AUTOMATIC:
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        break;
      default:
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    }
  }

  private void applyEncodeFormat(SimpleConfig config, RequestOptions options) {
    options.encodeFormat(config.getEncodeFormat());
  }

  private void applyDecodeFormat(SimpleConfig config, RequestOptions options) {
    switch (config.getDecodeFormat()) {
      case ARGB_8888:
        options.format(DecodeFormat.PREFER_ARGB_8888);
        break;
      // Glide's DecodeFormat has no 4444 entry, so ARGB_4444 is decoded as RGB_565, the same as
      // RGB_565 itself.
      case ARGB_4444:
      case RGB_565:
        options.format(DecodeFormat.PREFER_RGB_565);
        break;
      default:
        options.format(DecodeFormat.DEFAULT);
    }
  }

  private void applyCropType(SimpleConfig config, RequestOptions options) {
    switch (config.getCropType()) {
      case FIT_CENTER:
        options.fitCenter();
        break;
      case CENTER_INSIDE:
        options.centerInside();
        break;
      case CIRCLE_CROP:
        options.circleCrop();
        break;
      default:
        options.centerCrop();
    }
  }

  private void applyTransform(SimpleConfig config, RequestOptions options) {
    if (config.getTransformation() != null) {
      options.transform(config.getTransformation());
    }
  }

  private void applyPriority(SimpleConfig config, RequestOptions options) {
    // Levels 1 to 4 map to LOW through IMMEDIATE; any other value, 0 included, also gets
    // IMMEDIATE.
    switch (config.getPriority()) {
      case 1:
        options.priority(Priority.LOW);
        break;
      case 2:
        options.priority(Priority.NORMAL);
        break;
      case 3:
        options.priority(Priority.HIGH);
        break;
      case 4:
        options.priority(Priority.IMMEDIATE);
        break;
      default:
        options.priority(Priority.IMMEDIATE);
    }
  }


  @Nullable
  private RequestBuilder buildRequest(SimpleConfig config, RequestBuilder builder) {
    if (!TextUtils.isEmpty(config.getUrl())) return builder.load(resolveUrl(config.getUrl()));
    if (!TextUtils.isEmpty(config.getUrlPath())) return builder.load(resolveUrl(config.getUrlPath()));
    if (!TextUtils.isEmpty(config.getUriString())) return builder.load(Uri.parse(config.getUriString()));
    if (config.getResId() > 0) return builder.load(config.getResId());
    if (config.getSourceObject() != null) return builder.load(config.getSourceObject());
    if (!TextUtils.isEmpty(config.getFilePath())) return builder.load(config.getFilePath());
    if (!TextUtils.isEmpty(config.getAssetPath())) return builder.load(config.getAssetPath());
    return builder.load(config.getUrl());
  }

  // Prefixes the configured base URL to addresses that are not absolute http(s) URLs.
  private static String resolveUrl(String url) {
    if (TextUtils.isEmpty(url)) return url;
    // Any address containing "http:" or "https:" anywhere counts as absolute. For example,
    // "img/a.png" becomes baseUrl + "img/a.png", while an unset baseUrl leaves it unchanged.
    boolean onLine = url.contains("http:") || url.contains("https:");
    if (!onLine && !TextUtils.isEmpty(GlobalConfig.baseUrl)) {
      return GlobalConfig.baseUrl + url;
    }
    return url;
  }

  @Override
  public void pauseAll() {
    // The Recursive variant also covers the request managers nested under this one.
    Glide.with(GlobalConfig.appContext).pauseRequestsRecursive();
  }

  @Override
  public void resumeAll() {
    Glide.with(GlobalConfig.appContext).resumeRequestsRecursive();
  }

  @Override
  public <T> void resume(T t) {
    // Chooses the Glide.with overload that matches the caller's type. Anything else, null
    // included, falls back to the application-wide request manager.
    if (t instanceof Activity) {
      Glide.with((Activity) t).resumeRequests();
    } else if (t instanceof FragmentActivity) {
      Glide.with((FragmentActivity) t).resumeRequests();
    } else if (t instanceof Fragment) {
      Glide.with((Fragment) t).resumeRequests();
    } else if (t instanceof androidx.fragment.app.Fragment) {
      Glide.with((androidx.fragment.app.Fragment) t).resumeRequests();
    } else if (t instanceof View) {
      Glide.with((View) t).resumeRequests();
    } else {
      Glide.with(GlobalConfig.appContext).resumeRequests();
    }
  }

  @Override
  public <T> void pause(T t) {
    if (t instanceof Activity) {
      Glide.with((Activity) t).pauseRequests();
    } else if (t instanceof FragmentActivity) {
      Glide.with((FragmentActivity) t).pauseRequests();
    } else if (t instanceof Fragment) {
      Glide.with((Fragment) t).pauseRequests();
    } else if (t instanceof androidx.fragment.app.Fragment) {
      Glide.with((androidx.fragment.app.Fragment) t).pauseRequests();
    } else if (t instanceof View) {
      Glide.with((View) t).pauseRequests();
    } else {
      Glide.with(GlobalConfig.appContext).pauseRequests();
    }
  }

  @Override
  public void clearDiskCache() {
    // Glide requires this call off the main thread, while clearMemory must run on the main thread.
    Glide.get(GlobalConfig.appContext).clearDiskCache();
  }

  @Override
  public void clearView(View view) {
    Glide.with(view.getContext()).clear(view);
  }

  @Override
  public void clearMemory() {
    Glide.get(GlobalConfig.appContext).clearMemory();
  }

  @Override
  public void onTrimMemory(int level) {
    Glide.get(GlobalConfig.appContext).onTrimMemory(level);
  }

  @Override
  public void startDownload(DownloadImageService service) {
    // One new thread per download. DownloadImageService.run blocks until the image is saved, so it
    // stays off the caller's thread.
    new Thread(service).start();
  }

  @Override
  public boolean supportsUrl(String url) {
    // Always false, so this loader reports no URL as supported.
    return false;
  }
}
