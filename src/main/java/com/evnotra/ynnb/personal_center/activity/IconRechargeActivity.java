/*
 * Lets the user top up a coin balance by picking one of seven fixed amounts or typing one,
 * choosing WeChat or Alipay, and paying. The shared field payMoney holds the amount:
 * selectMoneyValue sets it for presets, the text watcher sets it from the input box, and the pay
 * button reads it. Paying sends the account id and amount to a server endpoint that returns a
 * trade token. For WeChat the token fills a PayReq sent through msgApi. For Alipay it builds a
 * signed order string, paid on a worker thread whose result comes back through mHandler.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.alipay.PayResult;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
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

public class IconRechargeActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

	private View rootView;

	/**
	 * Request URLs are built per instance from the shared prefix; all three are requested with
	 * HttpUtil.sendGetRequest.
	 */
	private String GET_MY_GOLD_COUNT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/account/gold/count";//获取用户的金额数
	private String POST_TO_GET_WEICHAT_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/recharge/rechargeWeChatAdd";//微信支付
	private String POST_TO_GET_ALIPAY_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/recharge/rechargeAlipayAdd";//支付宝支付
	private Button btn_1,btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_pay;
	private EditText et_coin;
	private TextView tv_payMoney,tv_remainingCoin;
	private RelativeLayout rl_alipay,rl_weiChat;
	private ImageView iv_bgAlipay,iv_bgWeichat;

	/**
	 * Created in setUpUI, checked for install and support level before paying, and registered with
	 * the server-supplied app id before each WeChat request.
	 */
	private IWXAPI msgApi;

	/**
	 * Whole-yuan amount sent as the money parameter; it starts at 50, matching preset 4, before
	 * any button is pressed, and becomes 0 when the input box is emptied.
	 */
	private int payMoney = 50;
	/**
	 * The two flags always hold opposite values because onClick swaps them together; btn_pay tests
	 * only weiChatSelect, so false means Alipay.
	 */
	private boolean weiChatSelect= true;
	private boolean alipaySelect= false;
	/**
	 * Last balance parsed from the server, used only for the label.
	 */
	private float coinNumber = 0;

	@Override
	public void setUpUI(Bundle arg0) {
		// The view is inflated only once and reused if setUpUI runs again while rootView is set.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_icon_recharge, null);
		}
		msgApi = WXAPIFactory.createWXAPI(this, null);
		setContentView(rootView);
		setTitle("充值");
		initView();
		initMyGoldCoin();
	}

	private void initView() {

		tv_remainingCoin = (TextView) findViewById(R.id.tv_remainingCoin);
		tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_alipay.setOnClickListener(this);
		rl_weiChat = (RelativeLayout) findViewById(R.id.rl_weiChat);
		rl_weiChat.setOnClickListener(this);
		iv_bgAlipay = (ImageView) findViewById(R.id.iv_bgAlipay);
		iv_bgWeichat = (ImageView) findViewById(R.id.iv_bgWeichat);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_1.setOnClickListener(this);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_2.setOnClickListener(this);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_3.setOnClickListener(this);
		btn_4 = (Button) findViewById(R.id.btn_4);
		btn_4.setOnClickListener(this);
		btn_5 = (Button) findViewById(R.id.btn_5);
		btn_5.setOnClickListener(this);
		btn_6 = (Button) findViewById(R.id.btn_6);
		btn_6.setOnClickListener(this);
		btn_7 = (Button) findViewById(R.id.btn_7);
		btn_7.setOnClickListener(this);
		et_coin = (EditText) findViewById(R.id.et_coin);
		// The box starts non-focusable so a tap reaches onClick, which makes it focusable and
		// opens the keyboard; setBtnSelect turns focusability off again when a preset is chosen.
		et_coin.setFocusable(false);
		et_coin.setOnFocusChangeListener(this);
		et_coin.addTextChangedListener(watcher);
		et_coin.setOnClickListener(this);
		et_coin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard is hidden only for a search or unspecified action that arrives with
				// a KeyEvent; returning false lets the default editor handling still run.
				if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
					if(event != null){
						BaseUtil.hideSoftInput(IconRechargeActivity.this, et_coin);
					}
				}
				return false;
			}
		});

		initData();
	}

	private void initMyGoldCoin() {
		// Guava's ImmutableMap.of rejects null values, so a null user id would throw here before
		// any request is made.
		Map<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId());
		// Failures are ignored, so the label keeps whatever text it had.
		HttpUtil.sendGetRequest(this, GET_MY_GOLD_COUNT, params,false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
					}

					@Override
					public void onSucceed(BaseResult result) {
						if (result.isSuccess()) {
							// Null data shows zero; otherwise data must parse as a float, so "12"
							// is shown as 12.0 and non-numeric text would make Float.parseFloat
							// throw inside this callback.
							if(result.getData() == null){
								tv_remainingCoin.setText("天使钻余额：0");
							}else{
								coinNumber = Float.parseFloat(result.getData());
								tv_remainingCoin.setText("天使钻余额："+coinNumber+"个");
							}
						} else {
							Log.e("金币错误： ",result.getErrMsg());
						}
					}
				});
	}

	//实现文本改变的监听方法
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// An empty box shows 0元 and zeroes payMoney but leaves the preset highlights
			// unchanged.
			if(et_coin.length() == 0){
				tv_payMoney.setText("0元");
				payMoney = 0;
			}else{
				// Any typed text clears every preset highlight so the typed amount replaces the
				// preset; typing "75" shows 75元 and sets payMoney to 75.
				tv_payMoney.setText(et_coin.getText()+"元");
				setAllBtnUnSelect();
				// Integer.parseInt throws on text that is not a plain int, for example digits too
				// long for an int; such text sets payMoney to 0, as an empty box does.
				try {
					payMoney = Integer.parseInt(String.valueOf(et_coin.getText()));
				} catch (NumberFormatException e) {
					payMoney = 0;
				}
			}
		}
	};

	private void initData(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_1:
				selectMoneyValue(1);
				break;
			case R.id.btn_2:
				selectMoneyValue(2);
				break;
			case R.id.btn_3:
				selectMoneyValue(3);
				break;
			case R.id.btn_4:
				selectMoneyValue(4);
				break;
			case R.id.btn_5:
				selectMoneyValue(5);
				break;
			case R.id.btn_6:
				selectMoneyValue(6);
				break;
			case R.id.btn_7:
				selectMoneyValue(7);
				break;
			case R.id.et_coin:
				// Turning on focusability is what lets the box accept typing; requestFocus then
				// fires onFocusChange, which swaps in the focused background.
				et_coin.setFocusable(true);
				et_coin.setFocusableInTouchMode(true);
				et_coin.requestFocus();
				et_coin.findFocus();
				BaseUtil.showSoftInput(IconRechargeActivity.this, et_coin);
				break;
			case R.id.rl_weiChat:
				// The guard makes a repeat tap on the already selected method do nothing.
				if(!weiChatSelect){
					weiChatSelect = true;
					alipaySelect = false;
					iv_bgWeichat.setBackgroundResource(R.drawable.pay_click_yes);
					iv_bgAlipay.setBackgroundResource(R.drawable.pay_click_no);
				}
				break;
			case R.id.rl_alipay:
				if(!alipaySelect){
					weiChatSelect = false;
					alipaySelect = true;
					iv_bgWeichat.setBackgroundResource(R.drawable.pay_click_no);
					iv_bgAlipay.setBackgroundResource(R.drawable.pay_click_yes);
				}
				break;
			case R.id.btn_pay:
				Log.e("用户ID===","===userid==="+CacheUtil.getUserId() );
				Log.e("选择的金额===","====payMoney=="+payMoney );
				Log.e("选择支付方式===","====weiChatSelect=="+weiChatSelect+"======alipaySelect==="+alipaySelect );
				// The WeChat path needs the app installed and a support level at or above the
				// constant, otherwise only a toast shows and no request is sent; the Alipay path
				// has no such check.
				if(weiChatSelect){
					if(!msgApi.isWXAppInstalled()){
						showToast("未安装微信客户端");
					}else{
						// 微信支付所需的最低 SDK 版本
						if(msgApi.getWXAppSupportAPI() >= 570425345){
							getWeiChatInfo(CacheUtil.getUserId()+"",payMoney+"");
						}else{
							showToast("当前微信版本不支持支付");
						}
					}
				}else{
					getAliPayInfo(CacheUtil.getUserId()+"",payMoney+"");
				}
				break;
		}
	}

	private void getAliPayInfo(String userId,String money) {
		// The loading dialog is dismissed in both callbacks, before the result is examined.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId",userId);
		params.put("money",money);
		HttpUtil.sendGetRequest(this, POST_TO_GET_ALIPAY_INFO, params,false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						showToast(msg);
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							// The data is parsed twice: first into a response whose tradeToken is
							// itself a JSON string, then that token into the order info and
							// signature.
							AlipayResponseResultVO alipayResponseResultVO= JSON.parseObject(result.getData(),AlipayResponseResultVO.class);
							AlipayBeanVO bean = JSON.parseObject(alipayResponseResultVO.getTradeToken(), AlipayBeanVO.class);
							String info = bean.getOrder_info();
							String sign = bean.getThird_pary_sign();
							// The encoded signature and getSignType are appended to give
							// info&sign="…"&sign_type="RSA", the string passed to PayTask.pay.
							sign = URLEncoder.encode(sign);
							info += "&sign=\"" + sign + "\"&" + getSignType();
							final String orderInfo = info;
							// PayTask.pay blocks until the Alipay flow ends, so it runs on a new
							// thread; the raw result is posted to mHandler with what = 1 so the
							// toasts run on the handler's thread.
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(IconRechargeActivity.this);
									// 调用支付接口，获取支付结果
									String result = alipay.pay(orderInfo,true);
									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	private void getWeiChatInfo(String userId,String money) {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId",userId);
		params.put("money",money);
		HttpUtil.sendGetRequest(this, POST_TO_GET_WEICHAT_INFO, params,false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						showToast(msg);
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							WeiChatResponseVO weiChatResponseVO= JSON.parseObject(result.getData(),WeiChatResponseVO.class);
							// Same two-step parse as the Alipay path; the token's fields fill the
							// PayReq, and packageValue is fixed to "Sign=WXPay" as the WeChat SDK
							// expects for app payments.
							WeiXinPayVO bean = JSON.parseObject(weiChatResponseVO.getTradeToken(), WeiXinPayVO.class);
							// registerApp must come before sendReq so the SDK sends the request
							// under the server's app id.
							msgApi.registerApp(bean.getAppid());
							PayReq request = new PayReq();
							request.appId = bean.getAppid();
							request.partnerId = bean.getPartnerid();
							request.prepayId= bean.getPrepayid();
							request.packageValue = "Sign=WXPay";
							request.nonceStr= bean.getNoncestr();
							request.timeStamp= bean.getTimestamp();
							request.sign= bean.getSign();
							// sendReq only reports whether the request was handed to WeChat; the
							// payment outcome arrives outside this method.
							boolean flag = msgApi.sendReq(request);
							if(flag){
							}
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	/**
	 * Maps index 1..7 to 10, 20, 30, 50, 100, 200 and 300 yuan; any other index changes nothing.
	 */
	private void selectMoneyValue(int i){
		switch (i){
			case 1:
				// setBtnSelect empties the input box, which fires the watcher and sets payMoney to
				// 0 and the label to 0元, so the assignments below must come after it to restore
				// the preset amount.
				setBtnSelect(btn_1);
				setBtnUnSelect(btn_2,btn_3,btn_4,btn_5,btn_6,btn_7);
				payMoney =  10;
				tv_payMoney.setText("10"+"元");
				break;
			case 2:
				setBtnSelect(btn_2);
				setBtnUnSelect(btn_1,btn_3,btn_4,btn_5,btn_6,btn_7);
				payMoney =  20;
				tv_payMoney.setText("20"+"元");
				break;
			case 3:
				setBtnSelect(btn_3);
				setBtnUnSelect(btn_2,btn_1,btn_4,btn_5,btn_6,btn_7);
				payMoney =  30;
				tv_payMoney.setText("30"+"元");
				break;
			case 4:
				setBtnSelect(btn_4);
				setBtnUnSelect(btn_2,btn_3,btn_1,btn_5,btn_6,btn_7);
				payMoney =  50;
				tv_payMoney.setText("50"+"元");
				break;
			case 5:
				setBtnSelect(btn_5);
				setBtnUnSelect(btn_2,btn_3,btn_4,btn_1,btn_6,btn_7);
				payMoney =  100;
				tv_payMoney.setText("100"+"元");
				break;
			case 6:
				setBtnSelect(btn_6);
				setBtnUnSelect(btn_2,btn_3,btn_4,btn_5,btn_1,btn_7);
				payMoney =  200;
				tv_payMoney.setText("200"+"元");
				break;
			case 7:
				setBtnSelect(btn_7);
				setBtnUnSelect(btn_2,btn_3,btn_4,btn_5,btn_6,btn_1);
				payMoney =  300;
				tv_payMoney.setText("300"+"元");
				break;
		}
	}

	/**
	 * Highlights one preset and resets the custom box: clears focus, empties the text, makes it
	 * non-focusable again and hides the keyboard.
	 */
	private void setBtnSelect(Button btn){
		btn.setBackgroundResource(R.drawable.bg_blue_btn);
		btn.setTextColor(getResources().getColor(R.color.white));
		et_coin.clearFocus();
		et_coin.setText("");
		et_coin.setFocusable(false);
		BaseUtil.hideSoftInput(IconRechargeActivity.this, et_coin);
	}
	/**
	 * Callers pass the six presets other than the selected one, so together with setBtnSelect
	 * exactly one button looks selected.
	 */
	private void setBtnUnSelect(Button btn1,Button btn2,Button btn3,Button btn4,Button btn5,Button btn6){
		btn1.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn1.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn2.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn2.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn3.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn3.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn4.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn4.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn5.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn5.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn6.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn6.setTextColor(getResources().getColor(R.color.recharge_text_color));
	}

	/**
	 * Used when custom text is typed, so that no preset looks selected.
	 */
	private void setAllBtnUnSelect(){
		btn_1.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_1.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn_2.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_2.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn_3.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_3.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn_4.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_4.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn_5.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_5.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn_6.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_6.setTextColor(getResources().getColor(R.color.recharge_text_color));
		btn_7.setBackgroundResource(R.drawable.bg_btn_unclick);
		btn_7.setTextColor(getResources().getColor(R.color.recharge_text_color));
	}


	/**
	 * Built when the activity is constructed, so it posts to that thread's looper; only what == 1
	 * from the Alipay thread is handled, and other codes are ignored.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					PayResult payResult = new PayResult((String) msg.obj);
					// The return value of getResult is discarded; only resultStatus picks the
					// branch.
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					Log.e("resultStatus==", "==="+resultStatus);
					if (TextUtils.equals(resultStatus, "9000")) {
						showToast("支付成功");
						// Status 9000 also sets RESULT_OK for the caller; 8000, 6001 and 6002 each
						// get their own toast (pending, cancelled, network error), and any other
						// status gets a generic failure toast.
						setResult(RESULT_OK);
					} else if(TextUtils.equals(resultStatus, "8000")){
						showToast("支付结果确认中");
					}else if(TextUtils.equals(resultStatus, "6001")){
						showToast("取消支付");
					}else if(TextUtils.equals(resultStatus, "6002")){
						showToast("网络连接出错");
					}else{
						showToast("支付失败");
					}
					break;
				}
			}
		}
	};

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	protected void onResume() {
		super.onResume();
		initMyGoldCoin();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Registered only on et_coin, so the cast holds; the method swaps the box background with
		// focus.
		EditText text=(EditText)v;
		if(hasFocus){
			v.setBackgroundResource(R.drawable.bg_input_money_focus);
		}else{
			v.setBackgroundResource(R.drawable.bg_input_money_unfocus);
		}
	}
}
