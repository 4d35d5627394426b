/*
 * Hosts the required-course screen, where two tab labels and a ViewPager holding a plan page and a
 * record page are kept in step in both directions. Tapping a label moves the pager, and a page
 * change recolours both labels and their cursor bars. When a course opened from the plan list
 * comes back with code 101, the activity tells the plan fragment to reload the whole list or
 * refresh just that course.
 */
package com.evnotra.ynnb.training.obligate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.training.obligate.fragment.ObligatePlanFragment;
import com.evnotra.ynnb.training.obligate.fragment.ObligateRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准化培训-2 -- 必修课
 */

public class ObligateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated once and cached, so a repeat call to setUpUI reuses the same view tree instead of
     * inflating again.
     */
    private View rootView;
    private TextView tvGuideObligatePlan;
    private TextView tvGuideObligateRecord;
    private ViewPager vpStandardObligate;

    /**
     * Bars under the two tab labels. The bar under the selected tab takes the select colour and
     * the other turns white.
     */
    private ImageView ivCursor1;
    private ImageView ivCursor2;
    /**
     * Kept as fields so onActivityResult can reach the plan fragment later. The null checks in
     * initView keep any instance that already exists.
     */
    private ObligatePlanFragment obligatePlanFragment;
    private ObligateRecordFragment obligateRecordFragment;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_standard_obligate, null);
        }
        setContentView(rootView);
        setTitle("必修");
        initView();
    }

    private void initView() {
        ivCursor1 = (ImageView) rootView.findViewById(R.id.iv_cursor1);
        ivCursor2 = (ImageView) rootView.findViewById(R.id.iv_cursor2);
        tvGuideObligatePlan = (TextView) rootView.findViewById(R.id.tv_guide_obligate_plan);
        tvGuideObligateRecord = (TextView) rootView.findViewById(R.id.tv_guide_obligate_record);
        tvGuideObligatePlan.setOnClickListener(this);
        tvGuideObligateRecord.setOnClickListener(this);

        vpStandardObligate = (ViewPager) rootView.findViewById(R.id.vp_standard_obligate);
        // The order of this list fixes the page indices: 0 is the plan page and 1 is the record
        // page. Both onClick and onPageSelected rely on this order.
        List<Fragment> allFragments = new ArrayList<Fragment>();
        if (obligatePlanFragment == null) {
            obligatePlanFragment = new ObligatePlanFragment();
        }
        if (obligateRecordFragment == null) {
            obligateRecordFragment = new ObligateRecordFragment();
        }
        allFragments.add(obligatePlanFragment);
        allFragments.add(obligateRecordFragment);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        vpStandardObligate.setAdapter(fragmentPagerBaseAdapter);
        vpStandardObligate.setOnPageChangeListener(new MyOnPageChangeListener());
        vpStandardObligate.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Each label id maps to a page index set up in initView. The pager's listener then does
        // the recolouring, so a click only needs to move the page.
        switch (v.getId()) {
            case R.id.tv_guide_obligate_plan:
                vpStandardObligate.setCurrentItem(0);
                break;
            case R.id.tv_guide_obligate_record:
                vpStandardObligate.setCurrentItem(1);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {//被选中页面发生改变时

            // Only indices 0 and 1 exist. Each case sets all four views, so no colour from the
            // previously selected tab is left behind.
            switch (arg0) {
                case 0:
                    tvGuideObligatePlan.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tvGuideObligateRecord.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    tvGuideObligatePlan.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tvGuideObligateRecord.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {//当前页面滑动状态改变

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code the plan adapter passes when it opens a course, and it is also
        // the result code expected back. Any other code is ignored.
        if (requestCode == 101) {
            if (resultCode == 101) {
                // Falls back to 0 when the returned intent carries no release id.
                long releaseId = data.getLongExtra("releaseId", 0);
                if (obligatePlanFragment != null) {
                    // With exactly one row in the plan list, the whole list is fetched again.
                    // Otherwise only the course with the returned release id is refreshed, and a
                    // null adapter also takes that single-course path.
                    if (obligatePlanFragment.getAdapter() != null && obligatePlanFragment.getAdapter().getData().size() == 1) {
                        obligatePlanFragment.getObligatePlanData();
                    } else {
                        obligatePlanFragment.refreshSingleSubjectInfo(releaseId);
                    }
                }
            }
        }
    }
}
