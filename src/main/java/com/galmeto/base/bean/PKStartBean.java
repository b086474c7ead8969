package com.galmeto.base.bean;

/**
 * A PK start notice. The app reads none of its fields yet.
 */
public class PKStartBean {
}
