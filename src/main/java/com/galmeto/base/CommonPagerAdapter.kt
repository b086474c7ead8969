/*
 * Feeds a ViewPager from a fixed list of fragments, with optional tab titles looked up by the same
 * position index.
 */
package com.galmeto.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CommonPagerAdapter(private val fragmentsList:List<Fragment>, mFm: FragmentManager,titles:List<String>? = null) : FragmentStatePagerAdapter(mFm) {
    var titles:List<String>? = titles
    override fun getCount() = fragmentsList.size
    override fun getItem(position: Int) = fragmentsList[position]

    override fun getPageTitle(position: Int): CharSequence? {
        return if(titles == null){
            super.getPageTitle(position)
        }else{
            titles!![position]
        }
    }

    /**
     * Returning POSITION_NONE makes the ViewPager discard and rebuild every page on each
     * notifyDataSetChanged, so replaced fragments or titles appear.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
}
