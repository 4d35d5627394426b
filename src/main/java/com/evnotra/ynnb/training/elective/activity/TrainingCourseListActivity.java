/*
 * Shows a paged list of elective courses for one hospital, five per page. setUpUI reads hospitalId
 * and title, sets up the XListView's refresh and load-more callbacks, and sends the first request.
 * AnnotationScanner.inject then processes the NoData annotation, which names getData as its
 * refresh method. pageNum is shared by all paths: refresh sets it to 1, load-more raises it, and
 * getData replaces listData on page 1 and appends on later pages.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.elective.adapter.TrainingCourseAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CourseForAppHomeListRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选修课程-课程列表
 */
@NoData(drawable = R.drawable.empty_render_07, refreshMethod = "getData", tips = R.string.empty_render_tips_18)
public class TrainingCourseListActivity extends BaseActivity {

    private XListView lvTrainingCourse;
    private TrainingCourseAdapter trainingCourseAdapter;
    private String GET_ELECTIVE_COURSE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.2.5/coursePageForAppHomeHospital";
    /**
     * Pages are 1-based. pageSize 5 matches the literal 5 that onSucceed uses to detect a short
     * first page.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    private String hospitalId = "";
    private String title = "";
    /**
     * The adapter is built over this same list, so appended pages appear after
     * notifyDataSetChanged.
     */
    private List<CourseForAppHomeListRespVO> listData = new ArrayList<>();

    @Override
    public void setUpUI(Bundle arg0) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_training_course, null);
        setContentView(view);

        Bundle bundle = getIntent().getExtras();
        // Missing extras default to empty strings, so hospitalId is then sent as an empty
        // parameter.
        hospitalId = bundle.getString("hospitalId", "");
        title = bundle.getString("title", "");

        setTitle(title);
        initView();
        // This runs after initView, which has already sent the first request. The annotation
        // refers to getData by its name as a string, so renaming getData means updating the
        // annotation too.
        AnnotationScanner.inject(this);
    }

    private void initView() {
        lvTrainingCourse = (XListView) findViewById(R.id.lv_training_course);
        lvTrainingCourse.setPullLoadEnable(true);
        lvTrainingCourse.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables load-more, which an earlier last page
                // may have switched off.
                pageNum = 1;
                getData();
                lvTrainingCourse.setPullLoadEnable(true);
                lvTrainingCourse.setPullRefreshEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request is sent, so getData always asks for
                // the page just set; a failed request lowers it again.
                pageNum++;
                getData();
            }
        });
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", hospitalId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_ELECTIVE_COURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // Both pull indicators are stopped, because the same callback serves refresh and
                // load-more.
                lvTrainingCourse.stopRefresh();
                lvTrainingCourse.stopLoadMore();
                dismissProgressDialog();
                // This undoes the increment from onLoadMore. For example, a failed page 3 sets
                // pageNum back to 2, so the next load-more asks for 3 again. Page 1 is never
                // lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                lvTrainingCourse.stopRefresh();
                lvTrainingCourse.stopLoadMore();
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    List<CourseForAppHomeListRespVO> results = baseResult.toArray(CourseForAppHomeListRespVO.class, "result");
                    //刷新
                    if (pageNum == 1) {
                        listData.clear();
                        listData.addAll(results);
                        // An empty first page hides the list and shows the NoData view instead.
                        if (BaseUtil.isEmpty(results)) {
                            lvTrainingCourse.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(TrainingCourseListActivity.this);
                        } else {
                            lvTrainingCourse.setVisibility(View.VISIBLE);
                            AbstractNoDataHandler.ViewHelper.hide(TrainingCourseListActivity.this);
                            // A new adapter over listData is created only on page 1; later pages
                            // reuse it.
                            trainingCourseAdapter = new TrainingCourseAdapter(TrainingCourseListActivity.this, listData);
                            lvTrainingCourse.setAdapter(trainingCourseAdapter);
                            // A short first page is the last page. For example, 3 results disable
                            // load-more, while exactly 5 leave it on until a later empty page.
                            if (results.size() < 5) {
                                lvTrainingCourse.setPullLoadEnable(false);
                            }
                        }

                    } else {//加载更多
                        if (!BaseUtil.isEmpty(results)) {
                            listData.addAll(results);
                            trainingCourseAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page disables load-more but keeps the raised pageNum,
                            // which the next refresh resets.
                            showToast("没有更多课程");
                            lvTrainingCourse.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server error hides the list and shows the NoData view on any page,
                    // including after earlier pages have loaded.
                    lvTrainingCourse.setVisibility(View.GONE);
                    showToast(baseResult.getErrMsg());
                    AbstractNoDataHandler.ViewHelper.show(TrainingCourseListActivity.this);
                }
            }
        });
    }
}
