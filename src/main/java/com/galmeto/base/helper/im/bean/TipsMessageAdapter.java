/*
 * Lets a message supply tip text; both base message classes here return null.
 */
package com.galmeto.base.helper.im.bean;

public interface TipsMessageAdapter {

    CharSequence getShowTips();
}
