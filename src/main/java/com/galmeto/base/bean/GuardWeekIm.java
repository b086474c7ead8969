package com.galmeto.base.bean;

/**
 * A weekly guard notice. The app reads none of its fields yet.
 */
public class GuardWeekIm {
}
