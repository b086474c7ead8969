package com.quararen.imageloader.config;

/**
 * What a request keeps in the disk cache; GlideLoader maps each onto Glide's strategy of the same name.
 */
public enum DiskCacheStrategy {
  NONE, RESOURCE, DATA, AUTOMATIC, ALL
}
