/*
 * Lets the user search elective courses by name and open one to learn. It shows saved search
 * history, sends paged GET requests to the elective-course search endpoint, and shows the results
 * in a pull-to-refresh list, with the @NoData view when the first page is empty. A search starts
 * from the search bar or from a history entry; both set pageNum to 1 and call getData. The list's
 * refresh and load-more callbacks resend the last searchContent. pageNum, listData and adapter are
 * shared by all these callbacks, so each caller must set pageNum before getData reads it.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.elective.adapter.SearchAdapter;
import com.evnotra.ynnb.training.elective.adapter.SearchHistoryAdapter;
import com.evnotra.ynnb.ui.standard.UISearchBarView;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ElectiveCouserRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 课程搜索页面
 */
@NoData(
        drawable = R.drawable.empty_render_07,
        tips = R.string.empty_render_tips_05
)
public class SearchCourseByContentActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnCancel;
    private ListView lvSearchHistory;
    /**
     * Every search request from getData is sent as a GET to this path, appended to the shared
     * request prefix.
     */
    private String GET_ELECTIVE_COURSE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v1.0.1/searchForElectiveLearn";
    private UISearchBarView uiSearchBar;
    /**
     * The last submitted search text; refresh and load-more resend this same query.
     */
    private String searchContent;
    private List<String> historyList = new ArrayList<String>();
    private String trainHistoryContent;
    private XListView lvSearchResult;
    /**
     * Holds only the latest page returned by the server and is replaced on each successful
     * response.
     */
    private ArrayList<ElectiveCouserRespVO> results = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * A 1-based page index sent with each request. A new search or a refresh resets it to 1 and
     * load-more raises it. It is lowered again when a request for a page past 1 fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * The result adapter reads from this list, which gathers the pages loaded so far; item clicks
     * index into it.
     */
    private List<ElectiveCouserRespVO> listData = new ArrayList<>();
    private View rootView;
    private TextView tvHistoryEmpty;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The root view is kept in a field so it is inflated only once and can later be passed to
        // hideSoftInput on cancel.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_serachcourse_bycontent, null);
        }
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        AnnotationScanner.inject(this);//注入无数据视图处理器
        inintView();
    }

    /**
     * 初始化控件
     */
    private void inintView() {
        btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
        lvSearchResult = (XListView) findViewById(R.id.lv_search_result);
        tvHistoryEmpty = (TextView) findViewById(R.id.tv_history_empty);

        // 获取历史搜索内容
        trainHistoryContent = CacheUtil.getTrainHistorySearchContentSp();
        // History is one stored string with entries split on ';', and empty pieces are skipped:
        // "a;;b" yields "a", "" and "b", and only "a" and "b" are kept. An empty stored string
        // gives no entries.
        String[] array = trainHistoryContent.split(";");
        for (String str : array) {
            if (!BaseUtil.isEmpty(str)) {
                historyList.add(str);
            }
        }
        // With no history the empty hint is shown and no adapter is set, so the history list stays
        // blank.
        if (historyList.size() == 0) {
            tvHistoryEmpty.setVisibility(View.VISIBLE);
        } else {
            tvHistoryEmpty.setVisibility(View.GONE);
            lvSearchHistory.setAdapter(new SearchHistoryAdapter(this, historyList));
        }
        btnCancel.setOnClickListener(this);
        uiSearchBar = (UISearchBarView) findViewById(R.id.ui_search_bar);
        uiSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent = uiSearchBar.getSearchContent();
                if (searchContent.isEmpty()) {
                    showToast("搜索内容不能为空");
                } else {
                    // The text is written to history before the request is sent.
                    saveHistoryData(searchContent);
                    // 新的搜索从第一页开始
                    pageNum = 1;
                    // An earlier query that ran out of pages may have turned load-more off, so it
                    // is turned back on for the new query.
                    lvSearchResult.setPullLoadEnable(true);
                    getData(searchContent);
                }
            }
        });
        initListView();
    }

    private void initListView() {
        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry searches without calling saveHistoryData; like a new
                // search it starts from the first page.
                searchContent = historyList.get(position);
                uiSearchBar.setSearchContent(searchContent);
                pageNum = 1;
                lvSearchResult.setPullLoadEnable(true);
                getData(searchContent);
            }
        });
        // Pulling down reloads page 1 of the current query; pulling up loads the next page of it.
        lvSearchResult.setPullLoadEnable(true);
        lvSearchResult.setPullRefreshEnable(true);
        lvSearchResult.setFooterDividersEnabled(false);
        lvSearchResult.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                lvSearchResult.setPullLoadEnable(true);
                lvSearchResult.setFooterDividersEnabled(false);
                getData(searchContent);
            }

            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request and is rolled back on failure, so
                // a failed load-more retries that page on the next attempt.
                pageNum++;
                getData(searchContent);
            }
        });
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // List positions are one ahead of listData, so list position 1 opens listData[0].
                bundle.putLong("releaseId", listData.get(position - 1).getReleaseId());
                bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_ELECTIVE());
                bundle.putInt("joinLearnFlag", listData.get(position - 1).getJoinLearnFlag());
                TransitionUtil.startActivity(SearchCourseByContentActivity.this, TrainCourseLearnActivity.class, bundle);
            }
        });
    }

    private void getData(String content) {
        // Empty or whitespace-only text shows a toast and sends no request, leaving pageNum as the
        // caller set it.
        if (BaseUtil.isEmptyTrim(content)) {
            showToast("搜索内容不能为空");
        } else {
            showLoading2("");
            Map<String, String> params = new HashMap<String, String>();
            // Results are filtered by the cached account and hospital ids, and the search text
            // goes in courseName.
            params.put("accountId", CacheUtil.getUserId());
            params.put("type", "1");
            params.put("hospitalId", CacheUtil.getHospitalId());
            params.put("courseName", content);
            params.put("pageNum", String.valueOf(pageNum));
            params.put("pageSize", String.valueOf(pageSize));
            HttpUtil.sendGetRequest(this, GET_ELECTIVE_COURSE, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                    // Both loading indicators are stopped on every outcome, so the list leaves its
                    // loading state whether the call was a refresh or a load-more.
                    lvSearchResult.stopLoadMore();
                    lvSearchResult.stopRefresh();
                    dismissProgressDialog();
                    // Undoes the load-more increment so the next pull asks for the same page
                    // again; pageNum never goes below 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(msg);
                }

                @Override
                public void onSucceed(BaseResult result) {
                    lvSearchResult.stopLoadMore();
                    lvSearchResult.stopRefresh();
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        results.clear();
                        // toArray reads the "result" field of the response into a new list, which
                        // replaces the one just cleared.
                        results = result.toArray(ElectiveCouserRespVO.class, "result");
                        lvSearchHistory.setVisibility(View.GONE);
                        lvSearchResult.setVisibility(View.VISIBLE);
                        // Page 1 replaces the whole list and gets a new adapter. An empty first
                        // page hides both lists and shows the @NoData view instead.
                        if (pageNum == 1) {
                            if (BaseUtil.isEmpty(results)) {
                                lvSearchResult.setVisibility(View.GONE);
                                lvSearchHistory.setVisibility(View.GONE);
                                AbstractNoDataHandler.ViewHelper.show(SearchCourseByContentActivity.this);
                            } else {
                                tvHistoryEmpty.setVisibility(View.GONE);
                                lvSearchResult.setVisibility(View.VISIBLE);
                                AbstractNoDataHandler.ViewHelper.hide(SearchCourseByContentActivity.this);
                            }
                            listData.clear();
                            listData.addAll(results);
                            adapter = new SearchAdapter(SearchCourseByContentActivity.this, listData, uiSearchBar.getSearchContent());
                            lvSearchResult.setAdapter(adapter);
                        } else {
                            // A later page never shows the no-data view, even when it comes back
                            // empty.
                            AbstractNoDataHandler.ViewHelper.hide(SearchCourseByContentActivity.this);
                            // 加载更多无数据时，不再允许上拉加载
                            if (BaseUtil.isEmpty(results)) {
                                lvSearchResult.setPullLoadEnable(false);
                            } else {
                                if (adapter == null){
                                    adapter = new SearchAdapter(SearchCourseByContentActivity.this, listData, uiSearchBar.getSearchContent());
                                    lvSearchResult.setAdapter(adapter);
                                }else {
                                    // Later pages are appended to listData, and the existing
                                    // adapter is told to redraw.
                                    listData.addAll(results);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A server-reported error also rolls back a load-more increment before
                        // showing its message.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Hides the soft keyboard tied to rootView, then closes the screen.
                BaseUtil.hideSoftInput(SearchCourseByContentActivity.this, rootView);
                this.finish();
                break;
            default:
                break;
        }
    }

    private void saveHistoryData(String searchContent) {
        // Splitting an empty string still gives one element, so histories[0] always exists. For
        // example, with stored "java;css;" a search for "java" matches histories[0] and nothing is
        // saved.
        String[] histories = CacheUtil.getTrainHistorySearchContentSp().split(";");
        if (histories[0].equals(searchContent)) {
            return;
        }
        // Any other text is passed to the cache with a ';' separator after it.
        CacheUtil.saveTrainHistorySearchContent(searchContent + ";");
    }
}
