/*
 * Collects the source, size, placeholder, caching and display choices of one image load in mutable
 * fields. Each setter writes one field and returns this so calls chain, and the many aliases
 * forward to a single setter. The final call passes this same object to GlobalConfig's loader,
 * which reads the choices back through the getters. Fields that no method here writes keep their
 * declared defaults, or zero and null.
 */
package com.quararen.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.ImageLoadListener;

/**
 * One image request, built step by step after ImageLoader.with(...); into(view) or
 * asBitmap(listener) hands it to the loader.
 */
public class SimpleConfig {

  /**
   * Has the last say over the Glide options of a request.
   */
  public interface OptionsApplyListener {
    void onApply(RequestOptions options);
  }

  /**
   * Taken from ImageLoader.with; for with(View) it is the view's context.
   */
  private final Context context;
  private String url;
  private String urlPath;
  private String uriString;
  /**
   * Stays 0 until loadResource is called. url stays null unless a load alias sets it, and one
   * config can hold both.
   */
  private int resId;
  private String filePath;
  private String assetPath;
  private Object sourceObject;
  private View target;
  private int targetWidth;
  private int targetHeight;
  /**
   * Set together by size, resize or override, and 0 until then.
   */
  private int overrideWidth;
  private int overrideHeight;
  private float thumbnailSize;
  private Transformation<Bitmap> transformation;
  private int placeholder;
  private int error;
  private int fallback;
  /**
   * No method here writes scaleMode, and showStrategy changes only cropType, so the two can
   * differ: showStrategy(CIRCLE_CROP) leaves scaleMode at CENTER_CROP.
   */
  private ShowStrategy scaleMode = ShowStrategy.CENTER_CROP;
  private ShowStrategy cropType = ShowStrategy.CENTER_CROP;
  private int priority;
  private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
  /**
   * Every request starts with full ARGB_8888 decoding and PNG encoding.
   */
  private Bitmap.Config decodeFormat = Bitmap.Config.ARGB_8888;
  private Bitmap.CompressFormat encodeFormat = Bitmap.CompressFormat.PNG;
  /**
   * Set only by asBitmap and its aliases and never reset, so a config sent through asBitmap keeps
   * reporting isAsBitmap as true.
   */
  private boolean asBitmap;
  private boolean gif;
  private ImageLoadListener bitmapListener;
  private OptionsApplyListener optionsApplyListener;
  private Animation animation;

  public SimpleConfig(Context context) {
    this.context = context;
  }

  /**
   * Each setter overwrites the previous value, so the last call in a chain wins: load(a).url(b)
   * requests b.
   */
  public SimpleConfig load(String url) {
    this.url = url;
    return this;
  }

  public SimpleConfig url(String url) {
    return load(url);
  }

  public SimpleConfig loadUrl(String url) {
    return load(url);
  }

  public SimpleConfig loadResource(int resId) {
    this.resId = resId;
    return this;
  }

  /**
   * defaultPlaceHolder, onLoadingResource and thum all route here and share this one field.
   */
  public SimpleConfig placeholder(int resId) {
    this.placeholder = resId;
    return this;
  }

  public SimpleConfig defaultPlaceHolder(int resId) {
    return placeholder(resId);
  }

  public SimpleConfig onLoadingResource(int resId) {
    return placeholder(resId);
  }

  public SimpleConfig thum(int resId) {
    return placeholder(resId);
  }

  /**
   * onFailResource routes here. The error image is kept apart from the placeholder and read back
   * through getError.
   */
  public SimpleConfig error(int resId) {
    this.error = resId;
    return this;
  }

  public SimpleConfig onFailResource(int resId) {
    return error(resId);
  }

  public SimpleConfig transform(Transformation<Bitmap> transformation) {
    this.transformation = transformation;
    return this;
  }

  public SimpleConfig showStrategy(ShowStrategy strategy) {
    this.cropType = strategy;
    return this;
  }

  public SimpleConfig thumbnail(float sizeMultiplier) {
    this.thumbnailSize = sizeMultiplier;
    return this;
  }

  /**
   * Width and height are stored without any check.
   */
  public SimpleConfig size(int width, int height) {
    this.overrideWidth = width;
    this.overrideHeight = height;
    return this;
  }

  public SimpleConfig resize(int width, int height) {
    return size(width, height);
  }

  public SimpleConfig override(int width, int height) {
    return size(width, height);
  }

  public SimpleConfig diskCacheStrategy(DiskCacheStrategy strategy) {
    this.diskCacheStrategy = strategy;
    return this;
  }

  /**
   * Played on the target view when into starts the load.
   */
  public SimpleConfig animate(Animation animation) {
    this.animation = animation;
    return this;
  }

  public SimpleConfig animation(Animation animation) {
    return animate(animation);
  }

  /**
   * The target is stored before load so the loader can read it through getTarget. The animation
   * starts only after the load has been handed over, and a null view skips it.
   */
  public void into(View view) {
    this.target = view;
    GlobalConfig.getLoader().load(this);
    if (animation != null && view != null) {
      view.startAnimation(animation);
    }
  }

  /**
   * Loads the image as a bitmap and hands it to the listener instead of a view.
   */
  public void asBitmap(ImageLoadListener listener) {
    // Both fields are set before load so the loader finds the bitmap mode and listener on this
    // same object; the target keeps any earlier value.
    this.asBitmap = true;
    this.bitmapListener = listener;
    GlobalConfig.getLoader().load(this);
  }

  public void intoBitmap(ImageLoadListener listener) {
    asBitmap(listener);
  }

  /**
   * Starts a bitmap load at once, just as asBitmap does, rather than only attaching a listener.
   */
  public void listener(ImageLoadListener listener) {
    asBitmap(listener);
  }

  public Context getContext() {
    return context;
  }

  public String getUrl() {
    return url;
  }

  public String getUrlPath() {
    return urlPath;
  }

  public String getUriString() {
    return uriString;
  }

  public int getResId() {
    return resId;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getAssetPath() {
    return assetPath;
  }

  public Object getSourceObject() {
    return sourceObject;
  }

  /**
   * Stays null until into runs.
   */
  public View getTarget() {
    return target;
  }

  public int getTargetWidth() {
    return targetWidth;
  }

  public int getTargetHeight() {
    return targetHeight;
  }

  public int getOverrideWidth() {
    return overrideWidth;
  }

  public int getOverrideHeight() {
    return overrideHeight;
  }

  public float getThumbnailSize() {
    return thumbnailSize;
  }

  public Transformation<Bitmap> getTransformation() {
    return transformation;
  }

  public int getPlaceholder() {
    return placeholder;
  }

  public int getError() {
    return error;
  }

  public int getFallback() {
    return fallback;
  }

  public ShowStrategy getScaleMode() {
    return scaleMode;
  }

  public ShowStrategy getCropType() {
    return cropType;
  }

  public int getPriority() {
    return priority;
  }

  public DiskCacheStrategy getDiskCacheStrategy() {
    return diskCacheStrategy;
  }

  public Bitmap.Config getDecodeFormat() {
    return decodeFormat;
  }

  public Bitmap.CompressFormat getEncodeFormat() {
    return encodeFormat;
  }

  public boolean isAsBitmap() {
    return asBitmap;
  }

  public boolean isGif() {
    return gif;
  }

  public ImageLoadListener getBitmapListener() {
    return bitmapListener;
  }

  public OptionsApplyListener getOptionsApplyListener() {
    return optionsApplyListener;
  }
}
