package com.galmeto.base.bean;

/**
 * A lottery reward notice. The app reads none of its fields yet.
 */
public class TsRewardBean {
}
