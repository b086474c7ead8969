package com.galmeto.base.bean;

/**
 * A weekly guard notice.
 */
public class GuardWeekIm {
    public GuardWeek contents;
}
