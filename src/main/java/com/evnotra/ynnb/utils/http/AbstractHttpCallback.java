/*
 * Base class for HTTP callbacks that keeps the app's session data in step with the server.
 * validateHeader copies version and token values from an xUtils response's headers into CacheUtil.
 * getAppToken sends an OkHttp GET carrying the cached obligate token. A successful JSON reply
 * stores the new tokens, and every other reply sends the user to the login screen through toLogin.
 * isJsonStr is a quick brace check run before any parsing.
 */
package com.evnotra.ynnb.utils.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.translucent.TranslucentToLoginActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.http.request.HttpRequest;
import org.xutils.http.request.UriRequest;

public abstract class AbstractHttpCallback {

	protected static String IS_NOT_LOGIN="IS_NOT_LOGIN";
	protected static String AUTHORIZATION_FAIL="AUTHORIZATION_FAIL";
	/**
	 * Built once per instance from the shared request prefix plus the token-replacement path.
	 */
	private String GET_APP_TOKEN=Constants.HTTP_REQUEST_PREFIX+"/care-nurse/nurse/account/replace/token";



	// 保存响应头中返回的版本与令牌信息
	protected boolean validateHeader(Context ctx, UriRequest uriRequest) {
		// The cast assumes an xUtils HttpRequest; any other UriRequest type throws
		// ClassCastException here.
		HttpRequest httpRequest = ((HttpRequest) uriRequest);
		String appApiVersion = httpRequest.getResponseHeader("app-api-version");
		String priToken = httpRequest.getResponseHeader("pri-token");
		String priUuid = httpRequest.getResponseHeader("pri-uuid");
		String token = httpRequest.getResponseHeader("token");
		// Null or empty headers are skipped, so a response without a header keeps the value cached
		// earlier.
		if (!StringUtils.isEmpty(appApiVersion)) {
			CacheUtil.saveCNA_APP_API_VERSION(appApiVersion);
		}
		if (!StringUtils.isEmpty(priToken)) {
			CacheUtil.saveCNA_PRI_TOKEN(priToken);
		}
		if (!StringUtils.isEmpty(priUuid)) {
			CacheUtil.saveCNA_PRI_UUID(priUuid);
		}
		if (!StringUtils.isEmpty(token)) {
			CacheUtil.saveCNA_TOKEN(token);
		}
		// Always returns true, so a caller cannot use the result to reject a response.
		return true;
	}

	private void getAppToken(final Context ctx) {
		// Offline, only a toast is shown and no request is sent.
		if(CommonUtil.isNetworkOpened()){
			Map<String, String> params=new HashMap<>();
			params.put("obligatetoken", CacheUtil.getObligateToken());
			final OkHttpClient client = new OkHttpClient();
			Iterator<String> it = params.keySet().iterator();
			String paramStr="";
			// The do-while assumes the map has at least one entry. With the single entry the query
			// becomes "&obligatetoken=" followed by the value, appended as it is.
			do {
				String key=it.next();
				String value=params.get(key);
				paramStr+="&"+key+"="+value;
			} while (it.hasNext());
			Request request = new Request.Builder()
					.url(GET_APP_TOKEN + "?" + paramStr)
					.get()
					.build();
			Call call = client.newCall(request);
			// enqueue runs the call off the calling thread, so the callbacks below run on an
			// OkHttp worker thread.
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					toLogin("登录信息失效，请重新登录", ctx);
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// A non-2xx status, a non-JSON body or isSuccess() false each end in toLogin.
					// A successful result whose data is not a JSON object changes nothing.
					if (response.isSuccessful()) {
						String resStr = response.body().string();
						if (isJsonStr(resStr)) {
							BaseResult baseResult = JSON.parseObject(resStr, BaseResult.class);
							if (baseResult.isSuccess()) {
								if (isJsonStr(baseResult.getData())) {
									JSONObject jsonObject = JSON.parseObject(baseResult.getData());
									String token = jsonObject.getString("token");
									String submitToken = jsonObject.getString("submitToken".toLowerCase());
									String obligateToken = jsonObject.getString("obligateToken".toLowerCase());
									// Each token is saved only when present, leaving the others
									// cached as they were.
									if (!TextUtils.isEmpty(token)) {
										CacheUtil.saveToken(token);
									}
									if (!TextUtils.isEmpty(submitToken)) {
										CacheUtil.saveSubmitToken(submitToken);
									}
									if (!TextUtils.isEmpty(obligateToken)) {
										CacheUtil.saveObligateToken(obligateToken);
									}
								}
							} else {
								toLogin("登录信息失效，请重新登录", ctx);
							}
						} else {
							toLogin("登录信息失效，请重新登录", ctx);
						}
					} else {
						toLogin("登录信息失效，请重新登录", ctx);
					}
				}
			});
		}else{
			Toast.makeText(ctx,"网络断开，请检查网络",Toast.LENGTH_SHORT).show();
		}
	}

	private void toLogin(final String msg, final Context ctx) {
		if (ctx != null) {
			// Toasts must be shown on the main thread, and this method is reached from OkHttp
			// callbacks, so the toast is posted to the main Looper.
			new Thread() {
				@Override
				public void run() {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}.start();
			// Login state is cleared before the login activity opens, so anything that checks it
			// sees the user as logged out.
			CacheUtil.saveLoginState(false);
			Bundle bundle = new Bundle();
			bundle.putString("msg", msg);
			// FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity, such as an
			// application context.
			TransitionUtil.startActivity(ctx, TranslucentToLoginActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	protected boolean isJsonStr(String str) {
		// Only the first and last characters are checked. "{\"a\":1}" passes, while "[1]" or text
		// with a leading space fails. "{x}" also passes, so a later JSON.parseObject can still
		// throw.
		return !TextUtils.isEmpty(str) && (str.startsWith("{") && str.endsWith("}"));
	}
}
