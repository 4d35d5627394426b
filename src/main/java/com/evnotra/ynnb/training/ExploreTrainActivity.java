/*
 * Shows a paged, pull-to-refresh list of public training courses filtered by the category key
 * passed in the launching bundle. setUpUI reads the bundle, sets the title and processes the
 * @NoData settings, then initView wires the XListView listener and fires the first request. Every
 * request goes through getData, which sends the current pageNum. Its callback either replaces the
 * list (page 1) or appends to it (later pages), and switches between the list and the no-data
 * view. pageNum is the shared state: the listener moves it forward before a request and the
 * callback moves it back when a request fails.
 */
package com.evnotra.ynnb.training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.adapter.ExploreTrainAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训课程推荐
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_26)
public class ExploreTrainActivity extends BaseActivity {

    /**
     * Endpoint that returns one page of the public course library; the query parameters built in
     * getData decide which page and category come back.
     */
    private final String GET_COURSE_URL= Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    private View rootView;
    private XListView xlvTrainCourse;
    private String key;
    private String title;
    private ExploreTrainAdapter exploreTrainAdapter;
    /**
     * One-based page index; a refresh resets it to 1, a load-more raises it, and a failure lowers
     * it again.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * The adapter is handed this list itself, so page 1 clears and refills it in place and later
     * pages append to it before notifyDataSetChanged.
     */
    private List<PublicCourseSerarchRespDTO> listData=new ArrayList<>();
    @Override
    public void setUpUI(Bundle arg0) {
        rootView= LayoutInflater.from(this).inflate(R.layout.activity_explore_train,null);
        setContentView(rootView);
        // Sent to the server as the classSort filter on every request.
        key=getBundle().getString("key","");
        title=getBundle().getString("title","培训课程");
        setTitle(title);//设置标题
        // Runs before initView so the @NoData settings are processed before the first request goes
        // out.
        AnnotationScanner.inject(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        xlvTrainCourse = (XListView) findViewById(R.id.xlv_train_course);
        xlvTrainCourse.setPullRefreshEnable(true);
        xlvTrainCourse.setPullLoadEnable(true);
        xlvTrainCourse.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
                // Re-enabled right away; the page-1 response turns it off again if it returns
                // fewer than pageSize items.
                xlvTrainCourse.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; if it fails, the callbacks lower it back, so moving
                // from page 3 to 4 and failing leaves 3 for the next try.
                pageNum++;
                getData();
            }
        });
        getData();

    }
    private void getData(){
        showLoading2("正在加载");
        Map<String, String> params = new HashMap<>();
        params.put("classSort", key);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("searchContent", "");
        params.put("searchType", "");
        params.put("systemType", "2");
        HttpUtil.sendGetRequest(this, GET_COURSE_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                xlvTrainCourse.stopRefresh();
                xlvTrainCourse.stopLoadMore();
                // Only pages above 1 are rolled back, so a failed first load stays on page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvTrainCourse.stopRefresh();
                xlvTrainCourse.stopLoadMore();
                if(result.isSuccess()){
                    ArrayList<PublicCourseSerarchRespDTO> list=result.toArray(PublicCourseSerarchRespDTO.class,"result");
                    // The branch is chosen by pageNum when the response arrives. For example, 7
                    // items on page 1 (fewer than 10) disables load-more, because no further page
                    // can follow.
                    if (pageNum == 1) {
                        if (list.size() < pageSize) {
                            xlvTrainCourse.setPullLoadEnable(false);
                        }
                        listData.clear();
                        listData.addAll(list);
                        // A fresh adapter is built for every first page, so a refresh discards the
                        // previous one.
                        exploreTrainAdapter = new ExploreTrainAdapter(ExploreTrainActivity.this, listData);
                        xlvTrainCourse.setAdapter(exploreTrainAdapter);
                        // An empty first page hides the list and shows the no-data view instead.
                        if (BaseUtil.isEmpty(list)) {
                            AbstractNoDataHandler.ViewHelper.show(ExploreTrainActivity.this);
                            xlvTrainCourse.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(ExploreTrainActivity.this);
                            xlvTrainCourse.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A later page is appended when it has items. An empty page only turns off
                        // load-more, while a short non-empty page, say 4 items, leaves it on.
                        if (!BaseUtil.isEmpty(list)) {
                            listData.addAll(list);
                            exploreTrainAdapter.notifyDataSetChanged();
                        } else {
                            xlvTrainCourse.setPullLoadEnable(false);
                        }
                    }


                }else{
                    // A server-side error is rolled back the same way as a transport failure.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(result.getErrMsg());
                }

            }
        });
    }

}
