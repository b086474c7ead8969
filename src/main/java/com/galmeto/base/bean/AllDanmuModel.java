package com.galmeto.base.bean;

/**
 * An all-server danmaku notice. The app reads none of its fields yet.
 */
public class AllDanmuModel {
}
