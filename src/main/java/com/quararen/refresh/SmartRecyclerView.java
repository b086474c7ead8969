/*
 * Compound view that inflates a layout holding a SmartRefreshLayout, a content FrameLayout and a
 * RecyclerView, and exposes all three. setup attaches the adapter, adds the optional empty view
 * and creates the SmartRefreshHelper. refresh, loadMore and both setData methods only forward to
 * that helper, so setup must be called first; before it the helper is null and they throw
 * NullPointerException.
 */
package com.quararen.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SmartRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;
    private SmartRefreshHelper refreshHelper;
    private FrameLayout contentLayout;
    private SmartRefreshLayout refreshLayout;

    public SmartRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     *  获取到SmartRefreshLayout对象，可以用来设置Header或者Footer
     */
    public SmartRefreshLayout getRefreshLayout(){
        return refreshLayout;
    }

    /**
     * 获取到内容的父容器
     */
    public FrameLayout getContentLayout (){
        return  contentLayout;
    }


    private void initView() {
        // Inflated without attaching, so the views are looked up before the inflated root is added
        // as this view's only child.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_recyclerview, this, false);
        recyclerView = parent.findViewById(R.id.recycler_view);
        contentLayout = parent.findViewById(R.id.flRecyContent);
        refreshLayout = parent.findViewById(R.id.refresh_layout);
        addView(parent);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshHeader(RefreshHeader resId) {
        refreshLayout.setRefreshHeader(resId);
    }

    public void refresh() {
        refreshHelper.refresh();
    }

    public void loadMore() {
        refreshHelper.loadMore();
    }

    public void setData(List data, Boolean hasMore) {
        refreshHelper.setData(data, hasMore);
    }

    /**
     * Unlike the two-argument setData, tells the helper whether the data came from a refresh or a
     * load-more.
     */
    public void setData(List data, Boolean hasMore, boolean isRefresh) {
        refreshHelper.onFetchDataFinish(data, hasMore, isRefresh);
    }

    public void setup(BaseQuickAdapter adapter, IEmptyView emptyView, int pageSize, Boolean enableLoadMore, Boolean enableRefresh, Function1<Integer, Unit> pageChanged) {
        if (emptyView != null) {
            // Index 0 puts the empty view under the other children of contentLayout, which draws
            // later children on top.
            contentLayout.addView(emptyView.getView(), 0);
        }
        recyclerView.setAdapter(adapter);
        // Each setup call creates a new helper and, when given, adds another empty view.
        refreshHelper = new SmartRefreshHelper(adapter, recyclerView, refreshLayout, emptyView, pageSize, enableLoadMore, enableRefresh, pageChanged);
    }


}
