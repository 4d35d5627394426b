/*
 * Paged list of public courses from the course-center service. getData requests page pageNum with
 * a page size of 10. On page 1 it replaces the list and builds a new adapter, and on later pages
 * it appends to the list. Pull-to-refresh resets pageNum to 1, and load-more increments it before
 * the request; a failed request undoes the increment so a retry asks for the same page. An empty
 * first page shows the @NoData placeholder and hides the list. The back button closes the screen
 * and the search bar opens the course search page.
 */
package com.evnotra.ynnb.education_course.activity;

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
import com.evnotra.ynnb.education_course.adapter.EducationCourseLibAdapter;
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
 * 课程中心（科教）--课程库
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_08)
public class EducationCourseLibActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private EducationCourseLibActivity activity;
	private XListView xlvCourse;
	private EducationCourseLibAdapter adapter;
	private String GET_MY_HSPT_COLLECT_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
	/**
	 * The adapter is built on this same list object, so appending to it and then calling
	 * notifyDataSetChanged shows new rows.
	 */
	private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();
	private int pageNum = 1;
	private int pageSize = 10;
	private ImageButton btnBack;
	private LinearLayout llSerach;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_education_course_lib, null);
		setContentView(rootView);
		setTitleVisibility(View.GONE);
		activity = this;
		// Scans the @NoData annotation before initView starts the first load, whose empty-result
		// branch shows or hides that placeholder.
		AnnotationScanner.inject(this);
		initView();
	}

	public void initView() {
		xlvCourse = (XListView) findViewById(R.id.xlv_course);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		llSerach = (LinearLayout) findViewById(R.id.ll_serach);

		llSerach.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		xlvCourse.setPullRefreshEnable(true);
		xlvCourse.setPullLoadEnable(true);
		xlvCourse.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh always restarts from page 1, and load-more is turned back on because an
				// earlier short or empty page may have turned it off.
				pageNum = 1;
				getData();
				xlvCourse.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, and getData's failure paths step
				// it back.
				pageNum++;
				getData();
			}
		});
		getData();
	}

	public void getData() {
		showLoadingDiag("正在加载");
		// Every request sends systemType "1" together with the current page number and page size.
		Map<String, String> params = ImmutableMap.of("systemType", "1", "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, GET_MY_HSPT_COLLECT_URL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				// Both pull indicators are stopped whichever action started the request, so
				// neither one stays spinning.
				xlvCourse.stopRefresh();
				xlvCourse.stopLoadMore();
				if (result.isSuccess()) {
					ArrayList<PublicCourseSerarchRespDTO> collect = result.toArray(PublicCourseSerarchRespDTO.class, "result");
					if (pageNum == 1) {
						// A first page shorter than pageSize means there is nothing more, for
						// example 7 results turns load-more off at once.
						if (collect.size() < pageSize)
							xlvCourse.setPullLoadEnable(false);
						listData.clear();
						listData.addAll(collect);
						adapter = new EducationCourseLibAdapter(activity, listData);
						xlvCourse.setAdapter(adapter);
						if (BaseUtil.isEmpty(collect)) {
							AbstractNoDataHandler.ViewHelper.show(EducationCourseLibActivity.this);
							xlvCourse.setVisibility(View.GONE);
						} else {
							AbstractNoDataHandler.ViewHelper.hide(EducationCourseLibActivity.this);
							xlvCourse.setVisibility(View.VISIBLE);
						}
					} else {
						// A later page is judged only by being empty, for example a page of 4
						// items is appended and load-more stays on until the next request returns
						// nothing.
						if (BaseUtil.isEmpty(collect)) {
							xlvCourse.setPullLoadEnable(false);
						} else {
							listData.addAll(collect);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// Rolls back a failed load-more, for example pageNum 3 falls back to 2 so the
					// next pull asks for page 3 again; page 1 is never decremented.
					if (pageNum > 1)
						pageNum--;
					activity.showToast(result.getErrMsg());
				}
			}

			@Override
			public void onFailed(HttpException exception, String msg) {
				// Repeats the success path's cleanup of the dialog, the pull indicators and
				// pageNum, then shows the failure message.
				dismissProgressDialog();
				xlvCourse.stopRefresh();
				xlvCourse.stopLoadMore();
				if (pageNum > 1)
					pageNum--;
				showToast(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_serach:
			TransitionUtil.startActivity(this, SearchCoursePageActivity.class);
			break;
		}
	}

}
