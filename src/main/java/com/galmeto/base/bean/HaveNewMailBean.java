package com.galmeto.base.bean;

/**
 * A new mail notice (normal_newMail). The app reads none of its fields yet.
 */
public class HaveNewMailBean {
}
