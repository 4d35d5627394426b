/* Stand-in for the NetEase live player SDK (com.netease.neliveplayer.proxy): what NEGslbManager fills in for a pull URL (the URL to play, its CDN and the server's rules). */
package com.netease.neliveplayer.proxy;

public class NEGslbOutParam {

    public enum CND_TYPE {
        SERVER_AUTO, WANGSU, DILIAN
    }

    public String url;
    public String requestID;
    public CND_TYPE cdnType;
    public NEServer2SDKParam retSDKParam;
}
