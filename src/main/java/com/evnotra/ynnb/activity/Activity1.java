/*
 * Shows a swipeable pager with one TestFragment per entry in titles, joined to a tab indicator,
 * and pops a toast with the index of each page the user lands on. setUpUI first fills the fragment
 * list and builds the adapter, then inflates the layout, and only after setContentView looks up
 * and binds the pager, its listener and the indicator, since those views exist only from then on.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.base.BaseFragmentPagerAdapter;
import com.evnotra.ynnb.ui.standard.UITabPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class Activity1 extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private UITabPagerIndicator tpi;

    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] titles = {"你1好111151你1好111151你1好111151", "他好1111"};

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // One fragment per title keeps the adapter's page list and title array the same length,
        // here two.
        for (int i = 0; i < titles.length; i++) {
            fragmentList.add(new TestFragment());
        }
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        View view = LayoutInflater.from(this).inflate(R.layout.activity1, null);
        setContentView(view);

        vp = (ViewPager) findViewById(R.id.vp);
        tpi = (UITabPagerIndicator) findViewById(R.id.tpi);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(this);
        tpi.setViewPager(vp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Joining with an empty string turns the zero-based index into text, so landing on the
        // second page shows "1".
        showToast(position + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
