/*
 * A PagerAdapter that makes pages loop without end. When there is more than one real page, it
 * reports ten times the real count and maps each virtual position back to a real page with modulo.
 * After each update it moves the pager off either end without animation. Subclasses supply the
 * real count and create each page. The object returned must be the view added to the container,
 * because destroyItem removes it as a View and isViewFromObject compares by identity.
 */
package com.galmeto.commonroom.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.viewpager.widget.PagerAdapter;

import com.galmeto.commonroom.widget.CarouselViewPager;

public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {

    private static final int PAGE_MULTIPLIER = 10;

    private V viewPager;

    public CarouselPagerAdapter(V viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final int getCount() {
        // The count is held as a long so the multiplied value can be capped at Integer.MAX_VALUE.
        // For example, 5 real pages give 50, while counts of 0 and 1 are returned as they are.
        long count = getRealCount();
        if (count > 1) {
            count = getRealCount() * PAGE_MULTIPLIER;
            if (count > Integer.MAX_VALUE) {
                count = Integer.MAX_VALUE;
            }
        }

        return (int) count;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // With 5 real pages, virtual position 23 maps to real page 3.
        return createRealItem(container, position % getRealCount());
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (getCount() <= 1) {
            return;
        }

        int position = viewPager.getCurrentItem();

        // With 5 real pages and 50 virtual ones, reaching position 0 jumps to 5, which is still
        // real page 0. Reaching 49 jumps to 4, which is still real page 4. The user sees the same
        // page but can keep scrolling in both directions.
        if (position == 0) {
            position = getRealCount();
            viewPager.setCurrentItem(position, false);
        } else if (position == getCount() - 1) {
            position = getRealCount() - 1;
            viewPager.setCurrentItem(position, false);
        }
    }

    @IntRange(from = 0)
    public abstract int getRealCount();

    public abstract Object createRealItem(ViewGroup container, int position);

}
