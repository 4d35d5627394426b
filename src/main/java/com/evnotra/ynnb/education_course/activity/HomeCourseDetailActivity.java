/*
 * Shows the detail screen for one course: it reads the course id, title, page URL and collection
 * extras from the launching intent, loads the page into a WebView and asks the server for the
 * course's counts and collection flag. A successful reply fills the bottom bar, sets up the
 * WebView again and records a read. A failed reply removes the course from the user's collection
 * through one of two endpoints, chosen by whether a mapperId or fromCollect extra was passed. The
 * key built from the class name and id ties this page to its entry in CacheUtil's coordinate
 * store, which onBackPressed writes and decorateHtml reads.
 */
package com.evnotra.ynnb.education_course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.HomeCourseDetailAdapter;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.HomeCourseDetailClassVO;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeCourseDetailActivity extends BaseActivity{
	private String id;
	private String title,createName;
	private LocalBroadcastManager manager;
	/**
	 * Stays null in the shown code; it is handed as-is to the JavaScript interface built in
	 * initWebView.
	 */
	private List<String> picsList;//webview中图片列表。
	private HomeCourseDetailActivity context;
	private View view;
	private LinearLayout llCollect;
	private ImageView ivCollect;
	private TextView tvCollectNum,tvReadNum,tvAuthor;
	private WebView wvCourseDetail;
	private String webUrl;
	private String POST_HOME_COLLECT_PRAISE = Constants.HTTP_REQUEST_PREFIX+ "/care-nurse/nurseSelfCollectPraiseClass/addOrCancel";
	private String GET_HOME_COURSES_DETAIL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/myHospital/detailInfo";
	//删除
	private String DELETE_CLASS = Constants.HTTP_REQUEST_PREFIX +"/care-nurse/nurseClassFavrite/deleteFavriteMapper";
	//增加阅读数
	private String POST_HOME_ADD_READ_NUMBER = Constants.HTTP_REQUEST_PREFIX +"/care-nurse/nurseClassReadRecord/addReadRecord";
	private HomeCourseDetailAdapter adapter;
	private HomeCourseDetailClassVO bean;
	/**
	 * Both counts are copied from the detail reply in initBottomView; collectNum is then only
	 * changed locally, by Collect.
	 */
	private long readNum,collectNum;
	/**
	 * Gates the collect button: once true, clicks only show a toast, and nothing here sets it back
	 * to false.
	 */
	private boolean isCollect = false;
	/**
	 * Compared against "1" in getData; the "" default keeps that equals call from ever running on
	 * null.
	 */
	private String fromCollect;
	//收藏同步
	private String DELETE_COLLECT_COURSE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseSelfCollectPraiseClass/mySelfCollectClass/delete";
	private String mapperId;
	/**
	 * Built as the canonical class name plus ":" plus the course id, so each course keeps its own
	 * saved entry.
	 */
	private String key;
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		context = HomeCourseDetailActivity.this;
		view = getLayoutInflater().inflate(R.layout.activity_homecourse_detail, null);
		setContentView(view);
		manager = LocalBroadcastManager.getInstance(this);
		// getExtras() is dereferenced directly, so the activity needs an intent with extras; each
		// missing key falls back to "".
		id = getIntent().getExtras().getString("id", "");
		title = getIntent().getExtras().getString("title","");
		webUrl = getIntent().getExtras().getString("webUrl","");
		//收藏同步
		mapperId = getIntent().getExtras().getString("mapperId", "");
		fromCollect = getIntent().getExtras().getString("fromCollect", "");
		key = getClass().getCanonicalName() + ":" + id;
		setTitle(title);
		// initView must run before getData, because the request callbacks write into the views it
		// looks up.
		initView();
		getData();
		getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		AnnotationScanner.inject(this);
	}

	private void initView() {
		llCollect = (LinearLayout) findViewById(R.id.ll_collect);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		tvCollectNum = (TextView) findViewById(R.id.tv_collect_num);
		tvReadNum = (TextView) findViewById(R.id.tv_read_num);
		tvAuthor = (TextView) findViewById(R.id.tv_author);
		wvCourseDetail = (WebView) findViewById(R.id.wv_course_detail);
		WebViewUtil.initWebSetting(wvCourseDetail);
		initWebView();//初始化加载webView
	}

	/**
	 * The loading indicator shown here is dismissed in both callbacks, so exactly one reply path
	 * closes it.
	 */
	private void getData() {
		context.showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        params.put("classId", id);
		params.put("classType", "2");
        HttpUtil.sendGetRequest(this, GET_HOME_COURSES_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
				showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                context.dismissProgressDialog();
                if (result.isSuccess()) {
                    bean = result.toObject(HomeCourseDetailClassVO.class);
					initBottomView();//初始化底部导航
					initWebView();//加载webView
					addReadNubmber();
				} else {
					showToast("课程已删除");
					//收藏同步
					if (!BaseUtil.isEmpty(mapperId)) {
						deleteClass();
					} else if (fromCollect.equals("1")){
						deleteCourseFromCollect();
					}
                }
            }
        });
	}

	/**
	 * Needs bean to be set, so it is only called after a successful detail reply.
	 */
	private void initBottomView() {
		readNum = bean.getReadNum();
		collectNum = bean.getCollectNum();
		createName = bean.getCreateName();
		isCollect = bean.getCollectFlag();
		tvCollectNum.setText("(" + collectNum + ")");
		tvReadNum.setText(String.valueOf(readNum));
		tvAuthor.setText(createName);
		if (isCollect) {
			ivCollect.setBackgroundResource(R.drawable.collect_ed);
		} else {
			ivCollect.setBackgroundResource(R.drawable.collect_ing);

		}
		// The listener only adds to the collection; there is no remove path from this button.
		llCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCollect) {
					showToast("您已收藏");
				}else {
					Collect();
				}

			}
		});
	}

	/**
	 * The counter is not re-read from the server: after a success it is bumped locally, so a count
	 * of 5 becomes 6 and is shown as "(6)".
	 */
	private void Collect() {
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CacheUtil.getUserId());
		params.put("classId", String.valueOf(bean.getClassId()));
		params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
		params.put("collectClassType", "2");
		params.put("collectOrPraise", "1");
		params.put("addOrCancel", "1");
		HttpUtil.sendPostRequest(this, POST_HOME_COLLECT_PRAISE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					isCollect = true;
					collectNum = collectNum+1;
					tvCollectNum.setText("(" + collectNum + ")");
					showToast("收藏成功");
					ivCollect.setBackgroundResource(R.drawable.collect_ed);
				}else
					showToast(result.getErrMsg());
			}
		});

	}
	/**
	 * Removes the collection link named by mapperId; the result is shown only as a toast.
	 */
	private void deleteClass() {
		Map<String, String> params = new HashMap<>();
		params.put("id", mapperId);
		params.put("nurseId", CacheUtil.getUserId());
		HttpUtil.sendPostRequest(this, DELETE_CLASS, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException e, String msg) {
				dismissProgressDialog();
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					showToast("已从您的收藏列表移除");
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

	private void deleteCourseFromCollect() {
		// Guava's ImmutableMap.of rejects null values, so a null user id throws here instead of
		// sending the request.
		Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "collectClassType", "2", "classIds", id, "deleteType", "1");
		HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					showToast("已从您的收藏列表移除");
					//通知刷新本院收藏数据
					Intent reloadWeek = new Intent();
					reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
					// Sent through LocalBroadcastManager, so only receivers registered with it in
					// this app process see the reload action.
					manager.sendBroadcast(reloadWeek);
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}
	/**
	 * Uses bean's version id, so it must run after bean is set; the reply is ignored either way.
	 */
	private void addReadNubmber() {
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CacheUtil.getUserId());
		params.put("classId", id);
		params.put("classVersionId", String.valueOf(bean.getClassVersionId()));
		params.put("readType", "2");
		params.put("userIp",CommonUtil.getPhoneIp());
		HttpUtil.sendPostRequest(this, POST_HOME_ADD_READ_NUMBER, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {

			}

			@Override
			public void onSucceed(BaseResult result) {

			}
		});
	}

	/**
	 * Runs twice on a normal open: once from initView with the intent URL, then again after the
	 * detail reply, reloading the same webUrl.
	 */
	private void initWebView(){

		wvCourseDetail.getSettings().setDomStorageEnabled(true);
		wvCourseDetail.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's own long-press handling
				// never runs.
				return true;
			}
		});
		wvCourseDetail.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(this, picsList, key), "dealJsListner");
		wvCourseDetail.setWebViewClient(WebViewUtil.getWebViewClicent());
		if (!BaseUtil.isEmpty(webUrl)) {
			wvCourseDetail.loadUrl(webUrl);
			//监听页面title变化
			wvCourseDetail.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView webView, String s) {
					super.onReceivedTitle(webView, s);
					setTitle(s);
				}
			});
		} else
			showToast("温馨提示，课程链接不存在！");
	}

	/**
	 * Inserts four asset scripts just before the closing head tag, with the saved offset for this
	 * page's key filled in. For "<html><head></head>" the tag is found at index 12, so the scripts
	 * land between "<html><head>" and "</head>".
	 */
	private StringBuilder decorateHtml(StringBuilder stringBuilder) {
		if (stringBuilder != null) {
			/*------- 内容修饰 -------*/
			String offsetTop = "0";
			List<KeyValueVO> allCoordinates = CacheUtil.getCourseDetailCoordinatesInWeb();
			if (!BaseUtil.isEmpty(allCoordinates)) {
				for (KeyValueVO vo : allCoordinates) {
					if (vo.getKey().equals(key)) {
						offsetTop = vo.getValue();
						break;
					}
				}
			}
			String contentStr = stringBuilder.toString();
			// The content must contain "</head>": indexOf gives -1 otherwise, and substring(0, -1)
			// throws.
			int headEndIndex = contentStr.indexOf("</head>");
			String beforeEnd = contentStr.substring(0,headEndIndex);
			String newHeaderEnd = getJSFromAssets("jquery-2.1.4.min.js") +
					getJSFromAssets("coordinate-remember.min.js").replace("${offsetTop}",offsetTop) +
					getJSFromAssets("call-video.min.js") +
					getJSFromAssets("call-tel.min.js");
			String afterEnd = contentStr.substring(headEndIndex);
			return new StringBuilder(beforeEnd+newHeaderEnd+afterEnd);
		} else {
			return new StringBuilder();
		}
	}

	/**
	 * Wraps an asset's text in a script tag. readLine drops line breaks, so all lines are joined
	 * into one.
	 */
	private String getJSFromAssets(String fileName) {
		String finalStr = "";
		try {
			finalStr +=  "<script type='text/javascript'>";
			InputStream is = getAssets().open(fileName);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			String line = "";
			while ((line = br.readLine()) != null) {
				str +=  line;
			}
			finalStr += str + "</script>";
			is.close();
		} catch (IOException e) {
			LogUtils.e(e);
		}catch (Throwable throwable) {

		}
		return finalStr;
	}

	/**
	 * Saves WebViewUtil.CURRENT_KV into the coordinate store before closing; the back button in
	 * setUpUI routes here too, so both exits save.
	 */
	@Override
	public void onBackPressed() {
		CacheUtil.saveCourseDetailCoordinatesInWeb(WebViewUtil.CURRENT_KV);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK, which needs it to finish share flows started from
		// this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports each share outcome as a toast naming the platform; the start of a share shows
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

			Log.d("plat", "platform" + platform);
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null check covers an activity destroyed before setUpUI found the WebView.
		if (wvCourseDetail != null) {
			wvCourseDetail.destroy();
		}
	}

}
