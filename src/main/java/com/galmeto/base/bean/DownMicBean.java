package com.galmeto.base.bean;

/**
 * A seat of the activity room taken down from the mic. The app reads none of its fields yet.
 */
public class DownMicBean {
}
