package com.evnotra.ynnb.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;

import java.util.List;

/**
 * Fragment pager adapter with page titles, the type UITabPagerIndicator reads its tabs from; the
 * same adapter as FragmentPagerBaseAdapter (fragments and titles matched by position).
 */
public class BaseFragmentPagerAdapter extends FragmentPagerBaseAdapter {

    /**
     * Fragments and titles are passed on unchanged and are matched by position, so both must be in
     * the same order.
     */
    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> allFragments, String[] titles) {
        super(fm, allFragments, titles);
    }
}
