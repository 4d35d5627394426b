/*
 * Shows a five-page statistics report whose scope is held in deptId and wardId: the whole
 * hospital, one department or one ward. setUpUI picks the starting scope and title from the cached
 * user's type and lists. When the user has more than one ward or department, it also adds a
 * dropdown popup for choosing one. It then builds the pager and the indicator popup. Popup picks
 * and the back key change the ids and then call initData(null) on the visible page's fragment;
 * other pages reload only when they are selected. Getters turn null ids into empty strings, so an
 * empty id and an unset one are treated alike as nothing selected at that level.
 */
package com.evnotra.ynnb.report.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.adapter.PopupPatientDeptAdapter;
import com.evnotra.ynnb.adapter.PopupPatientWardAdapter;
import com.evnotra.ynnb.report.fragment.HsptAllSurveyFragment;
import com.evnotra.ynnb.report.fragment.HsptCourseFragment;
import com.evnotra.ynnb.report.fragment.HsptFlowerFragment;
import com.evnotra.ynnb.report.fragment.HsptNewPatientFragment;
import com.evnotra.ynnb.report.fragment.HsptReadingRateFragment;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.Department;
import com.evnotra.ynnb.vo.HospitalWard;

import java.util.ArrayList;
import java.util.List;

public class HsptDataReportActivity extends BaseActivity implements View.OnClickListener {
    private String deptId;
    private String deptName;
    /**
     * Name of the department last picked in the department popup, or the user's own department at
     * start; onBackPressed uses it to restore the compound title. It is only set for user type 51
     * with several departments.
     */
    private String currentDeptName;
    private String wardId;
    private String wardName;
    private HsptAllSurveyFragment allSurveyFragment;
    private HsptCourseFragment curriculumFragment;
    private HsptFlowerFragment flowerFragment;
    private HsptNewPatientFragment newPatientFragment;
    private HsptReadingRateFragment readingRateFragment;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private PopupWindow wardPopupWindow;
    private PopupWindow deptPopupWindow;
    private PopupWindow indexPopup;
    private PopupPatientWardAdapter wardsAdapter;
    private PopupPatientDeptAdapter deptAdapter;
    private TextView tvCompoundTitleName;
    private ViewPager reportViewpager;
    private TextView tvGuide1;
    private TextView tvGuide2;
    private TextView tvGuide3;
    private TextView tvGuide4;
    private TextView tvGuide5;
    private ImageView cursor;
    /**
     * Screen width in pixels, filled in initViews. The page listener and the popup offset both
     * divide it, so it must be set before either is used.
     */
    private int screenW;
    /**
     * Last selected page index; the cursor animation starts from this slot.
     */
    private int currIndex = 0;
    private TextView tvPopupTitle;
    private TextView tvPopupContent;
    private View rootView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Kept as the anchor view for showIndexPopup.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_data_report, null);
        setContentView(rootView);
        setRightTextColor(R.color.graya5);
        // The right-hand text gets a tag icon on its left with 5-unit padding, and tapping it
        // opens IndexDescriptionActivity.
        getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        getRightTextView().setCompoundDrawablePadding(BaseUtil.dip2px(this, 5));
        getRightTextView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tagging), null, null, null);
        setRightText("指标说明");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionUtil.startActivity(HsptDataReportActivity.this, IndexDescriptionActivity.class);
            }
        });
        // User type 53 with at least one ward starts filtered to its first ward inside the user's
        // own department. Type 53 with no wards falls through to the last branch and gets the
        // whole-hospital scope.
        if (CacheUtil.getUserInfo().getUserTypeId() == 53 && !BaseUtil.isEmpty(CacheUtil.getUserInfo().getWardList())) {
            setTitle(CacheUtil.getUserInfo().getWardList().get(0).getName() + "数据统计");
            setDeptId(String.valueOf(CacheUtil.getUserInfo().getDept().getId()));
            setWardId(String.valueOf(CacheUtil.getUserInfo().getWardList().get(0).getId()));
            // With more than one ward, the plain title is blanked and the compound title shows the
            // ward name instead; its text and arrow open the ward popup.
            if (CacheUtil.getUserInfo().getWardList().size() > 1) {
                setTitle(" ");
                getCompoundTitleLayout().setVisibility(View.VISIBLE);
                tvCompoundTitleName = getCompoundTitleNameTxt();
                tvCompoundTitleName.setText(CacheUtil.getUserInfo().getWardList().get(0).getName() + "数据统计");
                initWardPopup();
                initPopup(wardPopupWindow);
            }
        } else if (CacheUtil.getUserInfo().getUserTypeId() == 51) {
            setTitle(CacheUtil.getUserInfo().getDept().getName() + "数据统计");
            setDeptId(String.valueOf(CacheUtil.getUserInfo().getDept().getId()));
            setWardId("");
            if (CacheUtil.getUserInfo().getDeptList().size() > 1) {
                setTitle(" ");
                getCompoundTitleLayout().setVisibility(View.VISIBLE);
                tvCompoundTitleName = getCompoundTitleNameTxt();
                tvCompoundTitleName.setText(CacheUtil.getUserInfo().getDept().getName() + "数据统计");
                currentDeptName = CacheUtil.getUserInfo().getDept().getName();
                initDeptPopup();
                initPopup(deptPopupWindow);
            }
        } else {
            // Every other user type starts with both ids empty.
            setTitle("全院数据统计");
            setDeptId("");
            setWardId("");
        }
        initViews();
        // Built last; showIndexPopup relies on the views found here and on rootView from above.
        initIndexPopup();
    }

    private void initViews() {
        reportViewpager = (ViewPager) findViewById(R.id.nurse_report_viewpager);
        tvGuide1 = (TextView) findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) findViewById(R.id.tv_guide2);
        tvGuide3 = (TextView) findViewById(R.id.tv_guide3);
        tvGuide4 = (TextView) findViewById(R.id.tv_guide4);
        tvGuide5 = (TextView) findViewById(R.id.tv_guide5);
        cursor = (ImageView) findViewById(R.id.cursor);

        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        tvGuide5.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Set before the page listener is created at the end of this method, because that listener
        // reads screenW once when it is constructed.
        screenW = dm.widthPixels;

        Matrix matrix = new Matrix();
        // A new matrix translated by zero is the identity, so the cursor starts at the left edge
        // under tab 0.
        matrix.postTranslate(0, 0);
        cursor.setImageMatrix(matrix);
        List<Fragment> allFragments = new ArrayList<Fragment>();
        if (allSurveyFragment == null) {
            allSurveyFragment = new HsptAllSurveyFragment();
            reportViewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the event to the ViewPager itself, so swiping still
                    // works.
                    return false;
                }
            });
        }
        if (curriculumFragment == null) {
            curriculumFragment = new HsptCourseFragment();
        }
        if (flowerFragment == null) {
            flowerFragment = new HsptFlowerFragment();
        }
        if (newPatientFragment == null) {
            newPatientFragment = new HsptNewPatientFragment();
        }
        if (readingRateFragment == null) {
            readingRateFragment = new HsptReadingRateFragment();
        }
        // The order of this list fixes the page indices: 0 survey, 1 reading rate, 2 course, 3 new
        // patient, 4 flower. onClick, onPageSelected and refreshFragmentData all rely on the same
        // numbering.
        allFragments.add(allSurveyFragment);
        allFragments.add(readingRateFragment);
        allFragments.add(curriculumFragment);
        allFragments.add(newPatientFragment);
        allFragments.add(flowerFragment);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);

        reportViewpager.setAdapter(fragmentPagerBaseAdapter);
        // currIndex is still 0 here, so the pager opens on page 0, matching the cursor position.
        reportViewpager.setCurrentItem(currIndex);
        reportViewpager.setOnPageChangeListener(new ConferenceOnPageChangeListener());

        // The back arrow goes through onBackPressed, so it steps the scope up a level just like
        // the back key.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化只有指标名称和信息的对话框
     */
    private void initIndexPopup() {
        // Built only once; later calls do nothing.
        if (indexPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_definition_of_indicator, null);
            tvPopupTitle = (TextView) contentView.findViewById(R.id.tv_popup_title);
            tvPopupContent = (TextView) contentView.findViewById(R.id.tv_popup_content);
            // Full width and content height. Being focusable, with a background set, lets outside
            // taps and the back key dismiss it.
            indexPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indexPopup.setFocusable(true);
            indexPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            indexPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            indexPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            indexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the full window opacity dimmed by showIndexPopup, however the popup
                    // was closed.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            contentView.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexPopup.dismiss();
                }
            });
        }
    }

    /**
     * Fills the shared indicator popup, slides it in at the bottom of rootView and dims the window
     * to 0.2 alpha until it is dismissed. initIndexPopup must have run first, or the text views
     * are null.
     */
    public void showIndexPopup(String title, String content) {
        tvPopupTitle.setText(title);
        tvPopupContent.setText(content);
        indexPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
        indexPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Guide n selects page n-1; onPageSelected then moves the cursor, recolours the tabs and
        // loads the data.
        switch (view.getId()) {
            case R.id.tv_guide1:
                reportViewpager.setCurrentItem(0);
                break;
            case R.id.tv_guide2:
                reportViewpager.setCurrentItem(1);
                break;
            case R.id.tv_guide3:
                reportViewpager.setCurrentItem(2);
                break;
            case R.id.tv_guide4:
                reportViewpager.setCurrentItem(3);
                break;
            case R.id.tv_guide5:
                reportViewpager.setCurrentItem(4);
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back steps the scope up one level before leaving. Type 53 always leaves, and type 51
        // first clears a chosen ward. Other types go from ward to department to whole hospital:
        // with deptId "12" and wardId "7", it takes three presses to finish.
        long userType = CacheUtil.getUserInfo().getUserTypeId();
        if (userType == 53) {
            finish();
        } else if (userType == 51) {
            if (BaseUtil.isEmpty(getWardId())) {
                finish();
            } else {
                // Mirrors setUpUI. tvCompoundTitleName was assigned there under the same condition
                // of more than one department. initDeptPopup does nothing once the popup is built,
                // but initPopup re-attaches the click listeners.
                if (CacheUtil.getUserInfo().getDeptList().size() > 1) {
                    setTitle(" ");
                    getCompoundTitleLayout().setVisibility(View.VISIBLE);
                    tvCompoundTitleName.setText(currentDeptName + "数据统计");
                    initDeptPopup();
                    initPopup(deptPopupWindow);
                } else {
                    setTitle(CacheUtil.getUserInfo().getDept().getName() + "数据统计");
                }
                // The ward is cleared before the refresh, so the visible page reloads at
                // department scope.
                setWardId("");
                refreshFragmentData();
            }
        } else {
            if (BaseUtil.isEmpty(getDeptId())) {
                finish();
            } else {
                // With no ward selected, the department is dropped and the scope becomes the whole
                // hospital. Otherwise only the ward is dropped, and the title uses deptName, which
                // only setDeptName assigns.
                if (BaseUtil.isEmpty(getWardId())) {
                    setTitle("全院数据统计");
                    setDeptId("");
                } else {
                    setTitle(getDeptName() + "数据统计");
                    setWardId("");
                }
                refreshFragmentData();
            }
        }
    }

    public class ConferenceOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Width of one tab slot, fixed when the listener is built; for example, screenW 1080 gives
         * 216 px.
         */
        private int one = screenW / 5;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            Log.e("正在滑动", "正在滑动");
        }

        @Override
        public void onPageSelected(int i) {
            // Slides the cursor from the old slot to the new one: going from page 1 to page 3 with
            // one = 216 moves it from x 216 to x 648. currIndex is read for the start position
            // before it is overwritten, and setFillAfter keeps the cursor at its end position.
            Animation animation = new TranslateAnimation(currIndex * one, one * i, 0, 0);
            currIndex = i;
            animation.setFillAfter(true);
            animation.setDuration(200);
            cursor.startAnimation(animation);
            // Each case reloads the selected page's fragment, colours its tab blue and turns the
            // other four gray.
            switch (i) {
                case 0:
                    allSurveyFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 1:
                    readingRateFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 2:
                    curriculumFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 3:
                    newPatientFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 4:
                    flowerFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            Log.e("滑动状态改变", "滑动状态改变");
        }
    }


    /**
     * Reloads only the visible page after a scope change; the other pages pick up the new ids when
     * onPageSelected reloads them.
     */
    public void refreshFragmentData() {
        switch (reportViewpager.getCurrentItem()) {
            case 0:
                allSurveyFragment.initData(null);
                break;
            case 1:
                readingRateFragment.initData(null);
                break;
            case 2:
                curriculumFragment.initData(null);
                break;
            case 3:
                newPatientFragment.initData(null);
                break;
            case 4:
                flowerFragment.initData(null);
                break;
        }
    }

    public String getDeptId() {
        // Null reads as empty, so the BaseUtil.isEmpty checks in onBackPressed treat an unset id
        // as no selection.
        return deptId == null ? "" : deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getWardId() {
        return wardId == null ? "" : wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    /**
     * Unlike the id setters, the name setters also retitle the plain title bar.
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
        setTitle(deptName + "数据统计");
    }

    public String getWardName() {
        return wardName == null ? "" : wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
        setTitle(wardName + "数据统计");
    }

    /**
     * 初始化病区popup
     */
    private void initWardPopup() {
        // Built once, and only when the cached user has wards; the list shows the cached ward list
        // directly.
        if (wardPopupWindow == null && !BaseUtil.isEmpty(CacheUtil.getUserInfo().getWardList())) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_patient_ward_type, null);
            ListView listView = (ListView) contentView.findViewById(R.id.list_view);
            wardsAdapter = new PopupPatientWardAdapter(this, CacheUtil.getUserInfo().getWardList());
            listView.setAdapter(wardsAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A pick narrows the scope to that ward within the user's own department,
                    // updates the compound title and reloads the visible page.
                    wardPopupWindow.dismiss();
                    tvCompoundTitleName.setText(wardsAdapter.getData().get(i).getName() + "数据统计");
                    setWardId(String.valueOf(wardsAdapter.getData().get(i).getId()));
                    setDeptId(String.valueOf(CacheUtil.getUserInfo().getDept().getId()));
                    refreshFragmentData();
                }
            });
            wardPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wardPopupWindow.setFocusable(true);
            // A semi-transparent dark background; with focus set, it also lets outside taps
            // dismiss the popup.
            wardPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }
    }

    /**
     * 初始化科室popup
     */
    private void initDeptPopup() {
        // Same as the ward popup, reusing its layout but listing the cached departments.
        if (deptPopupWindow == null && !BaseUtil.isEmpty(CacheUtil.getUserInfo().getDeptList())) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_patient_ward_type, null);
            ListView listView = (ListView) contentView.findViewById(R.id.list_view);
            deptAdapter = new PopupPatientDeptAdapter(this, CacheUtil.getUserInfo().getDeptList());
            listView.setAdapter(deptAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    deptPopupWindow.dismiss();
                    tvCompoundTitleName.setText(deptAdapter.getData().get(i).getName() + "数据统计");
                    // Kept for onBackPressed, which rebuilds the title from it once a ward is
                    // cleared.
                    currentDeptName = deptAdapter.getData().get(i).getName();
                    setDeptId(String.valueOf(deptAdapter.getData().get(i).getId()));
                    // Clears any ward, so the scope becomes the whole of the newly picked
                    // department.
                    setWardId("");
                    refreshFragmentData();
                }
            });
            deptPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deptPopupWindow.setFocusable(true);
            deptPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }
    }

    private void initPopup(PopupWindow popupWindow) {
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_patient_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Both the compound title text and its arrow image open the given popup when tapped.
        setCompoundTextImageListener(new View[]{getCompoundTitleNameTxt(), getCompoundImage()}, popupWindow);
    }

    private void setCompoundTextImageListener(View[] views, PopupWindow popupWindow) {
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offsets the dropdown by half of the screen width left after subtracting
                        // BaseUtil.dip2px(this, 220); for example, screenW 1080 and a result of
                        // 660 give x = 210.
                        int x = (screenW - BaseUtil.dip2px(HsptDataReportActivity.this, 220)) / 2;
                        popupWindow.showAsDropDown(getCompoundTitleLayout(), x, 0);
                    }
                });
            }
        }
    }
}
