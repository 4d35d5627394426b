/*
 * Shows this week's ranking as two swipeable pages, each a RankFragment created with a different
 * type argument, under two text tabs and two cursor bars. Tapping a tab moves the ViewPager to its
 * page. Each resulting page change goes through MyOnPageChangeListener, which highlights the
 * chosen tab and cursor and resets the other pair. The tab, cursor and pager fields are shared by
 * initView, onClick and the listener, so initView must run first.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.personal_center.fragment.RankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周排行榜
 */
public class RankingListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_coursePushRank,tv_courseUpRank;
    private View rootView;
    private ViewPager vp_rankList;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private ImageView cursor1,cursor2;
    private RankFragment fragment1,fragment2;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The inflated root is kept in a field and inflated only while still null, so a repeated
        // setup reuses the same view tree.
        if(rootView == null){
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_ranklist, null);
        }
        setContentView(rootView);
        setTitle("本周排行榜");
        initView();
    }
    private void initView() {
        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        tv_courseUpRank= (TextView) findViewById(R.id.tv_courseUpRank);
        tv_courseUpRank.setOnClickListener(this);
        tv_coursePushRank= (TextView) findViewById(R.id.tv_coursePushRank);
        tv_coursePushRank.setOnClickListener(this);
        vp_rankList= (ViewPager) rootView.findViewById(R.id.vp_rankList);
        List<Fragment> allFragments = new ArrayList<Fragment>();
        // Fragments are created once per activity instance; page 0 gets the argument "3" and page
        // 1 gets "1".
        if(fragment1 == null){
            fragment1 = RankFragment.newInstance("3");
        }
        if(fragment2 == null){
            fragment2 = RankFragment.newInstance("1");
        }
        allFragments.add(fragment1);
        allFragments.add(fragment2);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        vp_rankList.setAdapter(fragmentPagerBaseAdapter);
        vp_rankList.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so it is not told of this first
        // selection; tab and cursor colours stay as the layout sets them until the page changes.
        vp_rankList.setOnPageChangeListener(new MyOnPageChangeListener());

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_courseUpRank shows page 0 and tv_coursePushRank shows page 1, which matches the
            // indices handled in onPageSelected.
            case R.id.tv_courseUpRank:
                vp_rankList.setCurrentItem(0);
                break;
            case R.id.tv_coursePushRank:
                vp_rankList.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only indices 0 and 1 occur because the adapter holds two fragments. The chosen side
            // gets the select colour, the other tab gets the unselect colour, and its cursor is
            // painted white.
            switch (position) {
                case 0:
                    tv_courseUpRank.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tv_coursePushRank.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    cursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    tv_courseUpRank.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tv_coursePushRank.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
        }
    }
}
