/*
 * Shows a list of courses from a search result passed in the launching Intent, lets the nurse tick
 * courses one by one or all at once from the title bar, and pushes the ticked course ids to the
 * server for one in-hospital patient. setUpUI reads the extras and builds the list, initRight
 * wires the select-all toggle to the adapter, and onClick sends the request. When a push succeeds,
 * it broadcasts two local reload actions and closes the screen, so other screens listening on the
 * same LocalBroadcastManager can refresh.
 */
package com.evnotra.ynnb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.SearchCourseResultAdapter;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceClassVO;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchCourseResultActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView searchTitle,pushBtn;
	private ListView listView;
	
	/**
	 * Endpoint that receives the patient id, the ";"-joined course ids and the nurse id.
	 */
	private String PUSH_COURSES = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/nurse/push/class"; //搜索推荐的课程
	
	private ArrayList<GuidanceClassVO> array;
	private SearchCourseResultAdapter adapter;
	private String patientInhospitalId = "";
	private LocalBroadcastManager manager;
	private String from;
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_course_search_result, null);
		setContentView(view);
		setTitle("搜索课程结果");
		manager = LocalBroadcastManager.getInstance(this);
		// This is null when the launching Intent has no such extra; String.valueOf in onClick then
		// sends the text "null".
		patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");
		from =	getIntent().getExtras().getString("from", "");
		searchTitle = (TextView) view.findViewById(R.id.search_title);
		listView = (ListView) view.findViewById(R.id.list_view);
		pushBtn = (TextView) view.findViewById(R.id.push_btn);
		Bundle bundle = getIntent().getExtras();
		// The "searchResult" extra is required; without it baseResult is null and the toArray call
		// below throws.
		BaseResult baseResult = (BaseResult) bundle.getSerializable("searchResult");
		String title = bundle.getString("searchContent","");
		searchTitle.setText("搜索“"+title+"”的结果");
		// The adapter holds this list and tracks which rows are checked; onClick asks it for the
		// checked ids.
		array =  baseResult.toArray(GuidanceClassVO.class);
		adapter = new SearchCourseResultAdapter(this, array);
		listView.setAdapter(adapter);
		pushBtn.setOnClickListener(this);
		initRight();
	}

	/**
	 * Sets up the title bar's right-hand text as a select-all toggle that starts unchecked; the
	 * label text itself records the current state.
	 */
	private void initRight() {
		getRightTextView().setText("  全选");
		Drawable right_drawable = getResources().getDrawable(
				R.drawable.rectangle_uncheck_icon1);
		// Bounds come from the drawable's minimum size before it is attached to the left of the
		// label.
		right_drawable.setBounds(0, 0,
				right_drawable.getMinimumWidth(),
				right_drawable.getMinimumHeight());
		getRightTextView().setCompoundDrawablesWithIntrinsicBounds(
				right_drawable, null, null, null);
		
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "全反选" means every row is currently selected, so this branch unchecks all rows
				// and returns the label and icon to the unchecked form; a "全选" label leads to the
				// branch that checks every row instead.
				if (getRightTextView().getText().toString()
						.contains("全反选")) {
					getRightTextView().setText("  全选");
					adapter.checkAllItems(false);
					Drawable right_drawable = getResources()
							.getDrawable(
									R.drawable.rectangle_uncheck_icon1);
					right_drawable.setBounds(0, 0,
							right_drawable.getMinimumWidth(),
							right_drawable.getMinimumHeight());
					getRightTextView()
							.setCompoundDrawablesWithIntrinsicBounds(
									right_drawable, null, null,
									null);
				} else if (getRightTextView().getText().toString()
						.contains("全选")) {
					
					Drawable right_drawable = getResources()
							.getDrawable(
									R.drawable.rectangle_check_icon2);
					right_drawable.setBounds(0, 0,
							right_drawable.getMinimumWidth(),
							right_drawable.getMinimumHeight());
					getRightTextView()
							.setCompoundDrawablesWithIntrinsicBounds(
									right_drawable, null, null,
									null);

					getRightTextView().setText("  全反选");

					adapter.checkAllItems(true);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.push_btn:
			StringBuilder ids = new StringBuilder();
			// Joins the checked ids with ";", so ids 3 and 7 give "3;7"; with nothing checked the
			// value is an empty string.
			String classIds = Joiner.on(";").appendTo(ids, adapter.getCheckids()).toString();
			Map<String, String> params = new HashMap<>();
			params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
			params.put("classId", classIds);
			params.put("nurseId", CacheUtil.getUserId());
			showLoading2("正在推送课程");
			HttpUtil.sendPostRequest(SearchCourseResultActivity.this, PUSH_COURSES, params,
					false, new HttpStringCallback<String>() {

						@Override
						public void onFailed(HttpException exception, String msg) {
							// On failure only the loading dialog is closed, and the screen stays
							// open with its selection.
							dismissProgressDialog();
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								Intent intent = new Intent();
								// Two separate actions are sent so that receivers for the
								// outpatient and the inpatient class lists both reload.
								intent.setAction("RELOAD_OUT_PATIENT_CLASSES");
								manager.sendBroadcast(intent);
								
								Intent intent2 = new Intent();
								intent2.setAction("RELOAD_IN_PATIENT_CLASSES");
								manager.sendBroadcast(intent2);
								showToast("推送成功");
								finish();
							} else {
								showToast(result.getErrMsg());
							}
						}

					});

			break;

		default:
			break;
		}
	}

}
