/*
 * Shows a two-pane course browser with two modules, chosen by the tabs at the top: a category tree
 * on the left and the courses of the selected category on the right. Loading runs as two chained
 * GET requests. getDeptListData fetches the tree, then an init method picks or repairs the
 * selected category key and copies the tree into that module's own list. getDeptCourseListData
 * then fetches the courses and hands both lists to setData, which marks the selection, binds both
 * adapters and installs the tree listeners. All selection state lives in missionToShareMemoryDTO,
 * which keeps a separate parent position, child position and category key for module 0 and module
 * 1, and is read from CacheUtil in setUpUI and written back in onBackPressed.
 */
package com.evnotra.ynnb.education_course.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.education_course.adapter.ShareCourseAdapter;
import com.evnotra.ynnb.education_course.adapter.ShareExpandableAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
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
 * Implements View.OnClickListener so the two module tabs route to onClick, while the back arrow,
 * the search icon and the tree use their own anonymous listeners.
 */
public class MissionToShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated once in setUpUI; every findViewById in initView goes through it, so initView must
     * run after it is set.
     */
    private View rootView;
    /**
     * 医院 317护选择
     */
    private TextView tvGuideHospitalShare, tvGuide317huShare;
    /**
     * Underline bars under the two tabs: the selected tab's bar gets home_patient_selectcolor and
     * the other gets graye5, in both initView and onClick.
     */
    private ImageView ivCursor1, ivCursor2;
    /**
     * 左边的科室列表
     */
    private ExpandableListView elvDepart;
    /**
     * 右边的课程列表
     */
    private ListView xlvShareCourse;
    /**
     * 课程数量
     */
    private TextView tvCourseNumber;
    /**
     * 缓存数据
     */
    private MissionToShareMemoryDTO missionToShareMemoryDTO;
    /**
     * 数据为空
     */
    private RelativeLayout ivDataEmpty;
    /**
     * 课程列表
     */
    private LinearLayout llCourseList;
    /**
     * 左边的适配器
     */
    private ShareExpandableAdapter shareExpandableAdapter;
    /**
     * 右边课程的适配器
     */
    private ShareCourseAdapter shareCourseAdapter;
    /**
     * 获取左侧科室列表
     */
    private String GET_LEFT_DEPT_LIST = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/publicCourseCategory/read/getTree";
    /**
     * 获取右侧科室课程列表
     */
    private String GET_RIGHT_DEPT_COURSE_LIST = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    /**
     * 科室数据
     */
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList;


    /**
     * 获取左侧科室列表数据
     */
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList1 = new ArrayList<>();
    /**
     * 获取左侧科室列表数据
     */
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList2 = new ArrayList<>();


    /**
     * 获取右侧课程列表数据
     */
    private ArrayList<PublicCourseSerarchRespDTO> courseRespList;
    /**
     * Holds the "title" bundle extra, or the built-in default label when that extra is absent, and
     * is shown as the screen title.
     */
    private String title = "";

    @Override
    public void setUpUI(Bundle arg0) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_mission_to_share, null);
        setContentView(rootView);
        title = getBundle().getString("title", "宣教知识");
        setTitle(title);
        // Must be read before initRight and initView, because initView indexes into it at once and
        // every later handler reads and writes this same object for both modules.
        missionToShareMemoryDTO = CacheUtil.getMissionToShareMemory();
        // The back arrow goes through onBackPressed so that the selection is cached on both ways
        // of leaving.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // initRight only installs the click handler; that handler reads the module position at
        // click time, not now.
        initRight();
        initView();
    }

    private void initView() {
        tvGuideHospitalShare = (TextView) rootView.findViewById(R.id.tv_guide_hospital_share);
        tvGuide317huShare = (TextView) rootView.findViewById(R.id.tv_guide_317hu_share);
        ivCursor1 = (ImageView) rootView.findViewById(R.id.iv_cursor1);
        ivCursor2 = (ImageView) rootView.findViewById(R.id.iv_cursor2);
        tvGuideHospitalShare.setOnClickListener(this);
        tvGuide317huShare.setOnClickListener(this);
        // The tab highlight follows the cached module: 0 highlights tv_guide_hospital_share, and
        // any other value highlights tv_guide_317hu_share, using the same colors as onClick.
        if (missionToShareMemoryDTO.getModulePosition() == 0) {
            tvGuideHospitalShare.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
            tvGuide317huShare.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
            ivCursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
            ivCursor2.setBackgroundColor(getResources().getColor(R.color.graye5));
        } else {
            tvGuideHospitalShare.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
            tvGuide317huShare.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
            ivCursor1.setBackgroundColor(getResources().getColor(R.color.graye5));
            ivCursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
        }
        elvDepart = (ExpandableListView) rootView.findViewById(R.id.elv_depart);
        xlvShareCourse = (ListView) rootView.findViewById(R.id.xlv_share_course);
        tvCourseNumber = (TextView) rootView.findViewById(R.id.tv_course_number);
        ivDataEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_data_empty);
        llCourseList = (LinearLayout) rootView.findViewById(R.id.ll_course_list);
        // The tree type sent to the server is the module position plus one, so module 0 requests
        // type 1 and module 1 requests type 2.
        getDeptListData(missionToShareMemoryDTO.getModulePosition() + 1);
    }


    /**
     * 获取左边科室列表的数据
     */
    private void getDeptListData(final int searchType) {
        // Both callbacks dismiss this loading indicator. On success, which init method runs is
        // decided by modulePosition when the response arrives, not by the searchType argument.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("searchType", String.valueOf(searchType));
        HttpUtil.sendGetRequest(MissionToShareActivity.this, GET_LEFT_DEPT_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // fastjson parses the data string into top-level categories, each of which may
                    // carry its own child category list.
                    deptDataList = JSON.parseArray(result.getData(), GuidanceClassCategoryDetailRespDTO.class);
                    // Only a non-empty tree reaches the init methods, which read index 0 without
                    // checking.
                    if (!BaseUtil.isEmpty(deptDataList)) {
                        if (missionToShareMemoryDTO.getModulePosition() == 0) {
                            initHospitalShareData(deptDataList);
                        } else {
                            init317huShareData(deptDataList);
                        }
                    } else {
                        // On an empty tree only a toast appears: no course request is made and the
                        // panes keep whatever they showed before.
                        showToast("获取的数据为空");
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 初始化317护的课程
     */
    private void init317huShareData(List<GuidanceClassCategoryDetailRespDTO> deptDataList) {
        // Picks the category to load for module 1. With no cached key, the first group is used,
        // taking its first child's key if it has children or else its own key, and the positions
        // reset to 0 and 0. With a cached key, the saved positions are checked against the new
        // tree. For example, parentPosition1 of 5 with 3 groups gives 2 < 5 and resets to the
        // first group. If both positions still fit, the cached key is kept unchanged.
        if (BaseUtil.isEmpty(missionToShareMemoryDTO.getCategoryKey1())) {
            if (BaseUtil.isEmpty(deptDataList.get(0).getCategoryChildList())) {
                missionToShareMemoryDTO.setCategoryKey1(deptDataList.get(0).getCategoryKey());
            } else {
                missionToShareMemoryDTO.setCategoryKey1(deptDataList.get(0).getCategoryChildList().get(0).getCategoryKey());
            }
            missionToShareMemoryDTO.setParentPosition1(0);
            missionToShareMemoryDTO.setChildPosition1(0);
        } else {
            if (deptDataList.size() - 1 < missionToShareMemoryDTO.getParentPosition1()) {
                if (BaseUtil.isEmpty(deptDataList.get(0).getCategoryChildList())) {
                    missionToShareMemoryDTO.setCategoryKey1(deptDataList.get(0).getCategoryKey());
                } else {
                    missionToShareMemoryDTO.setCategoryKey1(deptDataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                }
                missionToShareMemoryDTO.setParentPosition1(0);
                missionToShareMemoryDTO.setChildPosition1(0);
            } else {
                // Checked only when the saved group has children. For example, a group with 4
                // children and childPosition1 of 6 gives 3 < 6 and resets to the first group,
                // while a childless group keeps its positions.
                if (!BaseUtil.isEmpty(deptDataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList())
                        && deptDataList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().size() - 1 < missionToShareMemoryDTO.getChildPosition1()) {
                    if (BaseUtil.isEmpty(deptDataList.get(0).getCategoryChildList())) {
                        missionToShareMemoryDTO.setCategoryKey1(deptDataList.get(0).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey1(deptDataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                    }
                    missionToShareMemoryDTO.setParentPosition1(0);
                    missionToShareMemoryDTO.setChildPosition1(0);
                }
            }
        }
        // Clearing before addAll makes a reload replace this module's copy instead of appending to
        // it. onClick treats a non-empty copy as already loaded and skips the tree request.
        deptDataList2.clear();
        deptDataList2.addAll(deptDataList);
        // The course request uses whichever key the branches above settled on, whether cached or
        // freshly derived.
        getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
    }

    /**
     * 初始数据默认第一条
     */
    private void initHospitalShareData(List<GuidanceClassCategoryDetailRespDTO> deptDataList) {
        // Same selection logic as init317huShareData, but for module 0, using the *0 fields of
        // missionToShareMemoryDTO and its own rule of falling back to the first group or the first
        // group's first child.
        if (BaseUtil.isEmpty(missionToShareMemoryDTO.getCategoryKey0())) {
            if (BaseUtil.isEmpty(deptDataList.get(0).getCategoryChildList())) {
                missionToShareMemoryDTO.setCategoryKey0(deptDataList.get(0).getCategoryKey());
            } else {
                missionToShareMemoryDTO.setCategoryKey0(deptDataList.get(0).getCategoryChildList().get(0).getCategoryKey());
            }
            missionToShareMemoryDTO.setParentPosition0(0);
            missionToShareMemoryDTO.setChildPosition0(0);
        } else {
            if (deptDataList.size() - 1 < missionToShareMemoryDTO.getParentPosition0()) {
                if (BaseUtil.isEmpty(deptDataList.get(0).getCategoryChildList())) {
                    missionToShareMemoryDTO.setCategoryKey0(deptDataList.get(0).getCategoryKey());
                } else {
                    missionToShareMemoryDTO.setCategoryKey0(deptDataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                }
                missionToShareMemoryDTO.setParentPosition0(0);
                missionToShareMemoryDTO.setChildPosition0(0);
            } else {
                // A childless saved group, or a child position that still fits, keeps the cached
                // positions and key as they are.
                if (!BaseUtil.isEmpty(deptDataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList())
                        && deptDataList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().size() - 1 < missionToShareMemoryDTO.getChildPosition0()) {
                    if (BaseUtil.isEmpty(deptDataList.get(0).getCategoryChildList())) {
                        missionToShareMemoryDTO.setCategoryKey0(deptDataList.get(0).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey0(deptDataList.get(0).getCategoryChildList().get(0).getCategoryKey());
                    }
                    missionToShareMemoryDTO.setParentPosition0(0);
                    missionToShareMemoryDTO.setChildPosition0(0);
                }
            }
        }
        // Stores the tree as module 0's copy, which onClick reuses and setData reads through
        // getDeptCourseListData.
        deptDataList1.clear();
        deptDataList1.addAll(deptDataList);
        getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
    }

    /**
     * 获取科室课程列表
     */
    private void getDeptCourseListData(final String categoryKey) {
        // Both callbacks dismiss the indicator. The query sends the category key as classSort, the
        // module plus one as searchType, a fixed systemType, and pageSize 9999 with pageNum 1, so
        // the whole list comes back in one page.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("classSort", categoryKey);
        params.put("systemType", "1");
        params.put("searchType", String.valueOf(missionToShareMemoryDTO.getModulePosition() + 1));
        params.put("pageSize", String.valueOf(9999));
        params.put("pageNum", String.valueOf(1));
        HttpUtil.sendGetRequest(MissionToShareActivity.this, GET_RIGHT_DEPT_COURSE_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // Reads the course array from the "result" field of the response data.
                    courseRespList = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                    // An empty list hides the course pane and shows the empty view, but setData
                    // still runs so the tree selection and count label update.
                    if (!BaseUtil.isEmpty(courseRespList)) {
                        llCourseList.setVisibility(View.VISIBLE);
                        ivDataEmpty.setVisibility(View.GONE);
                    } else {
                        llCourseList.setVisibility(View.GONE);
                        ivDataEmpty.setVisibility(View.VISIBLE);
                    }
                    // Passes the module's stored tree copy and its saved parent position; that
                    // position decides which group setData expands.
                    if (missionToShareMemoryDTO.getModulePosition() == 0) {
                        setData(deptDataList1, courseRespList, missionToShareMemoryDTO.getParentPosition0());
                    } else {
                        setData(deptDataList2, courseRespList, missionToShareMemoryDTO.getParentPosition1());
                    }
                } else {
                    showToast(result.getErrMsg());
                }

            }
        });
    }


    /**
     * 设置数据源
     *
     * @param deptList 科室列表
     */
    private void setData(final List<GuidanceClassCategoryDetailRespDTO> deptList, List<PublicCourseSerarchRespDTO> courseRespList, int parentPosition) {
        // The count label is shown only when at least one course came back.
        if (BaseUtil.isEmpty(courseRespList)) {
            tvCourseNumber.setVisibility(View.GONE);
        } else {
            tvCourseNumber.setVisibility(View.VISIBLE);
        }
        // Marks the selection for the current module. If the saved group has children, the group
        // flag is cleared, the saved child is flagged, and the label uses the child's name;
        // otherwise the group itself is flagged and its name is used. The label is the name, then
        // fixed text, then courseRespList.size(), then fixed text, so 12 courses put 12 between
        // the two fragments.
        if (missionToShareMemoryDTO.getModulePosition() == 0) {
            if (!BaseUtil.isEmpty(deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList())
                    && deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()) != null) {
                deptList.get(missionToShareMemoryDTO.getParentPosition0()).setSelect(false);
                deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(true);
                tvCourseNumber.setText(deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).getName() + "课程共" + courseRespList.size() + "篇");
            } else {
                deptList.get(missionToShareMemoryDTO.getParentPosition0()).setSelect(true);
                tvCourseNumber.setText(deptList.get(missionToShareMemoryDTO.getParentPosition0()).getName() + "课程共" + courseRespList.size() + "篇");
            }
        } else {
            if (!BaseUtil.isEmpty(deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList())
                    && deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()) != null) {
                deptList.get(missionToShareMemoryDTO.getParentPosition1()).setSelect(false);
                deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(true);
                tvCourseNumber.setText(deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).getName() + "课程共" + courseRespList.size() + "篇");
            } else {
                deptList.get(missionToShareMemoryDTO.getParentPosition1()).setSelect(true);
                tvCourseNumber.setText(deptList.get(missionToShareMemoryDTO.getParentPosition1()).getName() + "课程共" + courseRespList.size() + "篇");
            }
        }

        // Adapters are created on the first call and given new data afterwards. Both are set on
        // their views on every call, and the listeners below are replaced each time, capturing
        // this call's deptList.
        if (shareExpandableAdapter == null) {
            shareExpandableAdapter = new ShareExpandableAdapter(MissionToShareActivity.this, deptList);
        } else {
            shareExpandableAdapter.setCategoryListData(deptList);
        }
        if (shareCourseAdapter == null) {
            shareCourseAdapter = new ShareCourseAdapter(MissionToShareActivity.this, courseRespList);
        } else {
            shareCourseAdapter.setCourseRespList(courseRespList);
        }
        elvDepart.setAdapter(shareExpandableAdapter);
        xlvShareCourse.setAdapter(shareCourseAdapter);
        /**
         * 给二级目录的item设置点击事件
         */
        elvDepart.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Clears the old child's flag using the positions still stored, then saves the new
                // positions, flags the new child, saves its key and requests that key's courses.
                // setData reapplies the flags when the response arrives.
                if (missionToShareMemoryDTO.getModulePosition() == 0) {
                    deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(false);
                    missionToShareMemoryDTO.setChildPosition0(childPosition);
                    missionToShareMemoryDTO.setParentPosition0(groupPosition);
                    deptList.get(groupPosition).getCategoryChildList().get(childPosition).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey0(deptDataList1.get(groupPosition).getCategoryChildList().get(childPosition).getCategoryKey());
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
                } else {
                    deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(false);
                    missionToShareMemoryDTO.setChildPosition1(childPosition);
                    missionToShareMemoryDTO.setParentPosition1(groupPosition);
                    deptList.get(groupPosition).getCategoryChildList().get(childPosition).setSelect(true);
                    missionToShareMemoryDTO.setCategoryKey1(deptList.get(groupPosition).getCategoryChildList().get(childPosition).getCategoryKey());
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
                }
                // Redraws the tree flags at once, without waiting for the course response.
                shareExpandableAdapter.refresh();
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });

        /**
         * 给一级目录的item设置打开事件
         */
        elvDepart.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one group open at a time: expanding a group that has children collapses
                // every other group, while expanding a childless group leaves the others as they
                // are.
                if (!BaseUtil.isEmpty(deptList) && !BaseUtil.isEmpty(deptList.get(groupPosition).getCategoryChildList())) {
                    for (int i = 0; i < shareExpandableAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            elvDepart.collapseGroup(i);
                        }
                    }
                }
            }
        });

        /**
         * 给一级目录的item设置点击事件
         */
        elvDepart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Clears the flags of the previous selection and moves to the clicked group with
                // child position 0. The key becomes the group's own key when it has no children,
                // or else its first child's key. The new group is not flagged here; setData flags
                // it once the course list arrives.
                if (missionToShareMemoryDTO.getModulePosition() == 0) {
                    deptList.get(missionToShareMemoryDTO.getParentPosition0()).setSelect(false);
                    if (!BaseUtil.isEmpty(deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList()) &&
                            deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()) != null) {
                        deptList.get(missionToShareMemoryDTO.getParentPosition0()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition0()).setSelect(false);
                    }
                    missionToShareMemoryDTO.setChildPosition0(0);
                    missionToShareMemoryDTO.setParentPosition0(groupPosition);
                    if (BaseUtil.isEmpty(deptList.get(groupPosition).getCategoryChildList())) {
                        missionToShareMemoryDTO.setCategoryKey0(deptList.get(groupPosition).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey0(deptList.get(groupPosition).getCategoryChildList().get(0).getCategoryKey());
                    }
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
                } else {
                    deptList.get(missionToShareMemoryDTO.getParentPosition1()).setSelect(false);
                    if (!BaseUtil.isEmpty(deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList()) &&
                            deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()) != null) {
                        deptList.get(missionToShareMemoryDTO.getParentPosition1()).getCategoryChildList().get(missionToShareMemoryDTO.getChildPosition1()).setSelect(false);
                    }
                    missionToShareMemoryDTO.setChildPosition1(0);
                    missionToShareMemoryDTO.setParentPosition1(groupPosition);
                    if (BaseUtil.isEmpty(deptList.get(groupPosition).getCategoryChildList())) {
                        missionToShareMemoryDTO.setCategoryKey1(deptList.get(groupPosition).getCategoryKey());
                    } else {
                        missionToShareMemoryDTO.setCategoryKey1(deptList.get(groupPosition).getCategoryChildList().get(0).getCategoryKey());
                    }
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
                }
                // Redraws so the cleared flags disappear before the course response comes back.
                shareExpandableAdapter.refresh();
                // Returning false lets ExpandableListView do its default expand or collapse on
                // group click, which in turn fires the expand listener above.
                return false;
            }
        });
        elvDepart.expandGroup(parentPosition);
    }

    @Override
    public void onClick(View v) {
        // Stores the chosen module and repaints the tabs. If that module's tree copy is already
        // loaded, only its courses are fetched with its own saved key; otherwise the tree is
        // requested with type 1 or 2, which also restores or derives the key.
        switch (v.getId()) {
            case R.id.tv_guide_hospital_share:
                missionToShareMemoryDTO.setModulePosition(0);
                tvGuideHospitalShare.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                tvGuide317huShare.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                ivCursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                ivCursor2.setBackgroundColor(getResources().getColor(R.color.graye5));
                if (BaseUtil.isEmpty(deptDataList1)) {
                    getDeptListData(1);
                } else {
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey0());
                }
                break;
            case R.id.tv_guide_317hu_share:
                missionToShareMemoryDTO.setModulePosition(1);
                tvGuideHospitalShare.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                tvGuide317huShare.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                ivCursor1.setBackgroundColor(getResources().getColor(R.color.graye5));
                ivCursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                if (BaseUtil.isEmpty(deptDataList2)) {
                    getDeptListData(2);
                } else {
                    getDeptCourseListData(missionToShareMemoryDTO.getCategoryKey1());
                }
                break;
            default:
                break;
        }
    }

    private void initRight() {
        // Shows the search icon in the title bar. The click passes the current module plus one as
        // searchType, so on the second tab the search screen receives "2".
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.search_blue_icon);
        getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("searchType", String.valueOf(missionToShareMemoryDTO.getModulePosition() + 1));
                TransitionUtil.startActivity(MissionToShareActivity.this, SearchCoursePageActivity.class, bundle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Saves the module, positions and keys so the next setUpUI restores the same tab and
        // category, then closes the screen with finish instead of the default back handling.
        CacheUtil.saveMissionToShareMemory(missionToShareMemoryDTO);
        finish();
    }
}
