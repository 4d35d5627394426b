/*
 * Asks a load-balancing service which pull address and CDN type to use for a stream, and writes
 * the answer into an NEGslbOutParam owned by the caller. makeRequest wraps the stream URL and the
 * NESDKParam device description into one JSON body, posts it, and blocks on mLock for up to
 * TIME_OUT ms. The completion callback fills the output through roomHttpResponseParse and then
 * notifies mLock; the error callback only notifies. testConnectRoomServer probes entries of
 * mRoomServerArray on background threads under the same lock, and it gives up once timeOut has
 * been set.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.NELogUtils;
import com.netease.neliveplayer.util.string.StringUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NEGslbManager {
	private static final String GSLB_URL       = "https://pull-balancer.example/getpullurl";

	private static final String PULL_URL       = "pullUrl";
	private static final String SDKPARAS       = "sdkParas";
	private static final String TAG            = NEGslbManager.class.getSimpleName();
	private static final int TIME_OUT          = 3000;
	/**
	 * Empty array used only as the monitor shared by the waiting caller, the HTTP callbacks and
	 * the probe threads.
	 */
	private final byte[] mLock                 = new byte[0];

	private NEGslbOutParam mOutParam;
	/**
	 * Position in mRoomServerArray that testConnectRoomServer reads and advances when a probe
	 * fails.
	 */
	private int mIndex;
	private JSONArray mRoomServerArray;

	/**
	 * Static, shared by all instances; compared against each message's level before logging.
	 */
	private static int  mLogLevel              = NEGslbManager.NELP_LOG_DEBUG;
	private NELogUtils  mNELogUtil;

	/**
	 * Becomes true after makeRequest's wait ends; testConnectRoomServer checks it under mLock and
	 * gives up once it is set.
	 */
	private boolean     timeOut                = false;

	public static final int NELP_LOG_UNKNOWN   = 0;
	public static final int NELP_LOG_DEFAULT   = 1;
	public static final int NELP_LOG_VERBOSE   = 2;
	public static final int NELP_LOG_DEBUG     = 3;
	public static final int NELP_LOG_INFO      = 4;
	public static final int NELP_LOG_WARN      = 5;
	public static final int NELP_LOG_ERROR     = 6;
	public static final int NELP_LOG_FATAL     = 7;
	public static final int NELP_LOG_SILENT    = 8;

	public void setInfo(int logLevel, NELogUtils logHanle)
	{
		mLogLevel = logLevel;
		mNELogUtil = logHanle;
	}

	/**
	 * Results are written into outParam rather than returned. Its url is first set to the
	 * requested URL, so it keeps that value unless the reply supplies a non-empty pullUrl. Blocks
	 * for up to TIME_OUT ms.
	 */
	public void makeRequest(final String url, final NEGslbOutParam outParam, final Context context) {
		mOutParam = outParam;
		mOutParam.url = url;
		JSONObject jsonParam = new JSONObject();
		JSONObject jsonSdkParam = NESDKParam.getRequestJSON(context, url);

		// A JSONException here is only printed, and the request still goes out with whatever keys
		// were added.
		try {
			jsonParam.put(PULL_URL, url);
			jsonParam.put(SDKPARAS, jsonSdkParam);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "jsonParam = " + jsonParam);

		AsyncHttpURLConnection httpConnection = new AsyncHttpURLConnection("POST", GSLB_URL, jsonParam.toString(),
																		   new AsyncHttpURLConnection.AsyncHttpEvents() {
			@Override
			public void onHttpError(String errorMessage) {
				if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR)
					mNELogUtil.logUtil(NELP_LOG_ERROR, "test: in makeRequest, recv code is error: " + errorMessage, "error");
				synchronized (mLock)
				{
					if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
						mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb onHttpError notify", "debug");

					mLock.notify();
				}
			}

			@Override
			public void onHttpComplete(String response) {
				roomHttpResponseParse(response);
			}
		});
		httpConnection.send();

		try {
			synchronized (mLock)
			{
				if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
					mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb request wait", "debug");

				// Wait for the response callback, at most TIME_OUT ms
				mLock.wait(TIME_OUT);
				timeOut = true;

				if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
					mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb request wait timeout: " + TIME_OUT, "debug");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the callback thread. When getServerParam returns null, reading requestID throws, and
	 * control reaches the catch. Like any other exception, that path still notifies, so the caller
	 * resumes with outParam.url unchanged.
	 */
	private void roomHttpResponseParse(String response) {
		try {
			JSONObject urlJson = new JSONObject(response);

			mOutParam.retSDKParam = NESDKParam.getServerParam(urlJson);
			mOutParam.requestID = mOutParam.retSDKParam.requestID;

			// Example: a non-empty pullUrl with cdnType "Unknown" replaces url and sets
			// SERVER_AUTO; with an empty pullUrl only "CNC" and "dnion" are mapped, and any
			// unmatched cdnType leaves outParam.cdnType as it was.
			if(!StringUtil.isEmpty(mOutParam.retSDKParam.pullUrl)) {
				mOutParam.url = mOutParam.retSDKParam.pullUrl;
				if("CNC".equals(mOutParam.retSDKParam.cdnType)) {
					mOutParam.cdnType = NEGslbOutParam.CND_TYPE.WANGSU;

				}else if("dnion".equals(mOutParam.retSDKParam.cdnType)){
					mOutParam.cdnType = NEGslbOutParam.CND_TYPE.DILIAN;

				}else if("Unknown".equals(mOutParam.retSDKParam.cdnType)){
					mOutParam.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
				}
			}else {
				if("CNC".equals(mOutParam.retSDKParam.cdnType)) {
					mOutParam.cdnType = NEGslbOutParam.CND_TYPE.WANGSU;

				}else if("dnion".equals(mOutParam.retSDKParam.cdnType)){
					mOutParam.cdnType = NEGslbOutParam.CND_TYPE.DILIAN;

				}
			}

			synchronized (mLock) {
				if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
					mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb onHttpComplete notify", "debug");
				mLock.notify();
			}

		} catch (Exception e){
			if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR)
				mNELogUtil.logUtil(NELP_LOG_ERROR, "parse gslb error: " + e.getMessage(), "error");
			synchronized (mLock) {
				if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
					mNELogUtil.logUtil(NELP_LOG_DEBUG, "gslb onHttpComplete notify 2", "debug");
				mLock.notify();
			}
		}
	}

	/**
	 * Probes one server on a new thread with a TCP connect of at most 1000 ms. Success notifies
	 * mLock to release the waiter. Failure moves on to another entry of mRoomServerArray while
	 * mIndex is below length minus one, and a failure past that point notifies instead.
	 */
	private void testConnectRoomServer(final String roomServer, final String token)	{

		new Thread()	{

			@Override
			public void run() {
				Socket s = null;
				try {
					synchronized (mLock) {
						// Checked under the lock so a probe that starts after makeRequest's wait
						// ended does nothing.
						if(timeOut) {
							Log.d(TAG, "because timeout so gslb testRoomServer cancel  " + mIndex + " " + roomServer);
							return;
						}
						Log.d(TAG, "gslb testRoomServer " + mIndex + " " + roomServer);

						URI uriRoom = new URI(roomServer);
						// getPort() is -1 when the URI has no explicit port, which
						// InetSocketAddress rejects with an exception, so such an entry takes the
						// catch path.
						InetSocketAddress isaRoom = new InetSocketAddress(uriRoom.getHost(), uriRoom.getPort());
						s = new Socket();
						s.connect(isaRoom, 1000);

						if(s.isConnected()) {
							Log.d(TAG, "gslb testRoomServer success:  " + mIndex + " " + roomServer);
							mLock.notify();

						}else {
							if(mIndex < mRoomServerArray.length()-1) {
								// Passes the entry at the current mIndex, then advances mIndex by
								// one.
								testConnectRoomServer(mRoomServerArray.optString(mIndex++), token);
							}
						}
					}
				} catch (Exception e) {
					// Reached for connect timeouts, refused connections and bad URIs alike; with
					// an array of length 3, mIndex 0 and 1 lead to another probe, while mIndex 2
					// notifies the waiter.
					Log.d(TAG, "gslb testRoomServer timeout:  " + mIndex + " " + roomServer);

					if(mIndex < mRoomServerArray.length()-1){
						testConnectRoomServer(mRoomServerArray.optString(mIndex++), token);

					}else
					{
						synchronized (mLock) {
							mLock.notify();
						}
					}

				} finally {
					// Closes the socket on every path, including after a successful probe, since
					// only reachability is tested.
					if(s != null) {
						try {
							s.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}.start();

	}

}
