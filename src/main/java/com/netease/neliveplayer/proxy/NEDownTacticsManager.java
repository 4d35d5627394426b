/*
 * Fetches playback buffer rules from a configuration service and hands them to a caller that
 * blocks until they arrive. makeRequest posts the device description from
 * NESDKParam.getRequestJSON, then waits on mLock for up to TIME_OUT milliseconds. The HTTP
 * callbacks run on another thread. They parse the reply into mOutParams through
 * NESDKParam.getDownServerParam and notify mLock, which ends the wait early. Logging goes through
 * the handler and level given to setInfo.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;

import com.netease.neliveplayer.NELogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NEDownTacticsManager {

    /**
     * Log levels in rising severity; a message is logged only when mLogLevel is at or below its
     * level, so with mLogLevel 6 the debug messages at level 3 are dropped while errors at level 6
     * still appear.
     */
    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;
    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG   = 3;
    public static final int NELP_LOG_INFO    = 4;
    public static final int NELP_LOG_WARN    = 5;
    public static final int NELP_LOG_ERROR   = 6;
    public static final int NELP_LOG_FATAL   = 7;
    public static final int NELP_LOG_SILENT  = 8;

    private static final String S_URL = "http://tactics-config.example/metadata";
    private static final String TAG = NEDownTacticsManager.class.getSimpleName();

    /**
     * Longest time in milliseconds that makeRequest blocks waiting for a callback.
     */
    private static final int TIME_OUT                   = 3000;

    /**
     * Empty array used only as the monitor that the waiting caller and the HTTP callbacks share.
     */
    private final byte[] mLock = new byte[0];

    private NEServer2SDKParam mOutParams;


    /**
     * Static, so setInfo on any instance changes the level for every instance of this class.
     */
    private static int  mLogLevel = NELP_LOG_DEBUG;
    private NELogUtils  mNELogUtil;

    private boolean     timeOut      = false;

    public void setInfo(int logLevel, NELogUtils logHanle)
    {
        mLogLevel = logLevel;
        mNELogUtil = logHanle;
    }

    public NEDownTacticsManager(){};

    /**
     * Blocks the calling thread for up to TIME_OUT ms, then returns whatever roomHttpResponseParse
     * stored, which is null on a fresh instance when no reply was parsed or when
     * getDownServerParam gave null for a code other than 200.
     */
    public NEServer2SDKParam makeRequest(String url, Context context) {
        JSONObject jsonOutput = NESDKParam.getRequestJSON(context, url);

        AsyncHttpURLConnection httpConnection = new AsyncHttpURLConnection("POST", S_URL, jsonOutput.toString(), new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage)
            {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR)
                    mNELogUtil.logUtil(NELP_LOG_ERROR, "test: in makeRequest, recv code is error: " + errorMessage, "error");

                // Notifying on error ends the caller's wait at once instead of after the full
                // TIME_OUT.
                synchronized (mLock)
                {
                    if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
                        mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics onHttpError notify", "debug");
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
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics request wait", "debug");
                // Wait for the response callback, at most TIME_OUT ms
                mLock.wait(TIME_OUT);
                // Set when the wait ends, whether a callback notified or TIME_OUT elapsed.
                timeOut = true;

                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics request wait timeout: " + TIME_OUT, "debug");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return mOutParams;
    }

    /**
     * Runs on the callback thread; a JSONException from an unparsable body is caught and still
     * notifies, leaving mOutParams unchanged.
     */
    private void roomHttpResponseParse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Assigned before entering the synchronized block; the waiting thread reacquires mLock
            // after the notify, so it sees this value when it returns it.
            mOutParams = NESDKParam.getDownServerParam(jsonObject);

            synchronized (mLock)
            {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics onHttpComplete notify", "debug");

                mLock.notify();
            }
        } catch (JSONException e){
            e.printStackTrace();
            if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR)
                mNELogUtil.logUtil(NELP_LOG_ERROR, "parse down tactics error: " + e.getMessage(), "error");
            synchronized (mLock)
            {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG)
                    mNELogUtil.logUtil(NELP_LOG_DEBUG, "down tactics onHttpComplete notify 2", "debug");
                mLock.notify();
            }
        }
    }
}
