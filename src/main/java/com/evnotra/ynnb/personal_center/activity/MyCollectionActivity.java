/*
 * Shows the user's saved courses on three swipeable pages and lets them delete saved entries from
 * whichever page is visible. The toolbar's right-hand text toggles edit mode, which reveals a
 * bottom bar holding a select-all button and a delete button. Both buttons act on the current page
 * through currFragment. The select-all button's own label doubles as the selection state: it
 * decides whether a tap checks or clears every row, and which deleteType the delete request
 * carries. After a successful delete the screen leaves edit mode and sends a local broadcast so
 * the matching list reloads, and changing pages drops the previous page out of edit mode and
 * resets the bar.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.personal_center.fragment.EducationCourseLibraryFragment;
import com.evnotra.ynnb.personal_center.fragment.HospitalEducationFragment;
import com.evnotra.ynnb.personal_center.fragment.MyCollectBaseFragment;
import com.evnotra.ynnb.personal_center.fragment.TrainCourseLibraryFragment;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the bottom-bar buttons and tab titles itself through onClick, while the toolbar's right
 * text and the pager each get their own listener.
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint for deleting saved courses; onClick posts nurseId, collectClassTypes, ids and
     * deleteType to it.
     */
    private String DELETE_COLLECT_COURSE_URL = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/write/myCollectClass/delete/byIds";

    private View rootView;
    private ImageView ivCursor1,ivCursor2,ivCursor3;
    private ViewPager vpCollectSort;
    private TextView btnCheck, tvDelete,tvGuideHospitalEducation,tvGuideEducationCourseLibrary,tvGuideTrainCourseLibrary;
    private LinearLayout llBottom;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private HospitalEducationFragment hospitalEducationFragment;
    private EducationCourseLibraryFragment educationCourseLibraryFragment;
    private TrainCourseLibraryFragment trainCourseLibraryFragment;

    /**
     * Page that the edit, select-all and delete actions apply to; assigned the first page in
     * initView and replaced on every page change in onPageSelected.
     */
    private MyCollectBaseFragment currFragment;
    /**
     * Unchecked icon, loaded once in initView, reused whenever the select-all button is reset to
     * its "  全选" label; onClick and the delete callback build their own drawables instead.
     */
    private Drawable left;

    /**
     * Index of the page shown before the latest change, so onPageSelected knows which page to take
     * out of edit mode; starts at 0 to match the first page shown.
     */
    private int lastPageIndex = 0;

    /**
     * Server category codes of the page the last delete was sent from; set in onClick and read
     * again in the success callback to pick the reload broadcast.
     */
    private String collectClassType = "";
    /**
     * Used only to send the reload broadcasts after a delete, so they stay inside this app
     * process.
     */
    private LocalBroadcastManager manager;

    /**
     * Exposes the select-all button to code outside this activity; its label is the selection
     * state that onClick reads.
     */
    public TextView getBtnCheck() {
        return btnCheck;
    }

    /**
     * rootView must be set before initView, because every child view is looked up through it. The
     * toolbar starts at "编辑" (Edit), the label the right-text listener tests to decide that edit
     * mode is off.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_my_collecttion, null);
        setContentView(rootView);
        manager=LocalBroadcastManager.getInstance(MyCollectionActivity.this);
        setTitle("我的收藏");
        setRightText("编辑");
        initView();
    }

    /**
     * Binds views, wires listeners and creates the pages in a fixed order: 0 hospital education, 1
     * education course library, 2 training course library. The tab handlers in onClick and the
     * switch in onPageSelected both rely on that order.
     */
    private void initView() {
        ivCursor1 = (ImageView) rootView.findViewById(R.id.iv_cursor_1);
        ivCursor2 = (ImageView) rootView.findViewById(R.id.iv_cursor_2);
        ivCursor3 = (ImageView) rootView.findViewById(R.id.iv_cursor_3);
        vpCollectSort = (ViewPager) rootView.findViewById(R.id.vp_collect_sort);
        tvGuideHospitalEducation = (TextView) rootView.findViewById(R.id.tv_guide_hospital_education);
        tvGuideEducationCourseLibrary = (TextView) rootView.findViewById(R.id.tv_guide_education_course_library);
        tvGuideTrainCourseLibrary = (TextView) rootView.findViewById(R.id.tv_guide_train_course_library);
        llBottom= (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        btnCheck = (TextView) rootView.findViewById(R.id.btn_check);
        tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
        btnCheck.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvGuideHospitalEducation.setOnClickListener(this);
        tvGuideEducationCourseLibrary.setOnClickListener(this);
        tvGuideTrainCourseLibrary.setOnClickListener(this);
        // Kept in the field left so later resets of the select-all button can reuse the unchecked
        // look without reloading it.
        left = getResources().getDrawable(R.drawable.circle_check_icon1);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        // Toggles edit mode using the current right-hand label as the state. "编辑" means edit mode
        // is off, so a tap switches the label to "完成" (Done) and shows the bottom bar. Any other
        // label turns edit mode off.
        setRightTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is logged as a click on a fixed page id before the toggle, whether it
                // enters or leaves edit mode.
                Map<String, String> params = new HashMap<>();
                params.put("browse_in_page_id", "30603");
                params.put("browse_in_page_type", "click");
                AliyunLogUtil.sendBrowseActionLog(MyCollectionActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                if (getRightText().equals("编辑")) {
                    setRightText("完成");
                    llBottom.setVisibility(View.VISIBLE);
                    // The fragment's edit flag is set before its rows are touched. The adapter may
                    // not exist yet, so switching every row into edit mode is skipped when
                    // getAdapter returns null.
                    currFragment.setInEdit(true);

                   if (currFragment instanceof HospitalEducationFragment){
                       if (((HospitalEducationFragment)currFragment).getAdapter() != null){
                           ((HospitalEducationFragment)currFragment).getAdapter().changeAllEditStatus(true);
                       }
                   }else if (currFragment instanceof EducationCourseLibraryFragment){
                       if (((EducationCourseLibraryFragment)currFragment).getAdapter() != null){
                           ((EducationCourseLibraryFragment)currFragment).getAdapter().changeAllEditStatus(true);
                       }
                   }else if (currFragment instanceof TrainCourseLibraryFragment){
                      if (((TrainCourseLibraryFragment)currFragment).getAdapter() != null){
                          ((TrainCourseLibraryFragment)currFragment).getAdapter().changeAllEditStatus(true);
                      }
                   }
                } else {
                    // Leaving edit mode also resets the select-all button to "  全选" with the
                    // unchecked icon, so the next edit session starts on select-all rather than
                    // deselect-all.
                    setRightText("编辑");
                    currFragment.setInEdit(false);
                    btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    btnCheck.setText("  全选");
                    llBottom.setVisibility(View.GONE);

                    if (currFragment instanceof HospitalEducationFragment){
                        if (((HospitalEducationFragment)currFragment).getAdapter() != null){
                            ((HospitalEducationFragment)currFragment).getAdapter().changeAllEditStatus(false);
                        }
                    }else if (currFragment instanceof EducationCourseLibraryFragment){
                        if (((EducationCourseLibraryFragment)currFragment).getAdapter() != null){
                            ((EducationCourseLibraryFragment)currFragment).getAdapter().changeAllEditStatus(false);
                        }
                    }else if (currFragment instanceof TrainCourseLibraryFragment){
                        if (((TrainCourseLibraryFragment)currFragment).getAdapter() != null){
                            ((TrainCourseLibraryFragment)currFragment).getAdapter().changeAllEditStatus(false);
                        }
                    }
                }
            }
        });

        // Each page is created only while its field is still null. currFragment is assigned only
        // together with the first page, so with fresh fields it points at page 0, matching
        // setCurrentItem(0) below.
        List<Fragment> allFragments = new ArrayList<>();
        if (hospitalEducationFragment == null) {
            hospitalEducationFragment = new HospitalEducationFragment();
            currFragment = hospitalEducationFragment;
        }
        if (educationCourseLibraryFragment == null) {
            educationCourseLibraryFragment = new EducationCourseLibraryFragment();
        }
        if (trainCourseLibraryFragment == null){
            trainCourseLibraryFragment = new TrainCourseLibraryFragment();
        }
        allFragments.add(hospitalEducationFragment);
        allFragments.add(educationCourseLibraryFragment);
        allFragments.add(trainCourseLibraryFragment);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        vpCollectSort.setAdapter(fragmentPagerBaseAdapter);
        // The listener is attached after this call, so selecting page 0 here never reaches
        // onPageSelected; lastPageIndex and currFragment already start on this page.
        vpCollectSort.setCurrentItem(0);
        vpCollectSort.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Filled in only by the delete branch.
        String deleteType = "";
        switch (v.getId()) {
            case R.id.btn_check:
                // Both bar actions go through the current page's adapter, so the tap is ignored
                // while that adapter has not been created.
                if (isCurrAdapterMissing()) {
                    break;
                }
                // The trimmed label picks the action. "全选" (select all) checks every row and flips
                // the label to "  全反选" with the checked icon, while "全反选" clears every row and
                // restores "  全选". The stored labels carry leading spaces, which is why trim is
                // applied before comparing.
                if (currFragment instanceof HospitalEducationFragment){
                    if (btnCheck.getText().toString().trim().equals("全选")) {
                        ((HospitalEducationFragment)currFragment).getAdapter().changeAllCheckStatus(true);
                        // This local left shadows the field and holds the checked icon, so the
                        // field keeps its unchecked one.
                        Drawable left = getResources().getDrawable(R.drawable.circle_check_icon2);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                        btnCheck.setText("  全反选");
                    } else if (btnCheck.getText().toString().trim().equals("全反选")) {
                        ((HospitalEducationFragment)currFragment).getAdapter().changeAllCheckStatus(false);
                        Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                        btnCheck.setText("  全选");
                    }
                }else if (currFragment instanceof EducationCourseLibraryFragment){
                    if (btnCheck.getText().toString().trim().equals("全选")) {
                        ((EducationCourseLibraryFragment)currFragment).getAdapter().changeAllCheckStatus(true);
                        Drawable left = getResources().getDrawable(R.drawable.circle_check_icon2);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                        btnCheck.setText("  全反选");
                    } else if (btnCheck.getText().toString().trim().equals("全反选")) {
                        ((EducationCourseLibraryFragment)currFragment).getAdapter().changeAllCheckStatus(false);
                        Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                        btnCheck.setText("  全选");
                    }
                }else if (currFragment instanceof TrainCourseLibraryFragment){
                    if (btnCheck.getText().toString().trim().equals("全选")) {
                        ((TrainCourseLibraryFragment)currFragment).getAdapter().changeAllCheckStatus(true);
                        Drawable left = getResources().getDrawable(R.drawable.circle_check_icon2);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                        btnCheck.setText("  全反选");
                    } else if (btnCheck.getText().toString().trim().equals("全反选")) {
                        ((TrainCourseLibraryFragment)currFragment).getAdapter().changeAllCheckStatus(false);
                        Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                        btnCheck.setText("  全选");
                    }
                }
                break;
            case R.id.tv_delete:
                if (isCurrAdapterMissing()) {
                    break;
                }

                // Stays empty unless individual rows are being deleted.
                String classIds = "";
                // A "全选" label means not everything is selected, giving deleteType "1" (delete the
                // listed ids). A "全反选" label follows a select-all tap, giving deleteType "2", and
                // no ids are collected. Example: after select all on page 1, the request carries
                // deleteType "2", ids "" and collectClassTypes "1,3".
                if (btnCheck.getText().toString().trim().equals("全选")) {
                    deleteType = "1";
                }else if (btnCheck.getText().toString().trim().equals("全反选")){
                    deleteType = "2";
                }

                // Each page maps to its server category codes: page 0 sends "2", page 1 "1,3" and
                // page 2 "4,5". The same strings later choose the reload broadcast.
                if (currFragment instanceof HospitalEducationFragment){
                    collectClassType = "2";
                    if (deleteType.equals("1")){
                        classIds = ((HospitalEducationFragment)currFragment).getAdapter().getDeleteMsgId();
                    }
                }else if (currFragment instanceof  EducationCourseLibraryFragment){
                    collectClassType = "1,3";
                    if (deleteType.equals("1")){
                        classIds = ((EducationCourseLibraryFragment)currFragment).getAdapter().getDeleteMsgId();
                    }
                }else if (currFragment instanceof TrainCourseLibraryFragment){
                    collectClassType = "4,5";
                    if (deleteType.equals("1")){
                        classIds = ((TrainCourseLibraryFragment)currFragment).getAdapter().getDeleteMsgId();
                    }
                }

                // Only the per-id delete needs a selection. With deleteType "1" and no checked
                // rows, the user gets a "no course selected" toast and nothing is sent.
                if (deleteType.equals("1")&&BaseUtil.isEmpty(classIds)){
                    showToast("尚未选择课程");
                    return;
                }

                // Guava's ImmutableMap.of throws NullPointerException on any null value, so every
                // value here must be non-null; classIds, deleteType and collectClassType all start
                // as empty strings rather than null.
                Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "collectClassTypes", collectClassType
                        , "ids", classIds, "deleteType", deleteType);
                // Nothing on screen changes on failure; only a response whose result reports
                // success updates the screen.
                HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // On success the screen leaves edit mode the same way the toolbar toggle
                        // does: unchecked "  全选" button, hidden bottom bar, fragment edit flag off
                        // and toolbar back to "编辑".
                        if (result.isSuccess()){
                            Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);
                            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                            btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            btnCheck.setText("  全选");
                            llBottom.setVisibility(View.GONE);
                            currFragment.setInEdit(false);
                            setRightText("编辑");

                            // 通知对应收藏列表刷新
                            if (collectClassType.equals("2")) {
                                // collectClassType is read when the response arrives, so it holds
                                // whatever onClick stored last. Each code string maps to its own
                                // reload action, so only the list holding the deleted entries is
                                // told to refresh.
                                Intent reloadWeek = new Intent();
                                reloadWeek.setAction("RELOAD_PUBLIC_PLATFORM_COLLECTION");
                               manager.sendBroadcast(reloadWeek);
                            }else if (collectClassType.equals("1,3")){
                                Intent reloadWeek = new Intent();
                                reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
                               manager.sendBroadcast(reloadWeek);
                            }else if (collectClassType.equals("4,5")){
                                Intent reloadWeek = new Intent();
                                reloadWeek.setAction("RELOAD_MY_NEW_COURSE");
                                manager.sendBroadcast(reloadWeek);
                            }
                        }
                    }
                });
                break;
            // Tab titles only move the pager. Tab highlighting, cursor colors and the edit-mode
            // reset happen in onPageSelected when the page actually changes.
            case R.id.tv_guide_hospital_education:
                vpCollectSort.setCurrentItem(0);
                break;
            case R.id.tv_guide_education_course_library:
                vpCollectSort.setCurrentItem(1);
                break;
            case R.id.tv_guide_train_course_library:
                vpCollectSort.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the current page's list adapter is still null. Returns false when
     * currFragment is none of the three page types.
     */
    private boolean isCurrAdapterMissing() {
        if (currFragment instanceof HospitalEducationFragment) {
            return ((HospitalEducationFragment) currFragment).getAdapter() == null;
        } else if (currFragment instanceof EducationCourseLibraryFragment) {
            return ((EducationCourseLibraryFragment) currFragment).getAdapter() == null;
        } else if (currFragment instanceof TrainCourseLibraryFragment) {
            return ((TrainCourseLibraryFragment) currFragment).getAdapter() == null;
        }
        return false;
    }

    /**
     * Keeps currFragment, the tab highlight and the bottom bar in step with the visible page; only
     * onPageSelected does any work.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every page in the adapter must extend MyCollectBaseFragment, or this cast throws
            // ClassCastException.
            currFragment = (MyCollectBaseFragment)fragmentPagerBaseAdapter.getItem(position);
            // The page being left is taken out of edit mode, its rows included when its adapter
            // exists, so returning to it later starts in normal mode.
            Fragment lastF = fragmentPagerBaseAdapter.getItem(lastPageIndex);
            if (lastF instanceof HospitalEducationFragment){//退出上一页的编辑状态
                if (((HospitalEducationFragment)lastF).getAdapter() != null){
                    ((HospitalEducationFragment) lastF).getAdapter().changeAllEditStatus(false);
                }
                ((HospitalEducationFragment)lastF).setInEdit(false);
            }else if (lastF instanceof EducationCourseLibraryFragment){
                if (((EducationCourseLibraryFragment)lastF).getAdapter() != null){
                    ((EducationCourseLibraryFragment) lastF).getAdapter().changeAllEditStatus(false);
                }
                ((EducationCourseLibraryFragment)lastF).setInEdit(false);
            }else if (lastF instanceof TrainCourseLibraryFragment){
                if (((TrainCourseLibraryFragment)lastF).getAdapter() != null){
                    ((TrainCourseLibraryFragment) lastF).getAdapter().changeAllEditStatus(false);
                }
                ((TrainCourseLibraryFragment)lastF).setInEdit(false);
            }

            // Each case gives its own tab title and cursor the select color, mutes the other
            // titles, whitens the other cursors, and resets the bar, toolbar label and select-all
            // button so edit mode never carries over. Example: moving from page 0 to page 2 colors
            // tvGuideTrainCourseLibrary and ivCursor3, whitens ivCursor1 and ivCursor2, and hides
            // llBottom.
            switch (position) {
                case 0:
                    tvGuideHospitalEducation.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tvGuideEducationCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tvGuideTrainCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.white));
                    ivCursor3.setBackgroundColor(getResources().getColor(R.color.white));

                    llBottom.setVisibility(View.GONE);
                    setRightText("编辑");
                    btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    btnCheck.setText("  全选");
                    break;
                case 1:
                    tvGuideHospitalEducation.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tvGuideEducationCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tvGuideTrainCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.white));
                    ivCursor3.setBackgroundColor(getResources().getColor(R.color.white));

                    llBottom.setVisibility(View.GONE);
                    setRightText("编辑");
                    btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    btnCheck.setText("  全选");
                    break;
                case 2:
                    tvGuideHospitalEducation.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tvGuideEducationCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tvGuideTrainCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor3.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    ivCursor2.setBackgroundColor(getResources().getColor(R.color.white));
                    ivCursor1.setBackgroundColor(getResources().getColor(R.color.white));

                    llBottom.setVisibility(View.GONE);
                    setRightText("编辑");
                    btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    btnCheck.setText("  全选");
                    break;
            }
            // Stored last, so the next page change knows which page to take out of edit mode.
            lastPageIndex = position;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
