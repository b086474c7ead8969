package com.galmeto.lib_giftview.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 动态添加，删除Fragment的适配器。
 */

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    // 数据集合
    private ArrayList<Fragment> fragments;


    private FragmentManager fragmentManager;

    /**
     * The list passed in is kept as it is, not copied. The caller changes it and then calls
     * notifyDataSetChanged.
     */
    public MyFragmentPagerAdapter(FragmentManager fragmentManager,
                                  ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // 获取对应Position的Fragment
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each fragment keeps its own id, so its tag does not depend on its position.
        return fragments.get(position).hashCode();
    }

    /**
     * After the superclass has added the fragment, a second transaction on the same manager is
     * committed for it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass is not called here. The fragment is taken from the object that is
        // passed in, not looked up in the list by position.
        Fragment fragment = (Fragment) object;
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged re-creates all pages
     * after fragments are added or removed.
     */
    @Override
    public int getItemPosition(Object object) {
        // 如果有数据更新通知所有的数据都刷新数据
        return POSITION_NONE;
    }
}
