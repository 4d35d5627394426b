/*
 * Gives a ViewPager the caller's fragments in list order, with tab titles read from a parallel
 * list at the same positions.
 */
package com.evnotra.ynnb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 说明：顶部导航栏适配器
 */

public class FragmentPagerBaseAdapter2 extends FragmentPagerAdapter {
    List<Fragment> allFragments = new ArrayList<Fragment>();
    List<String> titleName = new ArrayList<String>();

    public FragmentPagerBaseAdapter2(FragmentManager fm, List<Fragment> allFragments, List<String> titleName) {
        super(fm);
        this.allFragments = allFragments;
        this.titleName = titleName;
    }

    @Override
    public Fragment getItem(int position) {
        return allFragments.get(position);
    }

    @Override
    public int getCount() {
        return allFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleName needs an entry for every fragment position, or this index lookup throws.
        return titleName.get(position);
    }
}
