/*
 * Runs the payment for one order, using the order id, amount, course type and bonus string passed
 * to the constructor. pay(int) picks one of four routes. Balance and bonus payments are single
 * POSTs whose outcome is broadcast locally as RELOAD_ORDER_STATE with payState 200 or 404. WeChat
 * and Alipay first POST to one shared endpoint for a trade token, then hand that token to the
 * matching SDK. The Alipay SDK returns its result on a worker thread, which posts it to mHandler;
 * mHandler then broadcasts, toasts and opens the success or failure screen. Success routes open
 * PaySuccessActivity for a result; only the Alipay route opens PayFailActivity.
 */
package com.evnotra.ynnb.education_course.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.alipay.PayResult;
import com.evnotra.ynnb.education_course.activity.PayFailActivity;
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AlipayBeanVO;
import com.evnotra.ynnb.vo.AlipayResponseResultVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.WeiChatResponseVO;
import com.evnotra.ynnb.vo.WeiXinPayVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayMethod {
	private BaseActivity activity;
	/**
	 * orderId is sent as a string in every request; payMoney is never sent and is only forwarded
	 * to the result screens.
	 */
	private long payMoney, orderId;
    private int courseType;
    private String payBonus;
    /**
     * Every outcome broadcast goes through this, so only receivers registered with
     * LocalBroadcastManager in the same process see RELOAD_ORDER_STATE.
     */
    private final LocalBroadcastManager manager;

    /**
     * The three URLs are built from Constants.TRADE_CENTER_HOST when the object is created. The
     * third URL serves both WeChat and Alipay, and the rechargeType parameter tells them apart.
     */
    private String POST_BUY_BY_BALANCE = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/payment/byBalance";//余额支付
	private String POST_BUY_BY_BONUS = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/payment/byAccountPoint";//医币支付
	private String POST_TO_GET_OTHER_PART = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/payment/byOtherPart";//获取第三方支付的拉起信息
	
	/**
	 * This is null until getWeiChatInfo runs, which creates a new instance on each attempt; it is
	 * only used inside that method's callback.
	 */
	private IWXAPI msgApi;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object.
     * Constructing PayMethod on the main thread is therefore what lets handleMessage show toasts
     * and start activities. Only what == 1, posted by the Alipay worker thread, is handled; other
     * messages are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // The status string drives every branch below; it is compared with
                    // TextUtils.equals, so a null status falls through to the generic failure
                    // branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the order state is broadcast first, then RESULT_OK is set on
                        // the calling activity before the success screen opens.
                        Intent intent = new Intent();
                        intent.setAction("RELOAD_ORDER_STATE");
                        intent.putExtra("payState", 200);
                        manager.sendBroadcast(intent);
                        activity.showToast("支付成功");
                        activity.setResult(Activity.RESULT_OK);
                        paySuccessGoTo();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The 8000, 6001 and 6002 statuses only show a toast: nothing is
                            // broadcast and no screen opens, so the user stays on the current
                            // page.
                            activity.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {// 用户点击返回按钮,支付中途取消支付，返回的结果码
                            activity.showToast("取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {//设备没有网络,支付过程中,网络中断返回的结果码
                            activity.showToast("网络连接出错");
                        } else {
                            // Any other status counts as a final failure: a 404 broadcast followed
                            // by the failure screen.
                            Intent intent = new Intent();
                            intent.setAction("RELOAD_ORDER_STATE");
                            intent.putExtra("payState", 404);
                            manager.sendBroadcast(intent);
                            activity.showToast("支付失败");
                            payFailGoTo();
                        }
                    }
                    break;
                }
            }
        }
    }; 
	
	/**
	 * The activity must be a BaseActivity because showToast, showLoading2 and
	 * dismissProgressDialog are called on it. payBonus is only used when opening the failure
	 * screen.
	 */
	public PayMethod(BaseActivity activity, int courseType, long orderId, long payMoney, String payBonus) {
		this.activity = activity;
        this.courseType = courseType;
		this.orderId = orderId;
		this.payMoney = payMoney;
        this.payBonus = payBonus;
        manager = LocalBroadcastManager.getInstance(activity);
	}
	
	/**
     *1: 余额支付  
     *2: 微信支付  
     *3: 支付宝支付 
     *4: 医币支付 
     */
	public void pay(int payType) {
		// A payType outside 1–4 matches no case, and with no default branch the call does nothing.
		switch (payType) {
        case 1:
        	postBuyByBalance();
            break;
        case 2:
        	getWeiChatInfo();
            break;
        case 3:
        	getAliPayInfo();
            break;
        case 4:
        	postBuyByBonus();
        	break;
		}
	}
	
    /**
     * No loading dialog is shown on this route. A transport failure (onFailed) only toasts and
     * broadcasts nothing. A server-side failure broadcasts 404 and toasts the server's message but
     * stays on the current screen instead of opening the failure page.
     */
    private void postBuyByBalance() {
        Map<String, String> params = ImmutableMap.of("orderId", String.valueOf(orderId));
        HttpUtil.sendPostRequest(activity, POST_BUY_BY_BALANCE, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                	Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 200);
					manager.sendBroadcast(intent);	
                    activity.showToast("支付成功");
                    // This does not set RESULT_OK on the activity, unlike the Alipay success path.
                    paySuccessGoTo();
                } else {
                	Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 404);
					manager.sendBroadcast(intent);	
					activity.showToast(result.getErrMsg());
                }
            }
        });
    }
    
    /**
     * This behaves exactly like postBuyByBalance; only the endpoint differs.
     */
    private void postBuyByBonus() {
    	Map<String, String> params = ImmutableMap.of("orderId", String.valueOf(orderId));
        HttpUtil.sendPostRequest(activity, POST_BUY_BY_BONUS, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                	Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 200);
					manager.sendBroadcast(intent);
                    activity.showToast("支付成功");
                    paySuccessGoTo();
                } else {
                	Intent intent = new Intent();
                    intent.setAction("RELOAD_ORDER_STATE");
                    intent.putExtra("payState", 404);
					manager.sendBroadcast(intent);
					activity.showToast(result.getErrMsg());
                }
            }
        });
    }
    
    private void getWeiChatInfo() {
    	// The API object is created with a null app id and registered only later, once the app id
    	// arrives in the server response.
    	msgApi = WXAPIFactory.createWXAPI(activity, null);
    	activity.showLoading2("");
        Map<String, String> params = new HashMap<String,String>();
        params.put("orderId", String.valueOf(orderId));
        // rechargeType selects the channel on the shared endpoint; the value is sent exactly as
        // written.
        params.put("rechargeType", "3003");
        HttpUtil.sendPostRequest(activity, POST_TO_GET_OTHER_PART, params, false, new HttpStringCallback<String>() {
            
			@Override
            public void onFailed(HttpException exception, String msg) {
            	activity.showToast(msg);
            	activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
            	// The loading dialog is dismissed first in both callbacks, so it never outlives
            	// the request.
            	activity.dismissProgressDialog();
                if (result.isSuccess()) {
                	// The response is wrapped twice: data is JSON whose tradeToken field is itself
                	// a JSON string, which is parsed a second time into WeiXinPayVO.
                	WeiChatResponseVO weiChatResponseVO = JSON.parseObject(result.getData(), WeiChatResponseVO.class);
                	WeiXinPayVO bean = JSON.parseObject(weiChatResponseVO.getTradeToken(), WeiXinPayVO.class);
                	
                	// The SDK is registered with the same appid that goes into the request, before
                	// sendReq is called.
                	msgApi.registerApp(bean.getAppid());
                	PayReq request = new PayReq();
                    request.appId = bean.getAppid();
                    request.partnerId = bean.getPartnerid();
                    request.prepayId= bean.getPrepayid();
                    // packageValue is a fixed literal, while every other field comes from the
                    // server response.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= bean.getNoncestr();
                    request.timeStamp= bean.getTimestamp();
                    request.sign= bean.getSign();
                    // A false return is reported as the WeChat client not being installed. On true
                    // nothing more happens here, because the payment outcome is not received by
                    // this class.
                    boolean sendReq = msgApi.sendReq(request);
                    if (sendReq) {
                    } else {
                    	activity.showToast("未安装微信客户端");
                    }
                } else {
                	activity.showToast(result.getErrMsg());
                }
            }
        });
    }
    
    private void getAliPayInfo() {
    	activity.showLoading2("");
    	Map<String, String> params = new HashMap<String,String>();
        params.put("orderId", String.valueOf(orderId));
        params.put("rechargeType", "1003");
        HttpUtil.sendPostRequest(activity, POST_TO_GET_OTHER_PART, params, false, new HttpStringCallback<String>() {
            
            @Override
            public void onFailed(HttpException exception, String msg) {
            	activity.showToast(msg);
            	activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
            	activity.dismissProgressDialog();
                if (result.isSuccess()) {
                	AlipayResponseResultVO alipayResponseResultVO = JSON.parseObject(result.getData(), AlipayResponseResultVO.class);
                	// Same two-level parse as the WeChat route: tradeToken holds a JSON string for
                	// AlipayBeanVO.
                	AlipayBeanVO bean = JSON.parseObject(alipayResponseResultVO.getTradeToken(), AlipayBeanVO.class);
                	String info = bean.getOrder_info();
                	String sign = bean.getThird_pary_sign();
                	// The one-argument URLEncoder.encode uses the platform default charset. The
                	// encoded signature is quoted and appended with the sign type. For info a="1"
                	// and sign x+y, the result is a="1"&sign="x%2By"&sign_type="RSA".
                	sign = URLEncoder.encode(sign);
                	info += "&sign=\"" + sign + "\"&" + getSignType();
                	// The final copy lets the anonymous Runnable capture the finished order
                	// string.
                	final String orderInfo = info;
                	Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(activity);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(orderInfo, true);

                            // what must stay 1 to match the only case in mHandler; the raw result
                            // string travels in obj.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                	activity.showToast(result.getErrMsg());
                }
            }
        });
    }
    
    /**
     * Returns the key="value" fragment that getAliPayInfo appends after the quoted sign.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }
    
    /**
     * Here payMoney goes in as a long together with payBonus, and the screen is started without a
     * request code.
     */
    private void payFailGoTo() {
        Bundle bundle = new Bundle();
        bundle.putLong("payMoney", payMoney);
        bundle.putLong("orderId", orderId);
        bundle.putInt("courseType", courseType);
        bundle.putString("payBonus", payBonus);
        TransitionUtil.startActivity(activity, PayFailActivity.class, bundle);
    }
    
    private void paySuccessGoTo() {
        Bundle bundle = new Bundle();
        // Here the long payMoney is widened to a double, so the receiver must read it with
        // getDouble. The screen is started with request code 888, and the result is delivered to
        // the calling activity.
        bundle.putDouble("payMoney", payMoney);
        bundle.putLong("orderId", orderId);
        bundle.putInt("courseType", courseType);
        bundle.putString("payState", "支付成功");
        TransitionUtil.startActivityForResult(activity, PaySuccessActivity.class, bundle, 888);
    }
}
