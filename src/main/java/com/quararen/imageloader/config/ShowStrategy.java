package com.quararen.imageloader.config;

/**
 * How the image is fitted into its view.
 */
public enum ShowStrategy {
  CENTER_CROP, FIT_CENTER, CENTER_INSIDE, CIRCLE_CROP
}
