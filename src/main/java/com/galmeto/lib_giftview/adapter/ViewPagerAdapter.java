/*
 * Pager adapter over a fixed list of RecyclerView pages supplied by the caller. Instantiating a
 * position attaches that page to the container and returns the view itself as its key; destroying
 * it detaches the view again. The list holds the views, so a page that comes back is the same
 * instance.
 */
package com.galmeto.lib_giftview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a gift list: each page is one grid, shown in the order given.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<RecyclerView> pages;

    public ViewPagerAdapter(List<RecyclerView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the page; it stays in the list for reuse.
        container.removeView((View) object);
    }
}
