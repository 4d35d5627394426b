/*
 * Shows a tabbed list of course categories loaded from the server. setUpUI inflates the layout,
 * sets up the title bar with a right icon that toggles the search panel, and then calls
 * getMainData. When the response succeeds, the server categories are wrapped with one made-up
 * entry at each end. A clickable tab is built in the horizontal strip for every entry, and one
 * fragment per entry is handed to the pager. Tab clicks move the pager, and page changes click the
 * matching tab, so the strip and the pager stay in step in both directions.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.fragment.HomeCourseBaseFragment;
import com.evnotra.ynnb.fragment.HomeCourseFragment1;
import com.evnotra.ynnb.fragment.HomeCourseFragment2;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceClass;
import com.evnotra.ynnb.vo.GuidanceClassMainViewVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCourseActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private LinearLayout llHomeOutPatientGuide;
    private FrameLayout flSearch;
    private ViewPager vpCourseSort;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private int currIndex = 0;
    /**
     * Endpoint for the main course view; getMainData posts to it.
     */
    private String GET_COURSE_MAIN_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/view/main";
    private int screenW;
    /**
     * Holds the parsed main-view response; stays null until getMainData succeeds.
     */
    private GuidanceClassMainViewVO mainViewVO;

    @Override
    public void setUpUI(Bundle savedInstanceState) {

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_course, null);

        setContentView(rootView);

        llHomeOutPatientGuide = (LinearLayout) findViewById(R.id.ll_home_out_patient_guide);
        flSearch = (FrameLayout) findViewById(R.id.fl_search);

        vpCourseSort = (ViewPager) findViewById(R.id.vp_course_sort);

        setBackViewGone();
        setTitle("宣教课程");

        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.search_video_right_icon);
        // Any visibility other than GONE, including INVISIBLE, counts as shown, so the next click
        // hides the search frame.
        setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flSearch.getVisibility() == View.GONE) {
                    flSearch.setVisibility(View.VISIBLE);
                } else {
                    flSearch.setVisibility(View.GONE);
                }
            }
        });

        // The strip and the pager stay empty until this request's callback fills them.
        getMainData();
    }

    /**
     * Installed only in getMainData, after the adapter is set, so it never runs against a pager
     * without pages.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int pageIndex) {

            // Clicking the tab at the new index recolors the strip, and that tab's handler asks
            // for the same page again. Index lookup works because the strip children and the pages
            // are built from the same list in the same order.
            llHomeOutPatientGuide.getChildAt(pageIndex).performClick();

            HomeCourseBaseFragment item = (HomeCourseBaseFragment) fragmentPagerBaseAdapter.getItem(currIndex);



        }


    }

    /**
     * Maps four fixed view ids to pages 0 through 3 and ignores any other id; the tabs built in
     * getMainData use their own listeners instead.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_guid1:

                vpCourseSort.setCurrentItem(0);

                break;
            case R.id.tv_guid2:

                vpCourseSort.setCurrentItem(1);

                break;
            case R.id.tv_guid3:

                vpCourseSort.setCurrentItem(2);

                break;
            case R.id.tv_guid4:

                vpCourseSort.setCurrentItem(3);

                break;
        }
    }


    /**
     * Requests the category list, then builds the tab strip and the pager pages from it; both are
     * built only on a successful result.
     */
    private void getMainData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // Paging values are sent as strings: page 0 with a size of 4.
        params.put("pageNum", String.valueOf(0));
        params.put("pageSize", String.valueOf(4));
        HttpUtil.sendPostRequest(this, GET_COURSE_MAIN_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // On failure only the dialog is dismissed, so the screen stays without tabs or
                // pages and shows no message.
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    mainViewVO = result.toObject(GuidanceClassMainViewVO.class);
                    // Final order is the leading made-up entry, then the server categories, then
                    // the trailing made-up entry; with three server categories this gives five
                    // entries, five tabs and five pages.
                    List<GuidanceClass> totalGuidenceClasses = new ArrayList<>();
                    List<GuidanceClass> onlineGuidanceClasses = mainViewVO.getCategoryClassList();
                    GuidanceClass classStart = new GuidanceClass();
                    // Both made-up entries carry id 0.
                    classStart.setId(0l);
                    classStart.setName("视频宣教");

                    totalGuidenceClasses.add(classStart);
                    totalGuidenceClasses.addAll(onlineGuidanceClasses);

                    GuidanceClass classEnd = new GuidanceClass();
                    classEnd.setId(0l);
                    classEnd.setName("我的医院");
                    totalGuidenceClasses.add(classEnd);

                    // Remembers the leading entry's tab so it can be marked selected once the
                    // whole strip exists.
                    LinearLayout llStart = null;
                    for (GuidanceClass clazz : totalGuidenceClasses) {
                        LinearLayout linearLayout = new LinearLayout(HomeCourseActivity.this);
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(HomeCourseActivity.this, 40));//linearlayout的布局参数

                        linearLayout.setLayoutParams(lp1);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(HomeCourseActivity.this, 40));//筛选条件，TextView布局参数
                        linearLayout.setLayoutParams(lp2);
                        TextView tv = new TextView(HomeCourseActivity.this);
                        int padding = BaseUtil.dip2px(HomeCourseActivity.this, 10);
                        tv.setPadding(padding, 0, padding, 0);
                        tv.setLayoutParams(lp2);
                        tv.setText(clazz.getName());
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                        tv.setTextSize(16);//设置字体大小,sp为单位
                        // The tag lets the click handlers find the label inside each tab wrapper.
                        tv.setTag("TEXT");
                        linearLayout.addView(tv);

                        // Matched by name, so a server category with the same name would replace
                        // the tab kept here with a later one.
                        if (clazz.getName().equals("视频宣教")) {
                            llStart = linearLayout;
                        }

                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Resets every label to the unselected color, moves the pager to
                                // the index whose label text equals the clicked one, then colors
                                // the clicked label as selected. If two tabs share a text, the
                                // pager ends on the later one.
                                TextView tv = (TextView) ((LinearLayout) view).findViewWithTag("TEXT");
                                for (int i = 0; i < llHomeOutPatientGuide.getChildCount(); i++) {
                                    TextView tvSon = (TextView) ((LinearLayout) llHomeOutPatientGuide.getChildAt(i)).findViewWithTag("TEXT");
                                    tvSon.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));

                                    if (tv.getText().equals(tvSon.getText())) {
                                        vpCourseSort.setCurrentItem(i);
                                    }
                                }

                                tv.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));

                            }
                        });
                        llHomeOutPatientGuide.addView(linearLayout);
                    }

                    if (llStart != null) {
                        // Used here to color the leading tab as selected; the adapter is not
                        // attached yet, and the setCurrentItem(0) below selects the first page.
                        llStart.performClick();
                    }

                    List<Fragment> allFragments = new ArrayList<Fragment>();
                    // Index 0 gets the first fragment type. Every other index gets the second type
                    // with that entry's id, including the trailing made-up entry, which passes 0.
                    for (int i = 0; i < totalGuidenceClasses.size(); i++) {
                        if (i == 0) {

                            HomeCourseFragment1 fragmentType1 = new HomeCourseFragment1(getLayoutInflater().inflate(R.layout.fragment_home_course_1, null));

                            allFragments.add(fragmentType1);
                        } else {
                            HomeCourseFragment2 fragmentType2 = new HomeCourseFragment2(getLayoutInflater().inflate(R.layout.fragment_home_course_2, null), totalGuidenceClasses.get(i).getId());
                            allFragments.add(fragmentType2);
                        }
                    }

                    fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
                    vpCourseSort.setAdapter(fragmentPagerBaseAdapter);
                    vpCourseSort.setCurrentItem(0);
                    // Attached after setCurrentItem(0), so that first selection does not pass
                    // through onPageSelected.
                    vpCourseSort.setOnPageChangeListener(new MyOnPageChangeListener());

                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    public GuidanceClassMainViewVO getMainViewVO() {
        return mainViewVO;
    }

    public void setMainViewVO(GuidanceClassMainViewVO mainViewVO) {
        this.mainViewVO = mainViewVO;
    }
}
