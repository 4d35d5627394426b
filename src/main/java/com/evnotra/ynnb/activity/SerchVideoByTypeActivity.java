/*
 * Loads uploaded education videos of type NEW_UPLOAD for a fixed department and shows them in a
 * pull-to-refresh grid, up to 1000 items per page. setUpUI loads the first page, hooks pull-down
 * to reload from page 1 and hooks pull-up to fetch the next page. getData sends the request and,
 * on success, either replaces or extends dataList and rebinds a fresh adapter. pageNum is shared
 * between the listeners and the callback, and the callback rolls it back when a further page
 * fails.
 */
package com.evnotra.ynnb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.VideoGridAdapter;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceClassVideo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerchVideoByTypeActivity extends BaseActivity {
	private View rootView;
	private Context context;
	private VideoGridAdapter adapter;
	private PullToRefreshGridView serch_video_grid;
	private String GET_VIDEO_BY_TYPE = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/guidance/class/video/list/byType";

	/**
	 * Page numbers start at 1; page 1 replaces the list, and any page above 1 is appended to it.
	 */
	private int pageNum = 1;
	private int pageSize = 1000;
	private List<GuidanceClassVideo> dataList = new ArrayList<GuidanceClassVideo>();

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_serchvideobytype, null);
		setContentView(rootView);
		context = SerchVideoByTypeActivity.this;
		serch_video_grid = (PullToRefreshGridView) findViewById(R.id.serch_video_grid);
		setTitle("宣教视频");
		getData();
		serch_video_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Resetting to 1 makes the response replace dataList instead of adding to it.
				pageNum = 1;
				getData();
				serch_video_grid.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Each further page is added after the rows already shown.
				pageNum++;
				getData();

			}

		});
		serch_video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				b.putString("path", dataList.get(position).getVideoUrlItem());
			}
		});
	}

	private void getData() {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("type", "NEW_UPLOAD");
		params.put("deptId", "1");

		HttpUtil.sendPostRequest(SerchVideoByTypeActivity.this, GET_VIDEO_BY_TYPE,
				params, false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						serch_video_grid.onRefreshComplete();
						// Undoes the increment from a pull-up so the next pull-up asks for the
						// same page again; a failed page 3 leaves pageNum at 2, and page 1 is
						// never lowered.
						if (pageNum > 1) {
							pageNum--;
						}
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						serch_video_grid.onRefreshComplete();
						if (result.isSuccess()) {
							dismissProgressDialog();
							List<GuidanceClassVideo> page = result.toArray(
									GuidanceClassVideo.class, "result");
							if (pageNum > 1) {
								// Builds a new list from the current rows plus the new page, so
								// page 2 shows up after the 1000 rows of page 1.
								List<GuidanceClassVideo> merged = new ArrayList<GuidanceClassVideo>(dataList);
								merged.addAll(page);
								dataList = merged;
							} else {
								dataList = page;
							}
							// A new adapter is set on every success, so the grid shows the whole
							// of dataList again.
							adapter = new VideoGridAdapter(context, dataList);
							serch_video_grid.setAdapter(adapter);
						} else {
							dismissProgressDialog();
							if (pageNum > 1) {
								pageNum--;
							}
							showToast(result.getErrMsg());
						}
					}
				});
	}
}
