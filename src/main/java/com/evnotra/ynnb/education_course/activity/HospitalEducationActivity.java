/*
 * Shows two swipeable pages of in-hospital education courses, by department and by sort, under two
 * tab labels that each have an underline cursor. setUpUI inflates the layout, sets the title and a
 * search icon, and then calls initView. Both click handlers read viewpager, so initView must run
 * before any click. Tapping a label only moves the pager, and the page-change listener then
 * recolours the labels and cursors, so the highlight follows the pager rather than the tap.
 */
package com.evnotra.ynnb.education_course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.education_course.fragment.InnerCourseByDeptFragment;
import com.evnotra.ynnb.education_course.fragment.InnerCourseBySortFragment;
import com.evnotra.ynnb.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

public class HospitalEducationActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private TextView tvGuide1,tvGuide2;
	private ViewPager viewpager;
	//滚动条
	private ImageView cursor1,cursor2;
	private InnerCourseByDeptFragment innerCourseByDeptFragment;
	private InnerCourseBySortFragment innerCourseBySortFragment;
	private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Inflated with no parent and kept in rootView so that initView can look up the child
		// views through it.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_hospital_education, null);
		setContentView(rootView);
		setTitle("本院宣教");
		getRightImageView().setImageResource(R.drawable.search_inner_course);
		getRightImageView().setVisibility(View.VISIBLE);
		setRightImageViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The page index is shifted by one: the by-department page (0) sends accordType 1
				// and the by-sort page (1) sends 2. viewpager is read when the icon is clicked, so
				// the value matches the page on screen.
				bundle.putInt("accordType", viewpager.getCurrentItem()+1);//BYDEPTID BYSORTID
				TransitionUtil.startActivity(HospitalEducationActivity.this, SearchCoursePageActivity.class, bundle);
			}
		});
		initView();
	}

	private void initView() {
		tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
		tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);
		tvGuide1.setOnClickListener(this);
		tvGuide2.setOnClickListener(this);
		cursor1 = (ImageView) rootView.findViewById(R.id.cursor1);
		cursor2 = (ImageView) rootView.findViewById(R.id.cursor2);
		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
		List<Fragment> fragmentsList = new ArrayList<>();
		// Each fragment is created only while its field is null, so repeated calls reuse the same
		// instances. The list order makes page 0 the by-department page and page 1 the by-sort
		// page, and onClick, onPageSelected and accordType all depend on that order.
		if (innerCourseByDeptFragment == null) {
			innerCourseByDeptFragment = new InnerCourseByDeptFragment();
		}
		if (innerCourseBySortFragment == null) {
			innerCourseBySortFragment = new InnerCourseBySortFragment();
		}
		fragmentsList.add(innerCourseByDeptFragment);
		fragmentsList.add(innerCourseBySortFragment);
		fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), fragmentsList);
		viewpager.setAdapter(fragmentPagerBaseAdapter);
		viewpager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so that first selection does not pass
		// through onPageSelected.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		// Only the page changes here; the colours are updated afterwards in onPageSelected. Views
		// with any other id are ignored.
		switch (v.getId()) {
			case R.id.tv_guide1:
				viewpager.setCurrentItem(0);
				break;
			case R.id.tv_guide2:
				viewpager.setCurrentItem(1);
				break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The active tab gets home_patient_selectcolor for its text and cursor, and the other
			// tab gets gray3 text and a white cursor. Any position other than 0 or 1 leaves the
			// colours unchanged.
			switch (position) {
				case 0:
					tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
					tvGuide2.setTextColor(getResources().getColor(R.color.gray3));
					cursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
					cursor2.setBackgroundColor(getResources().getColor(R.color.white));
					break;
				case 1:
					tvGuide1.setTextColor(getResources().getColor(R.color.gray3));
					tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
					cursor1.setBackgroundColor(getResources().getColor(R.color.white));
					cursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
