/*
 * Shows the whole public course library as a paged, pull-to-refresh list, with a custom back
 * button and a search entry in place of the hidden title bar. setUpUI inflates the layout and
 * processes the @NoData settings, then initView binds the views and listeners and sends the first
 * request. getData always asks for the page in pageNum, and its callback either rebuilds the list
 * on page 1 or appends later pages. pageNum is moved forward by load-more and moved back on any
 * failure, so a retry asks for the same page again. onClick handles only the back and search
 * views.
 */
package com.evnotra.ynnb.training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.adapter.TrainCourseLibAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 继续教育培训学习
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_08)
public class TrainCourseLibActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint returning one page of the course library; no category filter is sent, so the whole
     * library is listed.
     */
    private String GET_TRAIN_COURSES_URL= Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    
    private View rootView;
    /**
     * Holds this activity so the anonymous callbacks can pass it to the adapter and call showToast
     * on it.
     */
    private TrainCourseLibActivity activity;
    private XListView xlvTrainCourseLib;
    private ImageButton btnBack;//返回
    private LinearLayout llSerach;//搜索
    private TrainCourseLibAdapter adapter;
    /**
     * The adapter is given this very list, so page 1 clears and refills it and later pages append
     * to it.
     */
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();
    /**
     * One-based page index: reset by refresh, raised by load-more, lowered after a failed request.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public void setUpUI(Bundle arg0) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_train_course_lib, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);//隐藏标题栏
        activity = this;
        // Processed before initView so the @NoData settings exist before the first request is
        // sent.
        AnnotationScanner.inject(this);//注解处理无数据
        initView();
    }
    private void initView() {
        xlvTrainCourseLib = (XListView) findViewById(R.id.xlv_train_course_lib);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        llSerach = (LinearLayout) findViewById(R.id.ll_serach);

        llSerach.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        xlvTrainCourseLib.setPullRefreshEnable(true);
        xlvTrainCourseLib.setPullLoadEnable(true);
        xlvTrainCourseLib.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
                // Re-enabled at once; if the first page returns fewer than pageSize items, the
                // response turns it off again.
                xlvTrainCourseLib.setPullLoadEnable(true);//刷新之后设置上拉加载可用
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; a failed or rejected request moves it back, so
                // going from page 2 to 3 and failing leaves 2.
                pageNum++;
                getData();
            }
        });
        getData();
    }
    private void getData(){
        showLoadingDiag("正在加载");

        // Guava's ImmutableMap cannot be changed after it is built and rejects null values, which
        // is fine here because every value is a literal or String.valueOf.
        Map<String, String> params = ImmutableMap.of("systemType", "2", "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_TRAIN_COURSES_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                xlvTrainCourseLib.stopRefresh();
                xlvTrainCourseLib.stopLoadMore();
                showToast(msg);
                // Only pages above 1 are rolled back, so a failed first load stays on page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvTrainCourseLib.stopRefresh();
                xlvTrainCourseLib.stopLoadMore();
                if(result.isSuccess()){
                    ArrayList<PublicCourseSerarchRespDTO> collect=result.toArray(PublicCourseSerarchRespDTO.class,"result");
                    // The branch is chosen by pageNum when the response arrives. For example, 10
                    // items on page 1 keeps load-more on, while 6 items turns it off.
                    if (pageNum == 1) {
                        if (collect.size() < pageSize) {
                            xlvTrainCourseLib.setPullLoadEnable(false);
                        }
                        listData.clear();
                        listData.addAll(collect);
                        // A new adapter is built on every first page, replacing the one from any
                        // earlier refresh.
                        adapter = new TrainCourseLibAdapter(activity, listData);
                        xlvTrainCourseLib.setAdapter(adapter);
                        // An empty first page hides the list and shows the no-data view.
                        if (BaseUtil.isEmpty(collect)) {
                            AbstractNoDataHandler.ViewHelper.show(TrainCourseLibActivity.this);
                            xlvTrainCourseLib.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(TrainCourseLibActivity.this);
                            xlvTrainCourseLib.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A later page is appended when it has items. Only an empty page disables
                        // load-more, so a short non-empty page leaves one more pull possible.
                        if (!BaseUtil.isEmpty(collect)) {
                            listData.addAll(collect);
                            adapter.notifyDataSetChanged();
                        } else {
                            xlvTrainCourseLib.setPullLoadEnable(false);
                        }
                    }


                }else{
                    activity.showToast(result.getErrMsg());
                    // A server-side error moves the page back just as a transport failure does.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the search row use this listener; any other view id does
        // nothing.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;

            case R.id.ll_serach:
                // Opens the separate course search screen; this activity stays on the back stack.
                TransitionUtil.startActivity(this,SearchCoursePageActivity.class);
                break;
        }

    }
}
