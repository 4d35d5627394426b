/*
 * Lists exams requested with status 1 from the releaseStudent endpoint for the cached user id, as
 * a paged pull-to-refresh list in HomeExamnationActivity, and sends a browse-action log each time
 * its view is set up. Before a page is displayed, each record is flagged by whether the local
 * cache holds an unfinished paper for its release paper id. Paging runs through the shared pageNum
 * field: onResume and refresh set it to 1, load-more raises it, and the response handler uses it
 * to choose between rebuilding and appending. The @NoData annotation names getData as its
 * refreshMethod, and the empty view is shown for an empty first page or an unsuccessful result.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.training.exam.adapter.FinishedExamnationAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReleaseStudentRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已完成考试列表
 */
@NoData(drawable = R.drawable.empty_render_07, refreshMethod = "getData", tips = R.string.empty_render_tips_21)
public class FinishedExamnationFragment extends BaseFragment {

	/**
	 * Set in onAttach; the cast requires a HomeExamnationActivity host, and both the log call and
	 * getData use this field.
	 */
	private HomeExamnationActivity activity;
	private View rootView;
	private XListView lvFinishedExamnation; // 考试列表
	private String GET_EXAMNATION_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX +
            "/nursetrain/app/read/exam/releaseStudent/v2.1.2/releaseStudent"; // 获取考试列表
	/**
	 * Only the latest page is kept here; every successful response replaces it.
	 */
	private ArrayList<ReleaseStudentRespVO> results;
	private FinishedExamnationAdapter adapter;
	/**
	 * Read by the response handler: 1 replaces the list, higher values append to it.
	 */
	private int pageNum = 1; // 当前页
	private int pageSize = 10; // 每页数量

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated once, but the lookup, initList and the log call below run on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_finished_examnation,
					null);
		}
		lvFinishedExamnation = (XListView) rootView
				.findViewById(R.id.lv_finished_examnation);
		initList();

		// Fixed page type and id go into the browse-action log on every initView call, not only on
		// the first inflation.
		Map<String, String> params = new HashMap<>();
		params.put("browse_in_page_type", "click");
		params.put("browse_in_page_id", "40202");
		AliyunLogUtil.sendBrowseActionLog(activity, "317hu_android_browse_action",
				"bz_317hu_prod_app_browse_action", params);

		return rootView;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * 处理已考试记录列表
	 */
	private void initList() {
		lvFinishedExamnation.setPullRefreshEnable(true);
		lvFinishedExamnation.setPullLoadEnable(true);
		lvFinishedExamnation
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// Restarting at page 1 makes the response build a new adapter.
						pageNum = 1;
						getData();
					}

					@Override
					public void onLoadMore() {
						// The page is raised before the request and lowered again if the
						// request fails.
						pageNum++;
						getData();
					}
				});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (HomeExamnationActivity) context;
	}

	@Override
	public void onResume() {
		// Every resume fetches page 1 again, discarding rows loaded through load-more.
		super.onResume();
		pageNum = 1;
		getData();
	}

	/**
	 * 获取考试列表
	 */
	private void getData() {
		// Closed by dismissProgressDialog in both callbacks.
		activity.showLoading2("");

		Map<String, String> params = new HashMap<>();
		params.put("accountId", CacheUtil.getUserId());
		params.put("status", "1");
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));

		HttpUtil.sendGetRequest(activity, GET_EXAMNATION_LIST, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException error, String msg) {
						// Keeps pageNum at least 1; a failed request for page 4 leaves it at 3.
						if (pageNum > 1) {
							pageNum--;
						}
						lvFinishedExamnation.stopRefresh();
						lvFinishedExamnation.stopLoadMore();
						activity.dismissProgressDialog();
						activity.showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						// Both pull indicators are stopped, because either gesture could have
						// started this request.
						lvFinishedExamnation.stopRefresh();
						lvFinishedExamnation.stopLoadMore();
						activity.dismissProgressDialog();
						if (result.isSuccess()) {
							results = result.toArray(ReleaseStudentRespVO.class,
									"result");
							// Runs before the page branch, so records on a first page and on
							// appended pages are all flagged.
							if (!BaseUtil.isEmpty(results)) {
								// 判断是否有未完成的试卷
								for (ReleaseStudentRespVO vo : results) {
									// Each record gets an explicit true or false from the local
									// cache check, so the adapter sees the flag for every row.
									if (CacheUtil.existUnfinishedPaper(activity, vo.getReleasePaperId())) {
										vo.setGoOn(true);
									} else {
										vo.setGoOn(false);
									}
								}
							}
							// A first page always gets a fresh adapter, replacing whatever was
							// shown.
							if (pageNum == 1) {
								if (BaseUtil.isEmpty(results)) {
                                    lvFinishedExamnation.setVisibility(View.GONE);
									AbstractNoDataHandler.ViewHelper.show(FinishedExamnationFragment.this);
                                } else {
                                    // 10 equals pageSize; a first page of 6 rows turns load-more
                                    // off straight away.
                                    if (results.size() < 10) {
                                        // 数据小于每页数量说明下一页没有数据了
                                        lvFinishedExamnation.setPullLoadEnable(false);
                                    } else {
                                        lvFinishedExamnation.setPullLoadEnable(true);
                                    }
                                    lvFinishedExamnation.setVisibility(View.VISIBLE);
                                    adapter = new FinishedExamnationAdapter(activity,
                                            results);
                                    lvFinishedExamnation.setAdapter(adapter);
                                    AbstractNoDataHandler.ViewHelper.hide(FinishedExamnationFragment.this);
                                }
							} else {
								// After page 1 only an empty page ends paging: a short page is
								// appended, and the next load-more then returns empty and reaches
								// the toast.
								if (!BaseUtil.isEmpty(results)) {
									if (adapter == null) {
										adapter = new FinishedExamnationAdapter(activity,
												results);
										lvFinishedExamnation.setAdapter(adapter);
									} else {
										// Appends to the adapter's list and redraws, keeping the
										// arrival order of pages.
										adapter.getData().addAll(results);
										adapter.notifyDataSetChanged();
									}
								} else {
									activity.showToast("没有更多记录了");
									lvFinishedExamnation.setPullLoadEnable(false);
								}
							}
						} else {
                            // An unsuccessful result hides the list whatever page was requested
                            // and shows the server's message.
                            lvFinishedExamnation.setVisibility(View.GONE);
							activity.showToast(result.getErrMsg());
							AbstractNoDataHandler.ViewHelper.show(FinishedExamnationFragment.this);
						}
					}
				});
	}
}
