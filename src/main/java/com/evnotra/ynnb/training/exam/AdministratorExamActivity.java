/*
 * Shows the administrative exam list as a two-page ViewPager: page 0 holds AdmiNotExamFragment and
 * page 1 holds AdmiFinishExamFragment. Two header labels with cursor images act as the tabs.
 * setUpUI finds the views and then calls initFragment, which builds the adapter. Tapping a label
 * moves the pager. The page listener recolours the labels and swaps the cursors, so the header
 * follows both taps and swipes. The right title text opens HomeExamnationActivity.
 */
package com.evnotra.ynnb.training.exam;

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
import com.evnotra.ynnb.training.exam.fragment.AdmiFinishExamFragment;
import com.evnotra.ynnb.training.exam.fragment.AdmiNotExamFragment;
import com.evnotra.ynnb.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 行政考试列表
 */

public class AdministratorExamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cached so the layout is inflated only when no earlier inflation is held; setUpUI then sets
     * the same view as content.
     */
    private View rootView;

    private TextView tvGuid1;
    private TextView tvGuid2;

    private ImageView cursor1;
    private ImageView cursor2;

    private AdmiNotExamFragment admiNotExamFragment;
    private AdmiFinishExamFragment admiFinishExamFragment;

    private ViewPager fragmentViewpager;
    private FragmentPagerBaseAdapter fragmentPagerAdapter;
    private List<Fragment> listChildFragment=new ArrayList<>();

    /**
     * The page shown first. 0 is the not-taken exam page, and it is only read in initFragment.
     */
    private int outCurrIndex=0;

    @Override
    public void setUpUI(Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_examnation, null);
        }
        setContentView(rootView);

        setTitle("考试");

        tvGuid1= (TextView) findViewById(R.id.tv_guid1);
        tvGuid2= (TextView) findViewById(R.id.tv_guid2);

        tvGuid1.setOnClickListener(this);
        tvGuid2.setOnClickListener(this);

        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);

        fragmentViewpager= (ViewPager) findViewById(R.id.fragment_viewpager);

        // initFragment must run after fragmentViewpager is found, because it sets the adapter on
        // that view.
        initRight();
        initFragment();
    }

    private void initRight(){
        getRightTextView().setText("我的考试");
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionUtil.startActivity(AdministratorExamActivity.this,HomeExamnationActivity.class);
            }
        });
    }

    private void initFragment(){
        if (admiNotExamFragment==null){
            admiNotExamFragment=new AdmiNotExamFragment();
        }
        if(admiFinishExamFragment==null){
            admiFinishExamFragment=new AdmiFinishExamFragment();
        }
        // The add order fixes the page indices: 0 is not taken and 1 is finished. onClick and
        // onPageSelected rely on these indices.
        listChildFragment.add(admiNotExamFragment);
        listChildFragment.add(admiFinishExamFragment);

        fragmentPagerAdapter=new FragmentPagerBaseAdapter(getSupportFragmentManager(),
                listChildFragment);

        fragmentViewpager.setAdapter(fragmentPagerAdapter);

        fragmentViewpager.setCurrentItem(outCurrIndex);

        // Without this listener, swiping would change the page but leave the label colours and
        // cursor on the old tab.
        fragmentViewpager.setOnPageChangeListener(new AdministratorExamActivity.PagerChangeListener());
    }


    @Override
    public void onClick(View v) {
        // Each label maps to the page index set by the order in initFragment. The page listener
        // then updates the header.
        switch (v.getId()){
            case R.id.tv_guid1:
                fragmentViewpager.setCurrentItem(0);
                break;
            case R.id.tv_guid2:
                fragmentViewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * An inner, non-static class so it can reach the activity's label and cursor views.
     */
    public class PagerChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        /**
         * Highlights the selected label in main_bule and shows its cursor, while the other label
         * turns black and its cursor is hidden. Positions other than 0 and 1 leave the header
         * unchanged.
         */
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    tvGuid1.setTextColor(getResources().getColor(R.color.main_bule));
                    tvGuid2.setTextColor(getResources().getColor(R.color.black));
                    cursor1.setVisibility(View.VISIBLE);
                    cursor2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvGuid2.setTextColor(getResources().getColor(R.color.main_bule));
                    tvGuid1.setTextColor(getResources().getColor(R.color.black));
                    cursor2.setVisibility(View.VISIBLE);
                    cursor1.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
