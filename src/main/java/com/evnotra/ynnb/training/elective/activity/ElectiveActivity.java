/*
 * Hosts the elective-course home as a two-page pager, a plan page and a record page, and keeps the
 * tab labels and cursor bars in step with the current page. The share button opens the course
 * search screen, and the right-hand title text opens BeLearningActivity with request code 103.
 * Results that come back are written straight into the plan fragment's loaded course list. Request
 * 102 sets one course's joinLearnFlag, and request 103 clears the flag for each course id the
 * in-learning screen deleted. The plan adapter is then told to redraw.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.training.elective.fragment.ElectivePlanFragment;
import com.evnotra.ynnb.training.elective.fragment.ElectiveRecordFragment;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准培训-选修首页
 */
public class ElectiveActivity extends BaseActivity implements View.OnClickListener {

    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private ViewPager vpStandardElective;
    private ImageView ivCursor1, ivCursor2;

    private ElectivePlanFragment electivePlanFragment;
    private ElectiveRecordFragment electiveRecordFragment;

    private TextView tvGuideElectivePlan;
    private TextView tvGuideElectiveRecord;

    private View rootView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The view is inflated once and reused if setUpUI runs again on this instance.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_standard_elective, null);
        }

        setContentView(rootView);
        setTitle("选修");

        // Despite the getter's name, this button opens the content search screen.
        getRightShareButton().setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionUtil.startActivity(
                        ElectiveActivity.this, SearchCourseByContentActivity.class);
                }
            }
        );

        setRightTextClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 103 matches the branch in onActivityResult that reads the
                    // comma-joined ids BeLearningActivity returns with result 101.
                    TransitionUtil.startActivityForResult(
                        ElectiveActivity.this,
                        BeLearningActivity.class,
                        103
                    );
                }
            }
        );
        initView();
    }

    private void initView() {
        ivCursor1 = (ImageView) rootView.findViewById(R.id.iv_cursor_1);
        ivCursor2 = (ImageView) rootView.findViewById(R.id.iv_cursor_2);

        tvGuideElectivePlan = (TextView) rootView.findViewById(R.id.tv_guide_elective_plan);
        tvGuideElectiveRecord = (TextView) rootView.findViewById(R.id.tv_guide_elective_record);

        tvGuideElectivePlan.setOnClickListener(this);
        tvGuideElectiveRecord.setOnClickListener(this);

        vpStandardElective = (ViewPager) rootView.findViewById(R.id.vp_standard_elective);

        List<Fragment> allFragments = new ArrayList<>();

        // Fragments restored by the fragment manager are reused and the rest are created only once,
        // so onActivityResult can always reach the plan fragment instance the pager shows.
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null) {
            for (Fragment restored : restoredFragments) {
                // Only the first restored instance of each fragment type is kept.
                if (electivePlanFragment == null && restored instanceof ElectivePlanFragment) {
                    electivePlanFragment = (ElectivePlanFragment) restored;
                } else if (electiveRecordFragment == null && restored instanceof ElectiveRecordFragment) {
                    electiveRecordFragment = (ElectiveRecordFragment) restored;
                }
            }
        }
        if (electivePlanFragment == null) {
            electivePlanFragment = new ElectivePlanFragment();
        }
        if (electiveRecordFragment == null) {
            electiveRecordFragment = new ElectiveRecordFragment();
        }

        // Insertion order fixes the page indexes to 0 for plan and 1 for record, which onClick and
        // onPageSelected rely on.
        allFragments.add(electivePlanFragment);
        allFragments.add(electiveRecordFragment);


        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        vpStandardElective.setAdapter(fragmentPagerBaseAdapter);
        vpStandardElective.setOnPageChangeListener(new MyOnPageChangeListener());
        vpStandardElective.setCurrentItem(0);//初始化显示第一个页面

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a tab label moves the pager, and that triggers onPageSelected to recolour
            // the tabs.
            case R.id.tv_guide_elective_plan:
                vpStandardElective.setCurrentItem(0);
                break;

            case R.id.tv_guide_elective_record:
                vpStandardElective.setCurrentItem(1);
                break;

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab gets the select colour for both its text and cursor bar. The other
            // tab's text gets the unselect colour and its cursor turns white.
            switch (position) {
                case 0:
                    tvGuideElectivePlan.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tvGuideElectiveRecord.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.white));

                    break;
                case 1:
                    tvGuideElectivePlan.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tvGuideElectiveRecord.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The joinLearnFlag extra defaults to 0 when it is absent.
        if (requestCode == 102 && resultCode == 101) {

            //根据返回的releaseId找到相应的课程
            long releaseId = data.getLongExtra("releaseId", 0);
            int joinLearnFlag = data.getIntExtra("joinLearnFlag", 0);

            LogUtils.e("onActivityResult=============releaseId:" + releaseId + ";========joinLearnFlag:" + joinLearnFlag);

            // Nothing happens until the plan fragment has loaded data. Every row whose releaseId
            // matches is updated, and the adapter is notified after each match.
            if (electivePlanFragment != null && !BaseUtil.isEmpty(electivePlanFragment.getAllData())) {
                for (int i = 0; i < electivePlanFragment.getAllData().size(); i++) {
                    if (electivePlanFragment.getAllData().get(i).getReleaseId() == releaseId) {
                        //如果releaseId匹配上,修改数据,并刷新界面
                        electivePlanFragment.getAllData().get(i).setJoinLearnFlag(joinLearnFlag);
                        if (null != electivePlanFragment.getElectivePlanAdapter()) {
                            electivePlanFragment.getElectivePlanAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }

        } else if(requestCode == 103
                && resultCode == 101) { //从在学课程管理页面返回

            //根据返回的releaseId找到相应的课程
            String releaseIds = data.getStringExtra("releaseId");

            // For example, "12,34" becomes the ids "12" and "34".
            String[] idsArray = releaseIds.split(",");

            if (electivePlanFragment != null && !BaseUtil.isEmpty(electivePlanFragment.getAllData())) {
                for (int i = 0; i < electivePlanFragment.getAllData().size(); i++) {
                    if (!BaseUtil.isEmpty(idsArray)) {
                        for (int j = 0; j < idsArray.length; j++) {
                            // Ids are compared as strings, so a row with releaseId 34 matches "34"
                            // and has its joinLearnFlag reset to 0.
                            if (String.valueOf(electivePlanFragment.getAllData().get(i).getReleaseId()).equals(idsArray[j])) {
                                //如果releaseId匹配上,修改数据,并刷新界面
                                electivePlanFragment.getAllData().get(i).setJoinLearnFlag(0);
                            }
                        }
                    }
                    // The adapter is notified once per row, whether or not that row matched.
                    if (null != electivePlanFragment.getElectivePlanAdapter()) {
                        electivePlanFragment.getElectivePlanAdapter().notifyDataSetChanged();
                    }

                }

            }
        }

    }
}
