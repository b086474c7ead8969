// A small working replacement for BaseRecyclerViewAdapterHelper 2.x (not served): a load-more footer built in code.
package com.chad.library.adapter.base.loadmore;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

/** One line of text: loading, failed (tap to retry) or no more data. */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        String text;
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                text = "正在加载…";
                break;
            case STATUS_FAIL:
                text = "加载失败，点击重试";
                break;
            case STATUS_END:
                text = "没有更多了";
                break;
            default:
                text = "";
        }
        ((TextView) holder.itemView).setText(text);
    }
}
