/*
 * Receives WeChat SDK callbacks for a payment. onCreate and onNewIntent pass the current intent to
 * the IWXAPI, which calls back into onResp. onResp maps the error code to a message. On success it
 * sends a local RELOAD_ORDER_STATE broadcast with payState 200, on failure with payState 404, and
 * on cancel it sends none. For responses of type 5 it also shows a dialog whose cancel, negative
 * and positive actions each close the activity. manager must be set before handleIntent runs,
 * because onResp uses it.
 */
package com.evnotra.ynnb.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evnotra.ynnb.ui.view.AlertDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI msgApi;
	private AlertDialog mDialog;
	private LocalBroadcastManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		manager = LocalBroadcastManager.getInstance(this);
		msgApi.handleIntent(getIntent(), this);
	}

	@Override  
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);  
	    // Replaces the stored intent so that getIntent() on the next line returns the new one;
	    // without this the first intent would be handled again.
	    setIntent(intent);  
	    msgApi.handleIntent(getIntent(), this);  
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Stays empty for any error code other than 0, -1 or -2, so the dialog would then show a
		// blank message.
		String result = "";
		if (baseResp.errCode == 0) {//成功
			result = "支付成功";
			Intent intent = new Intent();
			intent.setAction("RELOAD_ORDER_STATE");
			intent.putExtra("payState", 200);//广播传输数据
			manager.sendBroadcast(intent);
		} else if (baseResp.errCode == -1) {//失败
			result = "支付失败";
			Intent intent = new Intent();
			intent.setAction("RELOAD_ORDER_STATE");
			intent.putExtra("payState", 404);//广播传输数据
			manager.sendBroadcast(intent);
		} else if (baseResp.errCode == -2) {//取消
			result = "已取消支付";
		}
		// Only type 5 gets a dialog. For other types the broadcast above is still sent, but
		// nothing here finishes the activity.
		if (baseResp.getType() == 5) {
			mDialog = new AlertDialog(this).setDisplayMsg("支付结果", result, false);
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					finish();
				}
			});
			mDialog.setNegative("取消", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog.dismiss();
					finish();
				}
			});
			mDialog.setPositive("确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog.dismiss();
					finish();
				}
			});
		}
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
	}

	private void goToGetMsg() {
		Bundle bundle = getIntent().getExtras();
		GetMessageFromWX.Req getMessageReq = new GetMessageFromWX.Req(bundle);
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = getMessageReq.transaction;
	}
}
