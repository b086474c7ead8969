/*
 * Callbacks for a pager: the first page is ready, a page leaves the screen, or a page is selected.
 */
package com.fenrinor.absroom.weight;

import android.view.View;

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete(View view);

    /**
     * 释放监听
     */
    void onPageRelease(boolean isNext, int position, View view);

    /**
     * 选中监听
     */
    void onPageSelected(int position, boolean isBottom, View view);
}
