package com.galmeto.base.bean;

/**
 * An anchor show-off notice. The app reads none of its fields yet.
 */
public class XuanxiuAnchorModel {
}
