/*
 * Runs a course search screen. The opening extras pick one of four modes once, and that mode
 * decides both the request built by getData and the adapter class built by showResult. A search
 * from the keyboard, the search button or a history row goes through search, which stores the
 * trimmed text in history, resets to page 1 and fetches. The XListView load-more callback fetches
 * the next page with the same text. searchContent, pageNum and resultAdapter are shared across
 * these calls, and a later page can only be appended after page 1 has built the adapter for the
 * current mode.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.SearchEducationCourseLibAdapter;
import com.evnotra.ynnb.adapter.SearchInnerCourseAdapter;
import com.evnotra.ynnb.adapter.SearchTrainCourseLibAdapter;
import com.evnotra.ynnb.education_course.adapter.SearchShareCourseAdapter;
import com.evnotra.ynnb.training.TrainCourseLibActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.InnerCourseRightVO;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程搜索页: a search box, the search history (CacheUtil search-page history) and the result
 * list. What is searched depends on the opener:
 * - extra accordType (本院宣教, 1 by dept / 2 by sort): the hospital's own courses;
 * - extra searchType (宣教分享, 1 本院 / 2 317): the public library's education courses to share;
 * - extra key (a training class sort), or opened from TrainCourseLibActivity: the public library's
 *   training courses;
 * - otherwise: the public library's education courses.
 */
public class SearchCoursePageActivity extends BaseActivity {

    /**
     * These mode values are used only inside this class. MODE_EDUCATION is what remains when no
     * extra matches.
     */
    private static final int MODE_EDUCATION = 0;
    private static final int MODE_TRAIN = 1;
    private static final int MODE_SHARE = 2;
    private static final int MODE_INNER = 3;

    private String SEARCH_PUBLIC_COURSE_LIB = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    private String SEARCH_INNER_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more";

    /**
     * Set once in setUpUI. accordType, searchType and classSort are sent only in the mode that
     * read them.
     */
    private int mode = MODE_EDUCATION;
    private int accordType;
    private String searchType;
    private String classSort;

    private EditText etSearch;
    private LinearLayout llHistory;
    private ArrayAdapter<String> historyAdapter;
    private List<String> historyList;
    private XListView xlvResult;
    private TextView tvEmpty;

