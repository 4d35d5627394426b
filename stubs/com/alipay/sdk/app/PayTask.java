/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app): pay() answers as a payment that was not made,
 * the user having left the Alipay screen ("resultStatus={6001};result={};memo={...}", the format
 * the app's PayResult reads). No payment can happen through this stand-in; only a test's own call
 * to setStandInResult(...) makes pay() answer something else.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "resultStatus={6001};result={};memo={用户中途取消}";
    private static volatile String standInResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the result string pay() returns from now on; null goes back to "not paid". */
    public static void setStandInResult(String result) {
        standInResult = result;
    }

    /** Blocks like the real call (run it off the main thread) and returns the result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // The order is ignored; the real pay() opens Alipay and waits.
        String result = standInResult;
        return result != null ? result : NOT_PAID;
    }
}
