/*
 * Gives a ViewPager the caller's fragments in list order, with page titles optionally taken from a
 * parallel array at the same positions. The page count always follows the fragment list.
 */
package com.evnotra.ynnb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：碎片适配器
 */

public class FragmentPagerBaseAdapter extends FragmentPagerAdapter {

    private List<Fragment> allFragments = new ArrayList<Fragment>();
    /**
     * Indexed by the same position as allFragments, so it must hold at least as many titles as
     * there are fragments.
     */
    private String[] titles;

    /**
     * Leaves titles null, so this constructor only suits pagers that never ask for page titles.
     */
    public FragmentPagerBaseAdapter(FragmentManager fm, List<Fragment> allFragments) {
        super(fm);
        this.allFragments = allFragments;
    }

    public FragmentPagerBaseAdapter(FragmentManager fm, List<Fragment> allFragments, String[] titles) {
        super(fm);
        this.allFragments = allFragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, and the returned instance is the one it keeps.
        return allFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return allFragments.size();
    }
}
