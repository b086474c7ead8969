/*
 * Feeds a list of fragments to a ViewPager through FragmentStatePagerAdapter. It shows each
 * fragment when its page is created and hides it when the page is destroyed.
 */
package com.galmeto.liverroom.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class LiveFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, so getCount follows any later changes the caller makes to this list.
     */
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public LiveFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An index past the end of the list yields null instead of throwing.
        Fragment fragment = null;
        if (fragments.size() > position) {
            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the show go through even after the manager's state has been
        // saved, where commit would throw.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the fragment the pager passes in, so the list need not still hold an entry at that
        // index when a page is destroyed.
        Fragment fragment = (Fragment) object;
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // edits to the list take effect.
        return POSITION_NONE;
    }

}
