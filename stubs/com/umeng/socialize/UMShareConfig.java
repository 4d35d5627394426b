/* Stand-in for the Umeng share SDK (com.umeng.socialize): sign-in options. */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo asks the user to authorise every time. */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
