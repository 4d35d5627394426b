/*
 * Lets the user browse a course library in two modules, position 0 for the hospital's own courses
 * and position 1 for the "317" courses, filter it by a two-level department tree shown in a popup,
 * and page through the matching courses. Selection state (module, parent and child positions,
 * category key per module) lives in a MissionToShareMemoryDTO read from CacheUtil in setUpUI and
 * written back in backFinish. initView fetches the module's department tree and the first course
 * page in parallel. The tree response feeds initDeptListPopup, which reconciles the stored
 * positions with the list and wires the popup lists. Every tab switch, popup pick, refresh or
 * load-more ends in getDeptCourseListData, which replaces or appends pages in courseRespListAll
 * for the list adapter.
 */
package com.evnotra.ynnb.education_course.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.education_course.adapter.EducationShareCourseAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonAdapter;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceClassCategoryDetailRespDTO;
import com.evnotra.ynnb.vo.MissionToShareMemoryDTO;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选题
 */
public class EducationToShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated layout; kept so the empty-data view can be looked up through it in initView.
     */
    private View               rootView;
    private ImageButton        titleBackBtn;
    private TextView           tvShareHospital;
    private TextView           tvShare317;
    private ImageView          ivSerachCourse;
    private RelativeLayout     rlSharePopu;
    private TextView           tvShareName;
    private TextView           tvShareCourseNumber;
    private XListView          lvShareCourse;

    // 模块id 1：本院课程 2：317课程

    /**
     * 自定义列表适配器
     */
    private EducationShareCourseAdapter  shareCourseAdapter;
    /**
     * Category tree endpoint, queried with searchType 1 or 2 by getDeptListData.
     */
    private String                       GET_LEFT_DEPT_LIST = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/publicCourseCategory/read/getTree";
    /**
     * Paged course list endpoint, queried by getDeptCourseListData with the category key, module
     * and page.
     */
    private String                       GET_RIGHT_DEPT_COURSE_LIST = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";

    /**
     * Rebuilt on every initDeptListPopup call, so the previous window is dropped each time;
     * onClick shows it only when it is non-null.
     */
    private PopupWindow                  deptsPopup;
    /**
     * Most recently parsed tree, after the synthetic "全部" entries have been inserted.
     */
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList;
    /**
     * Filled only from a module-0 tree response; a non-empty list lets the module-0 tab rebuild
     * the popup without refetching.
     */
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList1 = new ArrayList<GuidanceClassCategoryDetailRespDTO>();                                                        // 本院科室
    /**
     * Module-1 counterpart of deptDataList1, reused the same way when switching back to the 317
     * tab.
     */
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList2 = new ArrayList<GuidanceClassCategoryDetailRespDTO>();                                                        // 317科室
    /**
     * Only the page returned by the latest successful request.
     */
    private ArrayList<PublicCourseSerarchRespDTO> courseRespList;
    /**
     * All pages loaded so far; this is the list handed to the course adapter, cleared on page 1
     * and appended to on later pages.
     */
    private ArrayList<PublicCourseSerarchRespDTO> courseRespListAll = new ArrayList<PublicCourseSerarchRespDTO>();                                                       // 全部课程
    /**
     * Server-side total for the current filter, shown in the header, not the number of rows
     * loaded.
     */
    private int                          totalCount;

    /**
     * Shared selection state read and written by almost every method; its module position picks
     * which of the paired *0 or *1 fields apply.
     */
    private MissionToShareMemoryDTO      missionToShareMemoryDTO;
    /**
     * Created once and reused with setDataList when the popup is rebuilt for the other module.
     */
    private CommonAdapter<GuidanceClassCategoryDetailRespDTO> parentAdapter;
    /**
     * Shows the child list of whichever parent is selected; swapped with setDataList on parent
     * clicks.
     */
    private CommonAdapter<GuidanceClassCategoryDetailRespDTO> childAdapter;
    /**
     * Shown in place of the list when the first page comes back empty.
     */
    private RelativeLayout               ivDataEmpty;

    /**
     * One-based page index; reset to 1 on refresh or filter change, incremented on load-more and
     * rolled back by one when a later page fails.
     */
    private int                          pageNum = 1;
    /**
     * Also the threshold for turning load-more off: a first page shorter than this means there is
     * nothing more to fetch.
     */
    private int                          pageSize = 10;

    @Override
    public void setUpUI(Bundle arg0) {
        rootView = LayoutInflater.from(EducationToShareActivity.this).inflate(R.layout.activity_education_to_share, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        // Must run before initView, which reads the module position and category keys from this
        // object straight away.
        missionToShareMemoryDTO = CacheUtil.getMissionToShareMemory();

        initView();
    }

    private void initView() {
        titleBackBtn = (ImageButton) findViewById(R.id.back_btn);
        tvShareHospital = (TextView) findViewById(R.id.tv_share_hospital);
        tvShare317 = (TextView) findViewById(R.id.tv_share_317);
        ivSerachCourse = (ImageView) findViewById(R.id.iv_serach_course);
        // 本院课程的数据加载
        if (missionToShareMemoryDTO.getModulePosition() == 0) {
            // Module 0 highlights the left tab (white text on the selected background) and dims
            // the right one; the else branch does the reverse.
            tvShareHospital.setTextColor(getResources().getColor(R.color.white));
            tvShare317.setTextColor(getResources().getColor(R.color.gray5));
            tvShareHospital.setBackgroundResource(R.drawable.left_corners_detail_click);
            tvShare317.setBackgroundResource(R.drawable.right_corners_detail_unclick);
        } else {
            tvShareHospital.setTextColor(getResources().getColor(R.color.gray5));
            tvShare317.setTextColor(getResources().getColor(R.color.white));
            tvShareHospital.setBackgroundResource(R.drawable.left_corners_detail_unclick);
            tvShare317.setBackgroundResource(R.drawable.right_corners_detail_click);
        }
        rlSharePopu = (RelativeLayout) findViewById(R.id.rl_share_popu);
        tvShareName = (TextView) findViewById(R.id.tv_share_name);
        tvShareCourseNumber = (TextView) findViewById(R.id.tv_share_course_number);
        lvShareCourse = (XListView) findViewById(R.id.lv_education_share_course);
        // Looked up through rootView rather than the activity, giving the same view since rootView
        // is the content view.
        ivDataEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_data_empty);

        titleBackBtn.setOnClickListener(this);
        tvShareHospital.setOnClickListener(this);
        tvShare317.setOnClickListener(this);
        ivSerachCourse.setOnClickListener(this);
        rlSharePopu.setOnClickListener(this);
        // Module position is zero-based, the server's searchType is one-based, so position 0 asks
        // for type 1 and position 1 for type 2.
        getDeptListData(missionToShareMemoryDTO.getModulePosition() + 1);

        lvShareCourse.setPullRefreshEnable(true);
        lvShareCourse.setPullLoadEnable(true);
        // Both gestures reuse the current module's stored category key; only pageNum differs.
        lvShareCourse.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                getCourseListData();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getCourseListData();
            }
        });
        // Issued before the tree arrives, so it uses the key cached from the last visit;
        // initDeptListPopup may later overwrite that key without reloading.
        getCourseListData();
    }

    /**
     * 获取课程列表数据
     */
    private void getCourseListData() {
        // Picks the category key belonging to the active module.
        if (missionToShareMemoryDTO.getModulePosition() == 0) {
            getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
        } else {

            getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
        }
    }

    /**
     * 根据部门分类（全部）请求 部门的课程列表
     * 
     * @param categoryKey 分类key
     */
    private void getDeptCourseListData(String categoryKey) {
        // The loading dialog is closed by dismissProgressDialog in both callbacks.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // classSort carries the category key; with a "全部" child selected this is the parent's key
        // because of the fallback in the click handlers.
        params.put("classSort", categoryKey);
        params.put("systemType", "1");
        // Same zero-to-one-based mapping as the tree request, so course list and tree always ask
        // for the same module.
        params.put("searchType", String.valueOf(missionToShareMemoryDTO.getModulePosition() + 1));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(EducationToShareActivity.this, GET_RIGHT_DEPT_COURSE_LIST, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        // Both pull states are stopped because the callback does not track whether
                        // refresh or load-more started the request.
                        lvShareCourse.stopRefresh();
                        lvShareCourse.stopLoadMore();
                        dismissProgressDialog();
                        // Rolls back the increment from onLoadMore so the next load-more asks for
                        // the same page again; for example a failed page 3 leaves pageNum at 2.
                        // Page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        lvShareCourse.stopRefresh();
                        lvShareCourse.stopLoadMore();
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            // Reads the "result" array for the rows and "totalCount" from the
                            // response's JSON object for the header total.
                            courseRespList = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                            totalCount = result.getAsJsonObject().getIntValue("totalCount");
                            // Page 1 replaces everything loaded before; later pages append to the
                            // accumulated list.
                            if (pageNum == 1) {
                                if (!BaseUtil.isEmpty(courseRespList)) {
                                    lvShareCourse.setVisibility(View.VISIBLE);
                                    ivDataEmpty.setVisibility(View.GONE);
                                } else {
                                    lvShareCourse.setVisibility(View.GONE);
                                    ivDataEmpty.setVisibility(View.VISIBLE);
                                }
                                // With pageSize 10, a first page of 7 rows turns load-more off and
                                // a page of 10 keeps it on, even when 10 is the whole total.
                                if (courseRespList.size() < pageSize) {
                                    lvShareCourse.setPullLoadEnable(false);
                                } else {
                                    lvShareCourse.setPullLoadEnable(true);
                                }
                                courseRespListAll.clear();
                                courseRespListAll.addAll(courseRespList);

                            } else {
                                // An empty later page only shows a toast and disables load-more;
                                // the list keeps what it already had.
                                if (!BaseUtil.isEmpty(courseRespList)) {
                                    courseRespListAll.addAll(courseRespList);
                                } else {
                                    showToast("没有更多记录了");
                                    lvShareCourse.setPullLoadEnable(false);
                                }
                            }
                            // The adapter always receives the whole accumulated list together with
                            // the server total.
                            setCourseData(courseRespListAll, totalCount);
                        } else {
                            // Same page rollback as onFailed, for a response the server flags as
                            // unsuccessful.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * 获取 部门列表数据
     * 
     * @param searchType 模块类型(1本院|2=317)
     */
    private void getDeptListData(int searchType) {
        Map<String, String> params = new HashMap<String, String>();
        // The tree is requested per module; callers pass modulePosition + 1 or a literal 1 or 2.
        params.put("searchType", String.valueOf(searchType));

        HttpUtil.sendGetRequest(EducationToShareActivity.this, GET_LEFT_DEPT_LIST, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            // The data field is parsed as a flat list of top-level categories,
                            // each possibly carrying its own child list.
                            deptDataList = JSON.parseArray(result.getData(), GuidanceClassCategoryDetailRespDTO.class);
                            if (!BaseUtil.isEmpty(deptDataList)) {
                                // A synthetic "全部" parent with no category key is put at index 0,
                                // ahead of the server's categories.
                                GuidanceClassCategoryDetailRespDTO firstParentData = new GuidanceClassCategoryDetailRespDTO();
                                firstParentData.setName("全部");
                                deptDataList.add(0, firstParentData);
                                // The loop also visits the synthetic parent, so every parent, "全部"
                                // included, gets a key-less "全部" child at index 0, and missing
                                // child lists are created first. For example [A(a1,a2), B()]
                                // becomes [全部(全部), A(全部,a1,a2), B(全部)].
                                for (GuidanceClassCategoryDetailRespDTO deptData : deptDataList) {
                                    GuidanceClassCategoryDetailRespDTO firstData = new GuidanceClassCategoryDetailRespDTO();
                                    firstData.setName("全部");
                                    if (BaseUtil.isEmpty(deptData.getCategoryChildList())) {
                                        List<GuidanceClassCategoryDetailRespDTO> childDeptList = new ArrayList<GuidanceClassCategoryDetailRespDTO>();
                                        deptData.setCategoryChildList(childDeptList);
                                    }
                                    deptData.getCategoryChildList().add(0, firstData);
                                }
                                // The cache that gets filled follows the module position at the
                                // moment the response arrives.
                                if (missionToShareMemoryDTO.getModulePosition() == 0) {
                                    deptDataList1.clear();
                                    deptDataList1.addAll(deptDataList);
                                    initDeptListPopup(deptDataList1);
                                } else {
                                    deptDataList2.clear();
                                    deptDataList2.addAll(deptDataList);
                                    initDeptListPopup(deptDataList2);
                                }
                            } else {
                                // No popup is built, so deptsPopup keeps whatever it held before.
                                showToast("获取的数据为空");
                            }
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * 填充 课程数据
     * 
     * @param courseRespList
     * @param totalCountCourse
     */
    private void setCourseData(ArrayList<PublicCourseSerarchRespDTO> courseRespList, int totalCountCourse) {
        // Header text is built as HTML: gray "课程共", the total in a highlight colour, then gray
        // "篇".
        tvShareCourseNumber.setText(Html.fromHtml("<font color=#666666>课程共</font><font color=#FF593C>"
                + totalCountCourse + "</font><font color=#666666>篇</font>"));
        // The adapter is created on the first call only; later calls pass in the same accumulated
        // list through setCourseRespList.
        if (shareCourseAdapter == null) {
            shareCourseAdapter = new EducationShareCourseAdapter(EducationToShareActivity.this, courseRespList);
            lvShareCourse.setAdapter(shareCourseAdapter);
        } else {
            shareCourseAdapter.setCourseRespList(courseRespList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Saves the selection state before finishing, so the next visit restores the
                // module, positions and keys.
                backFinish();
                break;
            case R.id.iv_serach_course:// 搜索课程
                Bundle bundle = new Bundle();
                // The search screen receives the same one-based module type that the list requests
                // use.
                bundle.putString("searchType", String.valueOf(missionToShareMemoryDTO.getModulePosition() + 1));
                TransitionUtil.startActivity(this, SearchCoursePageActivity.class, bundle);
                break;
            case R.id.tv_share_hospital:// 本院课程
                // Tab switch: reset paging, set the module, restyle both tabs, then reload courses
                // with that module's stored key.
                pageNum = 1;
                missionToShareMemoryDTO.setModulePosition(0);
                tvShareHospital.setTextColor(getResources().getColor(R.color.white));
                tvShare317.setTextColor(getResources().getColor(R.color.gray5));
                tvShareHospital.setBackgroundResource(R.drawable.left_corners_detail_click);
                tvShare317.setBackgroundResource(R.drawable.right_corners_detail_unclick);
                getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
                // Fetches the tree only when this module has none cached; otherwise the popup is
                // rebuilt from the cached list, which also re-applies stored selection marks.
                if (BaseUtil.isEmpty(deptDataList1)) {
                    getDeptListData(1);
                } else {
                    initDeptListPopup(deptDataList1);
                }
                break;
            case R.id.tv_share_317:// 317课程
                // Mirror of the module-0 branch for position 1, using categoryKey1 and
                // deptDataList2.
                pageNum = 1;
                missionToShareMemoryDTO.setModulePosition(1);
                tvShareHospital.setTextColor(getResources().getColor(R.color.gray5));
                tvShare317.setTextColor(getResources().getColor(R.color.white));
                tvShareHospital.setBackgroundResource(R.drawable.left_corners_detail_unclick);
                tvShare317.setBackgroundResource(R.drawable.right_corners_detail_click);
                getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
                if (BaseUtil.isEmpty(deptDataList2)) {
                    getDeptListData(2);
                } else {
                    initDeptListPopup(deptDataList2);
                }
                break;
            case R.id.rl_share_popu:// 部门弹出框
                // The popup only opens once the active module's tree has loaded; otherwise a retry
                // toast is shown.
                if (missionToShareMemoryDTO.getModulePosition() == 0) {
                    if (BaseUtil.isEmpty(deptDataList1)) {
                        showToast("获取科室列表失败，请稍后重试");
                        break;
                    }
                    int screenWidth = BaseUtil.getScreenWidth(EducationToShareActivity.this);
                    // Horizontal offset that centres a 120dp-wide anchor area on screen; for
                    // example, if dip2px gives 360 for 120dp on a 1080px-wide screen, the offset
                    // is (1080 - 360) / 2 = 360.
                    int offset = (screenWidth - BaseUtil.dip2px(EducationToShareActivity.this, 120)) / 2;
                    if (deptsPopup != null) {
                        deptsPopup.showAsDropDown(rlSharePopu, offset, 0);
                    }
                } else {
                    if (BaseUtil.isEmpty(deptDataList2)) {
                        showToast("获取科室列表失败，请稍后重试");
                        break;
                    }
                    int screenWidth = BaseUtil.getScreenWidth(EducationToShareActivity.this);
                    int offset = (screenWidth - BaseUtil.dip2px(EducationToShareActivity.this, 120)) / 2;
                    if (deptsPopup != null) {
                        deptsPopup.showAsDropDown(rlSharePopu, offset, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化 筛选弹出框
     * 
     * @param dataList
     */
    private void initDeptListPopup(final List<GuidanceClassCategoryDetailRespDTO> dataList) {
        // A fresh popup view with new ListViews is inflated on every call; the adapters are kept
        // and reattached below.
        View popupView = getLayoutInflater().inflate(R.layout.popup_share_course_dept, null);
        ListView lvParentDept = (ListView) popupView.findViewById(R.id.lv_parent_dept);
        ListView lvChildDept = (ListView) popupView.findViewById(R.id.lv_child_dept);
        // Holds the index of the parent whose child list the child adapter should show, decided by
        // the branches below.
        final int childPosition;
        if (missionToShareMemoryDTO.getModulePosition() == 0) {
            // Stored parent index still in range: mark that parent selected and keep it for the
            // child list.
            if (dataList.size() - 1 >= missionToShareMemoryDTO.getParentPosition0()) {
                dataList.get(missionToShareMemoryDTO.getParentPosition0()).setSelect(true);
                childPosition = missionToShareMemoryDTO.getParentPosition0();

                // Stored child index also in range: label and select that child; the stored key is
                // left untouched.
                if (dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().size() - 1 >= missionToShareMemoryDTO.getChildPosition0()) {
                    // The synthetic top entry is labelled "全部课程" rather than "全部-全部".
                    if (dataList.get(missionToShareMemoryDTO.getParentPosition0()).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getName() + "-"
                                + dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).getName());
                    }
                    dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(true);
                } else {
                    // Child index out of range: select child 0 of the stored parent and reset the
                    // stored positions to 0,0 and the key to the first child of the first parent.
                    if (dataList.get(missionToShareMemoryDTO.getParentPosition0()).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getName() + "-"
                                + dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(0).getName());
                    }
                    dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(0).setSelect(true);
                    missionToShareMemoryDTO.setParentPosition0(0);
                    missionToShareMemoryDTO.setChildPosition0(0);
                    missionToShareMemoryDTO.setCategoryKey0(dataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                }
            } else {
                // Stored parent index out of range (for example the tree shrank): fall back to the
                // synthetic "全部" parent at 0.
                dataList.get(0).setSelect(true);
                childPosition = 0;
                tvShareName.setText("全部课程");

                // The stored child index is checked against parent 0's children; the key follows
                // the chosen child and both positions are then zeroed.
                if (dataList.get(0).getCategoryChildList().size() - 1 >= missionToShareMemoryDTO.getChildPosition0()) {
                    dataList.get(0).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey0(dataList.get(0).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).getCategoryKey());
                } else {
                    dataList.get(0).getCategoryChildList().get(0).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey0(dataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                }
                missionToShareMemoryDTO.setParentPosition0(0);
                missionToShareMemoryDTO.setChildPosition0(0);
            }
        } else {
            // Same reconciliation for module 1, reading and writing the *1 fields of the shared
            // DTO.
            if (dataList.size() - 1 >= missionToShareMemoryDTO.getParentPosition1()) {
                childPosition = missionToShareMemoryDTO.getParentPosition1();
                dataList.get(missionToShareMemoryDTO.getParentPosition1()).setSelect(true);

                if (dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().size() - 1 >= missionToShareMemoryDTO.getChildPosition1()) {
                    if (dataList.get(missionToShareMemoryDTO.getParentPosition1()).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getName() + "-"
                                + dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).getName());
                    }
                    dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(true);
                } else {
                    if (dataList.get(missionToShareMemoryDTO.getParentPosition1()).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getName() + "-"
                                + dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(0).getName());
                    }
                    dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(0).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey1(dataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                    missionToShareMemoryDTO.setParentPosition1(0);
                    missionToShareMemoryDTO.setChildPosition1(0);
                }
            } else {
                // Out-of-range parent for module 1 falls back to the synthetic parent at index 0.
                dataList.get(0).setSelect(true);
                childPosition = 0;
                tvShareName.setText("全部课程");
                if (dataList.get(0).getCategoryChildList().size() - 1 >= missionToShareMemoryDTO.getChildPosition1()) {
                    dataList.get(0).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey1(dataList.get(0).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).getCategoryKey());
                } else {
                    dataList.get(0).getCategoryChildList().get(0).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey1(dataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                }
                missionToShareMemoryDTO.setParentPosition1(0);
                missionToShareMemoryDTO.setChildPosition1(0);
            }
        }

        // Selected parent rows show the flag view, a white background and blue text; others a gray
        // background and dark text.
        if (parentAdapter == null) {
            parentAdapter = new CommonAdapter<GuidanceClassCategoryDetailRespDTO>(dataList,
                    R.layout.item_parent_dept) {
                @Override
                public void bindView(ViewHolder holder, GuidanceClassCategoryDetailRespDTO obj) {
                    holder.setText(R.id.tv_parent_dept_name, obj.getName());
                    if (obj.isSelect()) {
                        holder.setVisibility(R.id.view_parent_select_flag, View.VISIBLE);
                        holder.setBackgroundColor(R.id.rl_parent, getResources().getColor(R.color.white));
                        holder.setTextColor(R.id.tv_parent_dept_name, getResources().getColor(R.color.main_bule));
                    } else {
                        holder.setVisibility(R.id.view_parent_select_flag, View.GONE);
                        holder.setBackgroundColor(R.id.rl_parent, getResources().getColor(R.color.grayf7));
                        holder.setTextColor(R.id.tv_parent_dept_name, getResources().getColor(R.color.color_3));
                    }
                }
            };
        } else {
            parentAdapter.setDataList(dataList);
        }
        // Reattached each time because the ListViews belong to the newly inflated popup view.
        lvParentDept.setAdapter(parentAdapter);

        // Child rows only change text colour to show selection.
        if (childAdapter == null) {
            childAdapter = new CommonAdapter<GuidanceClassCategoryDetailRespDTO>(
                    dataList.get(childPosition).getCategoryChildList(), R.layout.item_child_dept) {
                @Override
                public void bindView(ViewHolder holder, GuidanceClassCategoryDetailRespDTO obj) {
                    holder.setText(R.id.tv_dept_sort_name, obj.getName());
                    if (obj.isSelect()) {
                        holder.setTextColor(R.id.tv_dept_sort_name, getResources().getColor(R.color.main_bule));
                    } else {
                        holder.setTextColor(R.id.tv_dept_sort_name, getResources().getColor(R.color.color_3));
                    }
                }
            };
        } else {
            childAdapter.setDataList(dataList.get(childPosition).getCategoryChildList());
        }
        lvChildDept.setAdapter(childAdapter);

        // A parent click filters right away with its first child and keeps the popup open so a
        // child can still be picked.
        lvParentDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label changes only when the parent has a named first child; since every
                // parent was given a "全部" child, tapping A shows "A-全部".
                if (!BaseUtil.isEmpty(dataList.get(position).getCategoryChildList()) && dataList.get(position).getCategoryChildList().get(0).getName() != null) {
                    if (dataList.get(position).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(position).getName() + "-"
                                + dataList.get(position).getCategoryChildList().get(0).getName());
                    }
                }
                if (missionToShareMemoryDTO.getModulePosition() == 0) {
                    // Clears the old parent's flag and its selected child before storing the new
                    // position; the stored child position resets to 0.
                    dataList.get(missionToShareMemoryDTO.getParentPosition0()).setSelect(false);
                    dataList.get(position).setSelect(true);
                    if (!BaseUtil.isEmpty(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList())
                            && dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()) != null) {
                        dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(false);
                    }
                    missionToShareMemoryDTO.setChildPosition0(0);
                    missionToShareMemoryDTO.setParentPosition0(position);
                    // The inserted "全部" child has no key, so picking it filters by the parent's
                    // own key, which covers all of that parent's children.
                    if (BaseUtil.isEmpty(dataList.get(position).getCategoryChildList().get(0).getCategoryKey())) {// 子分类没有key时使用父分类key
                        missionToShareMemoryDTO.setCategoryKey0(dataList.get(position).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey0(dataList.get(position).getCategoryChildList().get(0).getCategoryKey());
                    }
                    // Marks child 0 selected, since the child position was just reset.
                    dataList.get(position).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(true);
                    // New filter, so paging restarts at page 1.
                    pageNum = 1;
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
                } else {
                    dataList.get(missionToShareMemoryDTO.getParentPosition1()).setSelect(false);
                    dataList.get(position).setSelect(true);
                    if (!BaseUtil.isEmpty(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList())
                            && dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()) != null) {
                        dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(false);
                    }
                    missionToShareMemoryDTO.setChildPosition1(0);
                    missionToShareMemoryDTO.setParentPosition1(position);
                    // Same key fallback for module 1.
                    if (BaseUtil.isEmpty(dataList.get(position).getCategoryChildList().get(0).getCategoryKey())) {// 子分类没有key时使用父分类key
                        missionToShareMemoryDTO.setCategoryKey1(dataList.get(position).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey1(dataList.get(position).getCategoryChildList().get(0).getCategoryKey());
                    }
                    dataList.get(position).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(true);
                    pageNum = 1;
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
                }
                // Points the child list at the newly selected parent's children and redraws the
                // parent marks.
                childAdapter.setDataList(dataList.get(position).getCategoryChildList());
                parentAdapter.notifyDataSetChanged();
            }
        });

        // A child click finalises the filter: move the selection mark, store the key, relabel,
        // reload page 1 and close the popup.
        lvChildDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (missionToShareMemoryDTO.getModulePosition() == 0) {
                    // The previously selected child is cleared using the stored child position
                    // before that position is overwritten.
                    dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(false);
                    missionToShareMemoryDTO.setChildPosition0(position);
                    dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(position).setSelect(true);
                    // A key-less child, such as the inserted "全部", falls back to the current
                    // parent's key, as on parent clicks.
                    if (BaseUtil.isEmpty(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(position).getCategoryKey())) {// 子分类没有key时使用父分类key
                        missionToShareMemoryDTO.setCategoryKey0(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey0(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(position).getCategoryKey());
                    }
                    if (dataList.get(missionToShareMemoryDTO.getParentPosition0()).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(missionToShareMemoryDTO.getParentPosition0()).getName()
                                + "-"
                                + dataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(position).getName());
                    }
                    pageNum = 1;
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
                } else {
                    // Module-1 counterpart using the *1 positions and key.
                    dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(false);
                    missionToShareMemoryDTO.setChildPosition1(position);
                    dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(position).setSelect(true);
                    if (BaseUtil.isEmpty(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(position).getCategoryKey())) {// 子分类没有key时使用父分类key
                        missionToShareMemoryDTO.setCategoryKey1(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey1(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(position).getCategoryKey());
                    }
                    if (dataList.get(missionToShareMemoryDTO.getParentPosition1()).getName().equals("全部")) {
                        tvShareName.setText("全部课程");
                    } else {
                        tvShareName.setText(dataList.get(missionToShareMemoryDTO.getParentPosition1()).getName()
                                + "-"
                                + dataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(position).getName());
                    }
                    pageNum = 1;
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
                }
                // Redraws the child list so the moved selection colour shows before the popup
                // closes.
                childAdapter.notifyDataSetChanged();
                deptsPopup.dismiss();
            }
        });
        // Replaces any earlier popup; full-screen and focusable so it takes input while shown.
        deptsPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        deptsPopup.setFocusable(true);
        // 点击空白区域Popup会消失
        deptsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT + 0xb0000000));
    }

    /**
     * 保存选择状态并关闭页面
     */
    public void backFinish() {
        // Stores the shared selection object so setUpUI can restore it on the next visit.
        CacheUtil.saveMissionToShareMemory(missionToShareMemoryDTO);
        finish();
    }

}
