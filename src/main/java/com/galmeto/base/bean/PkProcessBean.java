package com.galmeto.base.bean;

/**
 * A PK score update. The app reads none of its fields yet.
 */
public class PkProcessBean {
}
