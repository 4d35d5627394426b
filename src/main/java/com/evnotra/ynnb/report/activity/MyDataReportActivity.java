/*
 * Shows a report screen with two swipeable areas: a title pager of two fragments with dot
 * indicators, and a data pager of four list fragments with four tab labels and a sliding cursor
 * under them. setUpUI reads the launch extras, stores the nurse id and name in static fields, and
 * then builds the title pager before the data pager. It then selects the starting data page. Tab
 * clicks and swipes both change the data pager's page, and its listener moves the cursor and
 * recolors the tabs. currIndex records the last page so that the next cursor animation starts from
 * where the previous one ended.
 */
package com.evnotra.ynnb.report.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.report.fragment.MyDataReportTitleFragment1;
import com.evnotra.ynnb.report.fragment.MyDataReportTitleFragment2;
import com.evnotra.ynnb.report.fragment.MyFlowerListFragment;
import com.evnotra.ynnb.report.fragment.MyNewPatientListFragment;
import com.evnotra.ynnb.report.fragment.MyPushListFragment;
import com.evnotra.ynnb.report.fragment.MyReadingListFragment;
import com.evnotra.ynnb.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的数据报表Activity
 */
public class MyDataReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every launch of this activity overwrites the values read by anything else. When
     * the extras are missing they default to "" and "我".
     */
    public static String NURSE_ID, nurseName;

    private View view;
    private ViewPager reportViewpager, reportTitleViewpager;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter, fragmentTitlePagerBaseAdapter;
    private TextView tvGuide1, tvGuide2, tvGuide3, tvGuide4;
    private ImageView cursor, ivPoint1, ivPoint2;                                  //游标及标题页指示点
    /**
     * Screen width in pixels, set in initDataViewpager. It must be set before
     * ConferenceOnPageChangeListener is constructed, because that listener computes its tab width
     * once from this value.
     */
    private int screenW;
    /**
     * Serves both as the selected data page and as the start point of the next cursor animation;
     * it is only updated in onPageSelected.
     */
    private int currIndex = 0; //当前数据页编号
    private int currTitleIndex = 0; //当前标题页编号
    private MyPushListFragment myPushListFragment;
    private MyReadingListFragment myReadingListFragment;
    private MyNewPatientListFragment myNewPatientListFragment;
    private MyFlowerListFragment myFlowerListFragment;
    private MyDataReportTitleFragment1 myDataReportTitleFragment1;
    private MyDataReportTitleFragment2 myDataReportTitleFragment2;

    /**
     * Starting data page from the extras, 0 when absent; initViews maps it to a page.
     */
    private int POS;
    private TextView rightRext,titleNameTxt;                  //帮助提示

    @Override
    public void setUpUI(Bundle savedInstanceState) {

        // 加载Activity布局
        view = LayoutInflater.from(this).inflate(R.layout.activity_my_data_report, null);
        // The layout must be set before initViews calls findViewById, or every lookup would return
        // null.
        setContentView(view);
        //隐藏标题栏
        setTitleVisibility(View.GONE);
        //接收传过来的数据
        POS = getBundle().getInt("position", 0);
        NURSE_ID = getBundle().getString("nurseId", "");
        nurseName = getBundle().getString("nurseName","我");
        // 初始化UI
        initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        reportViewpager = (ViewPager) findViewById(R.id.nurse_report_viewpager);
        reportTitleViewpager = (ViewPager) findViewById(R.id.report_title_viewpager);
        tvGuide1 = (TextView) findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) findViewById(R.id.tv_guide2);
        tvGuide3 = (TextView) findViewById(R.id.tv_guide3);
        tvGuide4 = (TextView) findViewById(R.id.tv_guide4);
        cursor = (ImageView) findViewById(R.id.cursor);
        rightRext = (TextView) findViewById(R.id.right_btn);
        titleNameTxt = (TextView) findViewById(R.id.title_nurse_name_txt);
        ivPoint1 = (ImageView) findViewById(R.id.iv_point1);
        ivPoint2 = (ImageView) findViewById(R.id.iv_point2);
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        rightRext.setOnClickListener(this);

        // With no nurseName extra this shows "我的数据报表".
        titleNameTxt.setText(nurseName + "的数据报表");

        // The data pager is built after the title pager. Inside initDataViewpager, screenW is set
        // before the page listener that depends on it is created.
        initTitleViewpager();
        initDataViewpager();
        // Values 0 to 3 select the matching page, and any other value, such as -1 or 5, falls back
        // to page 0. For 1 to 3 the page change goes through ConferenceOnPageChangeListener, which
        // moves the cursor and colors the tab.
        switch (POS) {
            case 0:
                reportViewpager.setCurrentItem(0);
                break;
            case 1:
                reportViewpager.setCurrentItem(1);
                break;
            case 2:
                reportViewpager.setCurrentItem(2);
                break;
            case 3:
                reportViewpager.setCurrentItem(3);
                break;
            default:
                reportViewpager.setCurrentItem(0);
                break;
        }
    }

    /**
     * 初始化数据Viewpager
     */
    private void initDataViewpager() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divided by four in the data listener to get one tab's width, e.g. 1080 px gives 270 px
        // per tab.
        screenW = dm.widthPixels;                                                          // 获取分辨率宽度
        Matrix matrix = new Matrix();
        // A zero translation leaves the identity matrix, so the cursor image starts at the left
        // edge under the first tab.
        matrix.postTranslate(0, 0);
        cursor.setImageMatrix(matrix);                                                    // 设置动画初始位置

        List<Fragment> allFragments = new ArrayList<Fragment>();
        // Each fragment is created only once per activity instance. The touch listener returns
        // false, so it consumes nothing and the ViewPager still handles swipes.
        if (null == myPushListFragment) {
            myPushListFragment = new MyPushListFragment();
            reportViewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        if (null == myReadingListFragment) {
            myReadingListFragment = new MyReadingListFragment();
        }
        if (null == myNewPatientListFragment) {
            myNewPatientListFragment = new MyNewPatientListFragment();
        }
        if (null == myFlowerListFragment) {
            myFlowerListFragment = new MyFlowerListFragment();
        }

        // The add order fixes the page indices 0 to 3, which must match the tv_guide1 to tv_guide4
        // mapping in onClick and the color cases in onPageSelected.
        allFragments.add(myPushListFragment);
        allFragments.add(myReadingListFragment);
        allFragments.add(myNewPatientListFragment);
        allFragments.add(myFlowerListFragment);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);

        reportViewpager.setAdapter(fragmentPagerBaseAdapter);
        // currIndex is 0 on first setup, so this shows the first page before initViews applies
        // POS.
        reportViewpager.setCurrentItem(currIndex);
        // The listener is constructed here, after screenW has been assigned, so its tab width is
        // nonzero.
        reportViewpager.setOnPageChangeListener(new ConferenceOnPageChangeListener());
    }

    /**
     * 初始化Title Viewpager
     */
    private void initTitleViewpager() {
        List<Fragment> allTitleFragments = new ArrayList<Fragment>();
        // Same single-creation and pass-through touch handling as the data pager, for the two
        // title pages.
        if (null == myDataReportTitleFragment1) {
            myDataReportTitleFragment1 = new MyDataReportTitleFragment1();
            reportTitleViewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        if (null == myDataReportTitleFragment2) {
            myDataReportTitleFragment2 = new MyDataReportTitleFragment2();
        }

        allTitleFragments.add(myDataReportTitleFragment1);
        allTitleFragments.add(myDataReportTitleFragment2);
        fragmentTitlePagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allTitleFragments);

        reportTitleViewpager.setAdapter(fragmentTitlePagerBaseAdapter);
        reportTitleViewpager.setCurrentItem(currTitleIndex);
        reportTitleViewpager.setOnPageChangeListener(new ConferenceTitleOnPageChangeListener());
    }

    /**
     * 点击事件
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // Each guide label jumps to its data page index. Because the page change fires
        // onPageSelected, a click updates the cursor and colors the same way a swipe does.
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
            case R.id.right_btn:
                // The help button opens IndexDescriptionActivity through TransitionUtil.
                TransitionUtil.startActivity(this,IndexDescriptionActivity.class);
                break;
        }
    }

    /**
     * viewPager滑动监听 数据
     */
    public class ConferenceOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Width of one tab, fixed when the listener is constructed and rounded down by integer
         * division, e.g. 1081 / 4 = 270.
         */
        private int one = screenW / 4;// 根据屏幕分辨率
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Logs at error level on every scroll callback, so it fires many times per swipe.
            Log.e("正在滑动", "正在滑动");
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("滑动状态改变", "滑动状态改变");
        }

        @Override
        public void onPageSelected(int arg0) {
            // currIndex is read before it is overwritten on the next line, so the animation runs
            // from the old tab to the new one. For example, going from page 1 to 3 with one = 270
            // animates from x 270 to x 810.
            Animation animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);
            currIndex = arg0;
            // The animation does not move the view itself. Fill-after keeps the cursor drawn at
            // its end offset, and that offset equals the next animation's start of currIndex *
            // one.
            animation.setFillAfter(true);
            animation.setDuration(200);
            cursor.startAnimation(animation);

            // The selected tab turns blue and the other three gray. A page index outside 0 to 3
            // would leave the colors unchanged.
            switch (arg0) {
                case 0:
                    tvGuide1.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 1:
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 2:
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 3:
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    break;
            }
        }
    }

    /**
     * viewPager滑动监听 标题
     */
    public class ConferenceTitleOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.e("正在滑动", "正在滑动");
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("滑动状态改变", "滑动状态改变");
        }

        @Override
        public void onPageSelected(int arg0) {
            // The dot for the visible title page gets the solid white circle and the other dot
            // gets the transparent one; any other index changes nothing.
            switch (arg0) {
                case 0:
                    ivPoint1.setBackground(getResources().getDrawable(R.drawable.bg_white_point_circle));
                    ivPoint2.setBackground(getResources().getDrawable(R.drawable.bg_white_transparent_point_circle));
                    break;
                case 1:
                    ivPoint1.setBackground(getResources().getDrawable(R.drawable.bg_white_transparent_point_circle));
                    ivPoint2.setBackground(getResources().getDrawable(R.drawable.bg_white_point_circle));
                    break;
            }
        }
    }

}
