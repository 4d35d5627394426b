/*
 * Shows the user's in-progress elective courses in a paged pull-to-refresh list and lets them
 * delete several at once. getData fetches one page using the shared pageNum, building a new
 * adapter for page 1 or appending to the existing adapter for later pages. onResume,
 * pull-to-refresh and a successful delete all reset pageNum to 1 before calling it. The right-hand
 * title text toggles isEdit between normal and edit mode, showing the bottom bar with the
 * select-all switch and delete button. Deleting posts the checked ids, clears their local video
 * caches on a background thread and sets result 101 carrying the ids for the caller.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.elective.adapter.BeLearningAdapter;
import com.evnotra.ynnb.ui.standard.UISwitchButton;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CompulsoryCouserRespVO;
import com.evnotra.ynnb.vo.ElectiveCouserRespVO;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ActionLog(currentId = "40302")
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_18)
public class BeLearningActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint for one page of in-learning elective courses, queried with type 2 and the current
     * page.
     */
    private String GET_ELECTIVE_BELEARNING_COURSE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v1.0.1/searchForElectiveLearn";
    /**
     * Endpoint used by delData; it is posted with type -1 and the comma-joined release ids.
     */
    private String DEl_ELECTIVE_BELEARNING_COURSE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/course/write/joinMyCourse";
    /**
     * Endpoint for one course's latest data, used by refreshSingleSubjectInfo to update a single
     * row.
     */
    private String GET_SINGLE_OBLIGATE_INFO = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.3.6/getCourseForOne";

    private UISwitchButton btnSwitch;
    private Button btnDelete;
    private XListView xlvLearning;
    private LinearLayout llCompile;
    private BeLearningAdapter adapter;
    /**
     * True means normal mode and false means edit mode. The activity starts in normal mode and
     * returns to it after a successful delete.
     */
    private boolean isEdit = true;
    /**
     * Holds only the rows of the last response; the adapter keeps the rows accumulated across
     * pages.
     */
    private ArrayList<ElectiveCouserRespVO> results = new ArrayList<>();

    /**
     * 1-based page index sent with each request, and pageSize fixes 10 rows per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private View rootView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_be_learning, null);
        setContentView(rootView);
        setTitle("在学");
        setRightText("编辑");
        // The edit action stays hidden until page 1 returns at least one course.
        getRightTextView().setVisibility(View.INVISIBLE);
        initView();
        // Runs after initView, so the views it may need already exist.
        AnnotationScanner.inject(this);
    }

    private void initView() {
        llCompile = (LinearLayout) findViewById(R.id.ll_compile);
        btnSwitch = (UISwitchButton) findViewById(R.id.btn_switch);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        xlvLearning = (XListView) findViewById(R.id.xlv_learning);

        // Checks or unchecks every row at once and recolours the delete button to match. The
        // adapter is null until page 1 has loaded, and until then the toggle does nothing.
        btnSwitch.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (adapter != null) {
                    adapter.checkAllItems(checkState);
                    setBtnDeleteState(checkState);
                }
            }
        });

        setRightClick();
        xlvLearning.setPullRefreshEnable(true);
        xlvLearning.setPullLoadEnable(true);
        xlvLearning.setFooterDividersEnabled(false);

        xlvLearning.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh re-enables load-more because an empty later page turns it off.
                pageNum = 1;
                xlvLearning.setPullLoadEnable(true);
                xlvLearning.setFooterDividersEnabled(false);
                getData();
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request and lowered if the request fails, so the
                // next load-more asks for the same page.
                pageNum++;
                getData();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1, so the list reflects changes made on
        // other screens.
        pageNum = 1;
        xlvLearning.setPullLoadEnable(true);
        getData();
    }

    private void getData() {

        showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("type", "2");
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));


        HttpUtil.sendGetRequest(this, GET_ELECTIVE_BELEARNING_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                xlvLearning.stopRefresh();
                xlvLearning.stopLoadMore();
                dismissProgressDialog();
                showToast(msg);
                // A failure on page 1 leaves nothing to show, so the empty view appears and the
                // edit action is hidden.
                if (pageNum == 1) {
                    getRightTextView().setVisibility(View.INVISIBLE);
                    AbstractNoDataHandler.ViewHelper.show(BeLearningActivity.this);
                } else {
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvLearning.stopRefresh();
                xlvLearning.stopLoadMore();
                results.clear();
                if (result.isSuccess()) {
                    // Rows are parsed from the "result" field of the response.
                    results = result.toArray(ElectiveCouserRespVO.class, "result");
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(results)) {
                            AbstractNoDataHandler.ViewHelper.hide(BeLearningActivity.this);
                            getRightTextView().setVisibility(View.VISIBLE);
                            // Page 1 always builds a fresh adapter, which drops rows appended from
                            // earlier pages.
                            adapter = new BeLearningAdapter(BeLearningActivity.this, results);
                            xlvLearning.setAdapter(adapter);
                        } else {
                            getRightTextView().setVisibility(View.INVISIBLE);
                            AbstractNoDataHandler.ViewHelper.show(BeLearningActivity.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(results)) {
                            AbstractNoDataHandler.ViewHelper.hide(BeLearningActivity.this);
                            // Covers a later page arriving when no adapter exists yet, so the rows
                            // are still shown.
                            if (adapter == null) {
                                adapter = new BeLearningAdapter(BeLearningActivity.this, results);
                                xlvLearning.setAdapter(adapter);
                            } else {
                                // Appending to the adapter's own list keeps earlier pages on
                                // screen.
                                adapter.getData().addAll(results);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends paging. Load-more stays off until a
                            // refresh, onResume or delete resets pageNum to 1.
                            showToast("没有更多课程");
                            xlvLearning.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server-side error is handled like a failure: page 1 shows the empty view
                    // and a later page steps pageNum back.
                    if (pageNum == 1) {
                        AbstractNoDataHandler.ViewHelper.show(BeLearningActivity.this);
                        setRightTextGone();
                    } else {
                        pageNum--;
                    }
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setRightClick() {
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While is3175() holds, show3175Warn() is called and the mode does not change.
                if (is3175()) {
                    show3175Warn();
                    return;
                }
                // Both branches call notifyDataSetChanged so the rows redraw for the new mode, and
                // only edit mode shows the bottom bar.
                if (isEdit) {
                    //编辑状态
                    isEdit = false;
                    setRightText("完成");
                    adapter.notifyDataSetChanged();
                    llCompile.setVisibility(View.VISIBLE);
                } else {
                    isEdit = true;
                    setRightText("编辑");
                    adapter.notifyDataSetChanged();
                    llCompile.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                StringBuilder sb = new StringBuilder();
                // The checked ids are joined with commas, for example ids 12 and 34 give "12,34".
                // No selection gives an empty string, which leads to the toast instead of the
                // dialog.
                final String classId = Joiner.on(",").appendTo(sb, adapter.getCheckIds()).toString();
                if (classId.length() > 0) {
                    final AlertDialog alertDialog = new AlertDialog(this)
                            .setDisplayMsg("温馨提示", "您是否要删除正在学习的课程？", false);
                    // The dialog can only be closed with one of its two buttons.
                    alertDialog.setCancelable(false);

                    alertDialog.setPositive("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            delData(classId);
                        }
                    });

                    alertDialog.setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();

                } else {
                    showToast("请选择删除的课程");
                }
                break;

        }

    }

    private void delData(final String classId) {
        showLoading2("");
        // ImmutableMap.of throws NullPointerException if the user id, the user name or classId is
        // null.
        Map<String, String> params = ImmutableMap.of(
                "accountId", CacheUtil.getUserId(),
                "accountName", CacheUtil.getUserInfo().getName(),
                "releaseId", classId,
                "type", "-1"
        );

        HttpUtil.sendPostRequest(this, DEl_ELECTIVE_BELEARNING_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {

                    // Cache cleanup runs off the main thread, alongside the list reload started
                    // below. Each id is parsed with Long.valueOf, and the first parse or cache
                    // error is caught and logged, which skips the ids after it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                String[] strArray = classId.split(",");

                                if (!BaseUtil.isEmpty(strArray)) {
                                    for (String releaseId : strArray) {

                                        CacheUtil.removeVideoExamPaper(BeLearningActivity.this,
                                                Long.valueOf(releaseId));
                                        CacheUtil.removeUserTrainVideoProgressByReleaseId(
                                                Long.valueOf(releaseId)
                                        );

                                    }
                                }

                            } catch (Exception e) {
                                LogUtils.e("视频插题缓存数据删除出错");
                            }

                        }
                    }).start();

                    showToast("删除成功");
                    // backFinish only sets the result and does not finish the activity. A later
                    // delete replaces the result, so the caller receives only the ids of the last
                    // successful delete.
                    backFinish(classId);
                    // Leaves edit mode, hides the bottom bar and greys the delete button again.
                    isEdit = true;
                    setRightText("编辑");
                    llCompile.setVisibility(View.GONE);
                    setBtnDeleteState(false);
                    // Resets to normal mode and refetches from page 1.
                    pageNum = 1;
                    xlvLearning.setPullLoadEnable(true);
                    getData();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 101 with result 101 is handled. A missing "releaseId" extra becomes 0.
        if (requestCode == 101 && resultCode == 101) {

            long releaseId = data.getLongExtra("releaseId", 0);
            refreshSingleSubjectInfo(releaseId);
        }
    }

    /**
     * 刷新单个课程的信息
     */
    private void refreshSingleSubjectInfo(long releaseId) {

        // Fetches one course and updates its row without reloading the whole list. A failure only
        // closes the loading indicator.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("releaseId", String.valueOf(releaseId));

        HttpUtil.sendGetRequest(this, GET_SINGLE_OBLIGATE_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The response is read as a compulsory-course object, and only its releaseId
                    // and progress are copied into an elective row.
                    CompulsoryCouserRespVO vo = result.toObject(CompulsoryCouserRespVO.class);

                    ElectiveCouserRespVO replace = new ElectiveCouserRespVO();
                    replace.setReleaseId(vo.getReleaseId());
                    replace.setProgress(vo.getProgress());

                    // The adapter receives a row holding just those two fields.
                    adapter.replaceOneItem(replace);

                }

            }
        });
    }

    /**
     * 是否普通模式
     *
     * @return true 普通 false 编辑
     */
    public boolean isEdit() {
        return isEdit;
    }

    public UISwitchButton getBtnSwitch() {
        return btnSwitch;
    }

    public Button getBtnDelete() {
        return btnDelete;
    }

    /**
     * Only the background colour changes. onClick still runs on every tap and checks the selection
     * itself.
     */
    private void setBtnDeleteState(boolean state) {
        if (state) {
            btnDelete.setBackgroundColor(getResources().getColor(R.color.main_bule));//可以点击删除
        } else {
            btnDelete.setBackgroundColor(getResources().getColor(R.color.modify_text_color));//不可点击删除
        }
    }


    /**
     * Returns the comma-joined ids as a String extra under "releaseId" with result code 101.
     * ElectiveActivity splits that string when handling request 103.
     */
    private void backFinish(String releaseIds) {
        Intent intent = new Intent();
        intent.putExtra("releaseId", releaseIds);
        setResult(101, intent);
    }

}
