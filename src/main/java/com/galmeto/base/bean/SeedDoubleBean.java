package com.galmeto.base.bean;

/**
 * A seed double notice. The app reads none of its fields yet.
 */
public class SeedDoubleBean {
}
