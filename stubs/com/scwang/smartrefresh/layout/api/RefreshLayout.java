// A small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the refresh layout's API.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends a running refresh; success tells whether the data came. */
    RefreshLayout finishRefresh(boolean success);

    /** Starts a refresh as if pulled; false when refresh is off or one is already running. */
    boolean autoRefresh();
}
