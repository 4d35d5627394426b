/*
 * Hosts two course lists, by department and by category, in a ViewPager with two tab labels and
 * two underline cursors. initView creates the two child fragments once, hands them to a
 * FragmentPagerBaseAdapter on the child fragment manager, and starts on page 0. Tapping a label
 * moves the pager, and the page listener recolours the labels and cursors to match. Clicks and
 * swipes both change the page through the pager, so both reach the same onPageSelected colouring.
 */
package com.evnotra.ynnb.personal_center.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.education_course.fragment.InnerCourseByDeptFragment;
import com.evnotra.ynnb.education_course.fragment.InnerCourseBySortFragment;
import com.evnotra.ynnb.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyHospitalCourseFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private TextView tvGuide1,tvGuide2;
    private ImageView cursor1,cursor2;
    private ViewPager viewpager;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private InnerCourseByDeptFragment innerCourseByDeptFragment;//按科室
    private InnerCourseBySortFragment innerCourseBySortFragment;//按类别




    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_my_hospital_course, null);
        initView();
        return rootView;
    }

    private void initView() {
        tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);

        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);

        cursor1 = (ImageView) rootView.findViewById(R.id.cursor_1);
        cursor2 = (ImageView) rootView.findViewById(R.id.cursor_2);

        viewpager=(ViewPager) rootView.findViewById(R.id.viewpager);
        // The order in this list fixes the page index: 0 is the department list and 1 is the
        // category list, matching the cases in onClick and onPageSelected.
        List<Fragment> allFragments = new ArrayList<Fragment>();

        // The null checks keep the same child instances if the view is rebuilt while this fragment
        // object survives. The list and adapter are still recreated each time.
        if(innerCourseByDeptFragment == null)
            innerCourseByDeptFragment = new InnerCourseByDeptFragment();//按科室

        if(innerCourseBySortFragment == null)
            innerCourseBySortFragment = new InnerCourseBySortFragment();//按类别

        allFragments.add(innerCourseByDeptFragment);
        allFragments.add(innerCourseBySortFragment);

        // getChildFragmentManager ties the pages to this fragment rather than to the activity.
        fragmentPagerBaseAdapter=new FragmentPagerBaseAdapter(getChildFragmentManager(),allFragments);
        viewpager.setAdapter(fragmentPagerBaseAdapter);
        // The listener is set only after this call, so the starting page gets no onPageSelected.
        // The first label and cursor colours therefore come from the layout.
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guide1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_guide2:
                viewpager.setCurrentItem(1);
                break;

        }
    }


    /**
     * Only page selection is handled. Scroll progress and state changes are ignored, so the
     * colours switch once a page is selected instead of blending while the user drags.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist. The chosen tab gets the highlight colour and the other
            // goes gray; for example, page 1 turns tvGuide2 and cursor2 to the select colour.
            switch (position) {
                case 0:
                    tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tvGuide2.setTextColor(getResources().getColor(R.color.gray3));

                    cursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.graye5));

                    break;

                case 1:
                    tvGuide1.setTextColor(getResources().getColor(R.color.gray3));
                    tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));

                    cursor1.setBackgroundColor(getResources().getColor(R.color.graye5));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));

                    break;


            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