    /**
     * Holds the trimmed text of the last accepted search, so loading more pages keeps querying it
     * even if the box has been edited since.
     */
    private String searchContent = "";
    /**
     * The 1-based page of the request being made. onFailed steps it back after a failed load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private BaseAdapter resultAdapter;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // A missing extras bundle is treated as empty, which falls through every check to
        // MODE_EDUCATION.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The order of checks matters: accordType wins over searchType, which wins over key. The
        // caller-class check applies only when none of the three is present.
        if (bundle.containsKey("accordType")) {
            mode = MODE_INNER;
            accordType = bundle.getInt("accordType");
        } else if (bundle.containsKey("searchType")) {
            mode = MODE_SHARE;
            searchType = bundle.getString("searchType");
        } else if (bundle.containsKey("key")) {
            mode = MODE_TRAIN;
            classSort = bundle.getString("key");
        } else if (TrainCourseLibActivity.class.getCanonicalName().equals(bundle.getString(FROM_CLASS))) {
            mode = MODE_TRAIN;
        }

        // initView must run before showHistory, which uses historyList and historyAdapter created
        // there.
        setContentView(R.layout.activity_search_course_page);
        initView();
        setTitle("搜索");
        showHistory();
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other editor actions return false
                // so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });

        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtil.deleteSearchCoursePageHistory();
                showHistory();
            }
        });
        ListView lvHistory = (ListView) findViewById(R.id.lv_history);
        // The adapter is built over this list instance. showHistory refills it in place instead of
        // replacing it, so the adapter sees every change.
        historyList = CacheUtil.getSearchCoursePageHistory();
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, historyList);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = historyList.get(position);
                etSearch.setText(content);
                etSearch.setSelection(content.length());
                search(content);
            }
        });

        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        xlvResult = (XListView) findViewById(R.id.xlv_result);
        // Both pulls start off. showResult turns load-more on only when a full page came back.
        xlvResult.setPullRefreshEnable(false);
        xlvResult.setPullLoadEnable(false);
        xlvResult.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, and a failure undoes it in
                // onFailed.
                pageNum++;
                getData();
            }
        });
    }

    private void showHistory() {
        historyList.clear();
        historyList.addAll(CacheUtil.getSearchCoursePageHistory());
        historyAdapter.notifyDataSetChanged();
    }

    private void search(String content) {
        // Blank or whitespace-only input stops here with a toast, so history and results stay as
        // they were.
        if (BaseUtil.isEmptyTrim(content)) {
            showToast("搜索内容不能为空");
            return;
        }
        BaseUtil.hideSoftInput(this, etSearch);
        searchContent = content.trim();
        // History is saved before the request, so the term is kept even if the search fails.
        CacheUtil.saveSearchCoursePageHistory(searchContent);
        showHistory();
        // Resetting to page 1 makes showResult build a fresh adapter instead of appending to the
        // previous search's results.
        pageNum = 1;
        getData();
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // Example: the third page of a search sends pageNum=3 and pageSize=10.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("searchContent", searchContent);
        String url;
        // The hospital's own courses use their own endpoint, and the hospital and nurse are taken
        // from the cache.
        if (mode == MODE_INNER) {
            url = SEARCH_INNER_COURSE;
            params.put("hospitalId", CacheUtil.getHospitalId());
            params.put("nurseId", CacheUtil.getUserId());
            params.put("accordType", String.valueOf(accordType));
        } else {
            url = SEARCH_PUBLIC_COURSE_LIB;
            // systemType is 2 for training courses and 1 for the education and share modes, which
            // share the public library endpoint.
            params.put("systemType", mode == MODE_TRAIN ? "2" : "1");
            if (mode == MODE_SHARE) {
                params.put("searchType", searchType);
            }
            // classSort is added only in training mode, and only when the key extra gave a
            // non-empty value.
            if (mode == MODE_TRAIN && !BaseUtil.isEmpty(classSort)) {
                params.put("classSort", classSort);
            }
        }
        HttpUtil.sendGetRequest(this, url, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Only a load-more (page above 1) is stepped back, so the next load-more asks for
                // the same page again. Page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                dismissProgressDialog();
                xlvResult.stopLoadMore();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvResult.stopLoadMore();
                // The list sits under the "result" key. Its element type follows the mode so that
                // the casts in showResult match.
                if (result.isSuccess()) {
                    if (mode == MODE_INNER) {
                        showResult(result.toArray(InnerCourseRightVO.class, "result"));
                    } else {
                        showResult(result.toArray(PublicCourseSerarchRespDTO.class, "result"));
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void showResult(List<?> list) {
        // Any successful answer, even an empty one, hides the history panel in favour of the
        // results or the empty text.
        llHistory.setVisibility(View.GONE);
        // A full page suggests more may exist. With pageSize 10, 10 items keep load-more on and 7
        // items turn it off.
        xlvResult.setPullLoadEnable(list.size() >= pageSize);
        // Page 1 replaces the adapter with one of the mode's class, which is what lets the casts
        // in the append branch below hold.
        if (pageNum == 1) {
            switch (mode) {
                case MODE_INNER:
                    resultAdapter = new SearchInnerCourseAdapter(this, (List<InnerCourseRightVO>) list);
                    break;
                case MODE_SHARE:
                    resultAdapter = new SearchShareCourseAdapter(this, (List<PublicCourseSerarchRespDTO>) list);
                    break;
                case MODE_TRAIN:
                    resultAdapter = new SearchTrainCourseLibAdapter(this, (List<PublicCourseSerarchRespDTO>) list);
                    break;
                default:
                    resultAdapter = new SearchEducationCourseLibAdapter(this, (List<PublicCourseSerarchRespDTO>) list);
                    break;
            }
            xlvResult.setAdapter(resultAdapter);
            // The empty text and the list are shown one at a time, and this is judged only on the
            // first page.
            boolean empty = BaseUtil.isEmpty(list);
            tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            xlvResult.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else {
            switch (mode) {
                case MODE_INNER:
                    ((SearchInnerCourseAdapter) resultAdapter).addData((List<InnerCourseRightVO>) list);
                    break;
                case MODE_SHARE:
                    ((SearchShareCourseAdapter) resultAdapter).addData((List<PublicCourseSerarchRespDTO>) list);
                    break;
                case MODE_TRAIN:
                    ((SearchTrainCourseLibAdapter) resultAdapter).addData((List<PublicCourseSerarchRespDTO>) list);
                    break;
                default:
                    ((SearchEducationCourseLibAdapter) resultAdapter).addData((List<PublicCourseSerarchRespDTO>) list);
                    break;
            }
            // addData only changes the adapter's data, so the list is redrawn here.
            resultAdapter.notifyDataSetChanged();
        }
    }
}
