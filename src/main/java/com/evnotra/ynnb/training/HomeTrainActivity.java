/*
 * Runs the training home screen: a pull-to-refresh list whose headers hold an ad slideshow and a
 * grid of training entries, followed by today's items and upcoming items fetched from the server.
 * Loading is a chain of callbacks: getAdvertise rebuilds both headers, then getTodayData fills
 * todayListData, then getAfterData fills afterListData, and setAdapterData merges them into
 * allData for HomeTrainItemsAdapter. isFirstLoad is set only after a successful banner request, so
 * the slideshow is set up once per banner load and not on every item reload. Two local broadcasts
 * restart either the whole chain or just the item part.
 */
package com.evnotra.ynnb.training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.training.adapter.HomeTrainItemsAdapter;
import com.evnotra.ynnb.training.admin.AdminTrainActivity;
import com.evnotra.ynnb.training.elective.activity.ElectiveActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.training.obligate.ObligateActivity;
import com.evnotra.ynnb.training.standard.StandardTrainActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.SlideShowView;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AppAdRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CacheFirstEntryDept;
import com.evnotra.ynnb.vo.TrainItemVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页培训
 */
@ActionLog(currentId = "4")
public class HomeTrainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 检索最新课程，获取最近一次的课程
     */
    private String GET_NEW_COURSE_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.2.7/coursePageForNewest";

    /**
     * 获取轮播图url
     */
    private String GET_ADVERTISE_TRAINING = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/banner/v2.4.2/banner";

    /**
     * Banner data from the last successful request; urlList, loadUrlList and loadTitleList below
     * are parallel lists built from it, so index i of each describes the same banner.
     */
    private List<AppAdRespDTO> adList = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private List<String> loadUrlList = new ArrayList<>();
    private List<String> loadTitleList = new ArrayList<>();
    private View rootView;

    private HomeTrainItemsAdapter homeTrainItemsAdapter;
    private FrameLayout viewAdvertise;
    private LinearLayout viewGrid;
    /**
     * True from a successful banner response until setSsadverTise consumes it; a reload started by
     * RefreshTrainItemsReceiver finds it false and leaves the slideshow as it is.
     */
    private boolean isFirstLoad;

    /**
     * Combined rows shown by the adapter, rebuilt in place by setAdapterData so the same list
     * object handed to the adapter on first creation is reused on every refresh.
     */
    private List<TrainItemVO> allData = new ArrayList<>();
    // 今日事项
    private List<TrainItemVO> todayListData = new ArrayList<>();
    // 即将开展事项
    private List<TrainItemVO> afterListData = new ArrayList<>();

    private SlideShowView ssAdvertise;
    private RelativeLayout rlExam;
    private RelativeLayout rlObligatory;
    private RelativeLayout rlElective;
    private RelativeLayout rlStandard;
    private RelativeLayout rlAdmin;
    private ImageView ivDefaultAdvertise;
    private TextView tvTitle;
    private XListView lvHomeTrain;
    private Button btnRefresh;
    /**
     * Cover image URLs in banner order, handed to the slideshow; only reassigned when the banner
     * list is non-empty.
     */
    private String[] imageUrls;
    private LocalBroadcastManager manager;
    /**
     * Created with the activity so the same receiver instances registered in setUpUI are the ones
     * unregistered in onDestroy.
     */
    private RefreshTrainItemsReceiver refreshTrainItemsReceiver = new RefreshTrainItemsReceiver();
    private RefreshTrainAllReceiver refreshTrainAllReceiver = new RefreshTrainAllReceiver();

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The inflated root is kept because initView looks up its views through it rather than
        // through the activity.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_train, null);
        setContentView(rootView);
        disableSlideBack();
        setTitleVisibility(View.GONE);

        // Receivers are registered before the first load so a reload broadcast sent while the
        // first request is running is not lost.
        manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(refreshTrainItemsReceiver, new IntentFilter("RELOAD_HOME_TRAIN_ITEMS"));
        manager.registerReceiver(refreshTrainAllReceiver, new IntentFilter("RELOAD_HOME_TRAIN_ALL"));
        initView();
        // Starts the load chain; everything shown in the list, headers included, comes out of this
        // call's success path.
        getAdvertise();
    }

    private void initView() {
        btnRefresh = (Button) rootView.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        lvHomeTrain = (XListView) rootView.findViewById(R.id.lv_home_train);
        // Pull-to-refresh reruns the whole chain from the banner request, so both headers and both
        // item sections are rebuilt.
        lvHomeTrain.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                lvHomeTrain.setPullRefreshEnable(true);
                getAdvertise();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Paging is off: upcoming items come as a single page from getAfterData, which is why
        // onLoadMore does nothing.
        lvHomeTrain.setPullLoadEnable(false);
    }

    /**
     * 获取轮播图片
     */
    private void getAdvertise() {
        // The banner request is scoped to the cached hospital id.
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, GET_ADVERTISE_TRAINING, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                lvHomeTrain.stopRefresh();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // A success callback means the request came back, so the retry button is hidden
                // and the list shown even if the result itself reports an error.
                btnRefresh.setVisibility(View.GONE);
                lvHomeTrain.setVisibility(View.VISIBLE);
                // The previous banner header is dropped before a new one is inflated, so repeated
                // refreshes do not stack copies of it above the list.
                lvHomeTrain.removeHeaderView(viewAdvertise);
                viewAdvertise = (FrameLayout) LayoutInflater.from(HomeTrainActivity.this).inflate(R.layout.head_nurse_train, null);
                ssAdvertise = (SlideShowView) viewAdvertise.findViewById(R.id.ss_advertise);
                ivDefaultAdvertise = (ImageView) viewAdvertise.findViewById(R.id.iv_default_advertise);
                ivDefaultAdvertise.setImageResource(R.drawable.default_train_banner);
                tvTitle = (TextView) viewAdvertise.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                // The header title is the cached user's hospital name, not a value from this
                // response.
                tvTitle.setText(CacheUtil.getUserInfo().getHospital().getName());
                lvHomeTrain.addHeaderView(viewAdvertise);

                // When the result reports failure, adList and the URL lists keep their previous
                // values, yet isFirstLoad is still set below and the chain still continues.
                if (result.isSuccess()) {
                    adList = result.toArray(AppAdRespDTO.class);
                    if (BaseUtil.isEmpty(adList)) {
                        ssAdvertise.setVisibility(View.GONE);
                        ivDefaultAdvertise.setVisibility(View.VISIBLE);
                    } else {
                        ivDefaultAdvertise.setVisibility(View.GONE);
                        ssAdvertise.setVisibility(View.VISIBLE);
                        urlList.clear();
                        loadUrlList.clear();
                        loadTitleList.clear();
                        // Each banner yields its cover URL, a detail page URL and its title; for a
                        // banner with id 42 the detail URL is the request prefix followed by
                        // "/appDetail.html?id=42".
                        for (int i = 0; i < adList.size(); i++) {
                            urlList.add(adList.get(i).getCover());
                            loadUrlList.add(Constants.NURSE_TRAIN_REQUEST_PREFIX + "/appDetail.html?id=" + adList.get(i).getId());
                            loadTitleList.add(adList.get(i).getTitle());
                        }
                        imageUrls = urlList.toArray(new String[urlList.size()]);
                    }
                }
                // Marks the slideshow for setup; getTodayData reads this flag and setSsadverTise
                // clears it after use.
                isFirstLoad = true;
                initGrid();
                getTodayData();
            }
        });

    }

    private void initGrid() {
        // Same remove-then-inflate pattern as the banner header; because getAdvertise calls this
        // after adding the banner, the grid always sits below it.
        lvHomeTrain.removeHeaderView(viewGrid);
        viewGrid = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_head_grid, null);
        rlExam = (RelativeLayout) viewGrid.findViewById(R.id.rl_exam);
        rlObligatory = (RelativeLayout) viewGrid.findViewById(R.id.rl_obligatory);
        rlElective = (RelativeLayout) viewGrid.findViewById(R.id.rl_elective);
        rlStandard = (RelativeLayout) viewGrid.findViewById(R.id.rl_standard);
        rlAdmin = (RelativeLayout) viewGrid.findViewById(R.id.rl_admin);
        rlExam.setOnClickListener(this);
        rlObligatory.setOnClickListener(this);
        rlElective.setOnClickListener(this);
        rlStandard.setOnClickListener(this);
        // The admin entry is shown and made clickable only for trainRoleId values 10000, 10001,
        // 10003 or 10004; for any other value it keeps whatever visibility the layout gives it.
        if (CacheUtil.getUserInfo().getTrainRoleId() == 10000 || CacheUtil.getUserInfo().getTrainRoleId() == 10001 ||
                CacheUtil.getUserInfo().getTrainRoleId() == 10003 || CacheUtil.getUserInfo().getTrainRoleId() == 10004){
            rlAdmin.setVisibility(View.VISIBLE);
            rlAdmin.setOnClickListener(this);
        }
        lvHomeTrain.addHeaderView(viewGrid);
    }

    private void getTodayData() {
        // The loading dialog stays up across both item requests; getAfterData shows it again and
        // its callbacks dismiss it at the end.
        showLoadingDiag("");
        ImmutableMap<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_TODAY_MATTER_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                if (result.isSuccess()) {
                    ArrayList<TrainItemVO> list = result.toArray(TrainItemVO.class);
                    // Today's section is cleared only after a successful result; on an error
                    // result the rows from the last load remain and are merged again below.
                    todayListData.clear();
                    if (!BaseUtil.isEmpty(list)) {
                        // A section with items gets a title row of layout type 0 and title type 1
                        // carrying the section heading, placed ahead of the items.
                        TrainItemVO vo = new TrainItemVO();
                        vo.setLayoutType(0);
                        vo.setTitleType(1);
                        vo.setTypeTitle("— 今日事项 —");
                        todayListData.add(vo);
                        // Item types mark a row's position in its group: 0 for a lone item,
                        // otherwise 1 for the first, 2 for middle rows and 3 for the last. With
                        // three items the types come out 1, 2, 3; with two, 1 and 3.
                        if (list.size() == 1) {
                            list.get(0).setLayoutType(1);
                            list.get(0).setItemType(0);
                            todayListData.add(list.get(0));
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setLayoutType(1);
                                if (i == 0) {
                                    list.get(i).setItemType(1);
                                } else if (i == list.size() - 1) {
                                    list.get(i).setItemType(3);
                                } else {
                                    list.get(i).setItemType(2);
                                }
                                todayListData.add(list.get(i));
                            }
                        }
                    } else {
                        // With no items today a single title row of type 2 is added with no
                        // heading text, so the section is still represented in the list.
                        TrainItemVO vo = new TrainItemVO();
                        vo.setLayoutType(0);
                        vo.setTitleType(2);
                        todayListData.add(vo);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
                // Runs whether or not the item result succeeded, so the slideshow is set up on the
                // first pass after each banner load.
                setSsadverTise(isFirstLoad);
                // Upcoming items are requested only after today's response arrives; a failed today
                // request stops the chain here and the adapter is not updated.
                getAfterData();
            }
        });
    }

    private void getAfterData() {
        showLoadingDiag("正在加载");
        // Upcoming items are requested as page 1 with page size 100, so at most the first 100 are
        // shown.
        ImmutableMap<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId()
                , "pageNum", String.valueOf(1), "pageSize", String.valueOf(100));
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_FUTURE_MATTER_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                if (result.isSuccess()) {
                    // Unlike today's items, upcoming items are read from the "result" field of the
                    // response.
                    ArrayList<TrainItemVO> list = result.toArray(TrainItemVO.class, "result");

                    afterListData.clear();
                    if (!BaseUtil.isEmpty(list)) {
                        TrainItemVO vo = new TrainItemVO();
                        vo.setLayoutType(0);
                        vo.setTitleType(1);
                        vo.setTypeTitle("— 即将开展事项 —");
                        afterListData.add(vo);
                        if (list.size() == 1) {
                            list.get(0).setLayoutType(1);
                            list.get(0).setItemType(0);
                            // Every upcoming item is flagged as a future matter, which is how the
                            // adapter can tell these rows from today's rows sharing the same item
                            // types.
                            list.get(0).setFutureMatter(true);
                            afterListData.add(list.get(0));
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setLayoutType(1);
                                list.get(i).setFutureMatter(true);
                                if (i == 0) {
                                    list.get(i).setItemType(1);
                                } else if (i == list.size() - 1) {
                                    list.get(i).setItemType(3);
                                } else {
                                    list.get(i).setItemType(2);
                                }
                                afterListData.add(list.get(i));
                            }
                        }
                    } else {
                        // With no upcoming items the title row uses title type 3 and still carries
                        // the section heading, unlike today's empty row.
                        TrainItemVO vo = new TrainItemVO();
                        vo.setLayoutType(0);
                        vo.setTitleType(3);
                        vo.setTypeTitle("— 即将开展事项 —");
                        afterListData.add(vo);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
                // Only the success path reaches the merge, so the list is redrawn once per
                // completed chain.
                setAdapterData();
            }
        });
    }

    private void setAdapterData() {
        // allData is emptied and refilled instead of replaced, keeping the adapter's list object
        // the same; today's rows always come before upcoming rows.
        if (!BaseUtil.isEmpty(allData)) {
            allData.clear();
        }
        if (!BaseUtil.isEmpty(todayListData)) {
            allData.addAll(0, todayListData);
        }
        if (!BaseUtil.isEmpty(afterListData)) {
            allData.addAll(afterListData);
        }
        // The adapter is created and attached on the first merge; later merges reuse it.
        if (homeTrainItemsAdapter == null) {
            homeTrainItemsAdapter = new HomeTrainItemsAdapter(this, allData);
            lvHomeTrain.setAdapter(homeTrainItemsAdapter);
        } else {
            // Existing timers are cancelled and the adapter's system time reset before redrawing,
            // so rows bound to the new data start from fresh timing state.
            homeTrainItemsAdapter.cancelAllTimers();
            homeTrainItemsAdapter.resetSystemTime();
            homeTrainItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置轮播图
     */
    private void setSsadverTise(boolean isFrist) {
        // Runs only once per banner load: the slideshow receives image URLs, detail URLs and
        // titles, is initialized, and the flag is cleared so later item reloads skip it.
        if (isFrist) {
            ssAdvertise.setImageUrls(imageUrls, loadUrlList, loadTitleList);
            ssAdvertise.initData();
            isFirstLoad = false;
        }
    }

    /**
     * 获取新分配的科室，是否为st学员
     */
    private void getNewDeptForST() {
        // Runs on every resume; failures are ignored without any message.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_IS_ST_USER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    int userType = result.getAsJsonObject().getIntValue("result");
                    String deptName = result.getAsJsonObject().getString("standTrainDeptName");
                    long deptId = result.getAsJsonObject().getLongValue("standTrainDeptId");
                    long id = CacheUtil.getUserInfo().getTrainRoleId();
                    boolean isAdmin = (id == 10000 || id == 10001 || id == 10003 || id == 10004);
                    // The popup path is reached only when userType is 3 and the trainRoleId is not
                    // one of 10000, 10001, 10003 or 10004, and the department name is non-empty.
                    if (userType == 3 || (userType == 2 && isAdmin)) {
                        if (!isAdmin) {
                            if (!BaseUtil.isEmpty(deptName)) {
                                CacheFirstEntryDept vo = new CacheFirstEntryDept();
                                vo.setDeptId(deptId);
                                vo.setNurseId(CacheUtil.getUserId());
                                // The cache decides by department id and user id whether this is
                                // the first entry into the department; the popup is shown only
                                // when it says yes.
                                if (CacheUtil.isNurseFirstEntryDept(vo)) {
                                    showDeptPopup(deptName);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示规培Popup
     */
    private void showDeptPopup(String deptName) {
        // A full-screen popup greeting the user with the department name; it can be closed by the
        // close icon, a back key press or an outside touch.
        View popupView = getLayoutInflater().inflate(R.layout.popup_st_new_dept, null);
        final PopupWindow deptPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deptPopup.setFocusable(true);
        deptPopup.setOutsideTouchable(true);
        deptPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // A transparent background drawable lets outside touches dismiss the popup together with
        // setOutsideTouchable.
        deptPopup.setBackgroundDrawable(new ColorDrawable(0));
        deptPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // On dismiss the window alpha is put back to fully opaque.
        deptPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        TextView tvNewDept = (TextView) popupView.findViewById(R.id.tv_new_dept);
        tvNewDept.setText("欢迎你来到" + deptName + "进行规培");
        ImageView ivClose = (ImageView) popupView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deptPopup.dismiss();
            }
        });
        // The popup is focusable, so the back key reaches this listener, which dismisses it and
        // consumes the event.
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    deptPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        deptPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
        // The popup is anchored at the center of the first child of the activity's content view.
        deptPopup.showAtLocation(((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示Dialog
     */
    private void showStandardDialog() {
        // The dialog is shown for userType 1 from getSTUser; only the positive button sends the
        // interest request, the negative one just closes it.
        final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("", "依据国家《新入职护士规范化培训大纲（试行）》设计，317护助力医院开展新入职护士规范化培训工作。\n目前部分医院试点中！", false);
        alertDialog.setNegative("不感兴趣", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("感兴趣", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                postInterest();
            }
        });
        alertDialog.show();
    }

    /**
     * Called from the standard training entry; the server's user type decides which of four
     * outcomes follows.
     */
    private void getSTUser() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_IS_ST_USER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    int userType = result.getAsJsonObject().getIntValue("result");
                    String deptName = result.getAsJsonObject().getString("standTrainDeptName");
                    long deptId = result.getAsJsonObject().getLongValue("standTrainDeptId");
                    long id = CacheUtil.getUserInfo().getTrainRoleId();
                    boolean isAdmin = (id == 10000 || id == 10001 || id == 10003 || id == 10004);
                    // Example: userType 2 with trainRoleId 10003 goes on to the info check, while
                    // userType 2 with any other role falls to the centered toast below; any type
                    // other than 1, 2 or 3 shows the raw value.
                    if (userType == 3 || (userType == 2 && isAdmin)) {
                        getImproveInfo(deptName, deptId);
                    } else if (userType == 1) {
                        showStandardDialog();
                    } else if (userType == 2) {
                        Toast toast = Toast.makeText(HomeTrainActivity.this, "您不是新护士哦，没有您要参加的培训！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        showToast("未知类型：" + userType);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * The department name and id from getSTUser are passed through to the next screen only when
     * the check says no more info is needed.
     */
    private void getImproveInfo(final String deptName, final long deptId) {
        //判断是否进行补充信息
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_CHECK_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    String isImproveInfo = result.getAsJsonObject().getString("flag");
                    // The flag is compared as a string: "10001" opens the personal info completion
                    // screen, "10000" opens standard training, and any other value is shown back
                    // in a toast.
                    if ("10001".equals(isImproveInfo)) {
                        TransitionUtil.startActivity(HomeTrainActivity.this, TrainCompletePersonalInfoActivity.class);
                    } else if ("10000".equals(isImproveInfo)) {
                        CacheUtil.getUserInfo().getTrainRoleId();
                        // The next screen receives isMine true plus the department name and id.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMine", true);
                        bundle.putString("deptName", deptName);
                        bundle.putLong("deptId", deptId);
                        TransitionUtil.startActivity(HomeTrainActivity.this, StandardTrainActivity.class, bundle);
                    } else {
                        showToast("未知flag：" + isImproveInfo);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Sends the user's interest as a POST with account and hospital ids; on success the response
     * data is shown as a toast, on failure nothing is shown.
     */
    private void postInterest() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        HttpUtil.sendPostRequest(this, ConstantUrls.POST_INTEREST_ST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToast(result.getData());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every grid entry except standard training opens its screen directly; the refresh button
        // restarts the whole load chain.
        switch (v.getId()) {
            case R.id.btn_refresh:
                getAdvertise();
                break;
            case R.id.rl_exam:
                TransitionUtil.startActivity(HomeTrainActivity.this, HomeExamnationActivity.class);
                break;
            case R.id.rl_obligatory:
                TransitionUtil.startActivity(HomeTrainActivity.this, ObligateActivity.class);
                break;
            case R.id.rl_elective:
                TransitionUtil.startActivity(HomeTrainActivity.this, ElectiveActivity.class);
                break;
            case R.id.rl_standard:
                getSTUser();
                break;
            case R.id.rl_admin:
                TransitionUtil.startActivity(HomeTrainActivity.this, AdminTrainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reload of the item sections only: the banner and grid headers stay, and since isFirstLoad is
     * already false the slideshow is not set up again.
     */
    class RefreshTrainItemsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getTodayData();
        }
    }

    /**
     * Reload of everything, banner and grid headers included, exactly like pull-to-refresh.
     */
    class RefreshTrainAllReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getAdvertise();
        }
    }

    /**
     * The new department check is repeated on each resume; whether the popup appears again is left
     * to the cache check in getNewDeptForST.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNewDeptForST();
    }

    /**
     * Adapter timers are stopped and the system timer removed before the activity goes away, and
     * both receivers are unregistered from the same manager that registered them.
     */
    @Override
    protected void onDestroy() {
        if (homeTrainItemsAdapter != null) {
            homeTrainItemsAdapter.cancelAllTimers();
            homeTrainItemsAdapter.removeSystemTimer();
        }
        if (manager != null) {
            manager.unregisterReceiver(refreshTrainItemsReceiver);
            manager.unregisterReceiver(refreshTrainAllReceiver);
        }
        super.onDestroy();
    }
}
