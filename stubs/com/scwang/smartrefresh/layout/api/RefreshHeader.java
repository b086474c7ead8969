// A small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a refresh header.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshHeader {

    /** The view shown above the content while it is pulled down or refreshing. */
    @NonNull
    View getView();
}
