/*
 * Adapts xUtils request callbacks to two abstract hooks, onSucceed and onFailed, and can show a
 * blocking progress dialog for the request. setCtx and setShowDialog must be called before the
 * request starts, because onStarted reads them. A success is passed on only after the inherited
 * header check; otherwise it is turned into a failure. Each outcome dismisses the dialog
 * afterwards.
 */
package com.evnotra.ynnb.utils.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

public abstract class HttpAsStringCallback extends AbstractHttpCallback
		implements Callback.CommonCallback<String> , Callback.ProgressCallback<String> {
	private ProgressDialog dialog;
	private Context ctx;
	private RequestParams requestParams;
	private boolean showDialog;

	@Override
	public void onWaiting() {

	}

	@Override
	public void onStarted() {
		// The dialog exists only when showDialog was set, and later steps test it for null before
		// dismissing it or toasting.
		if(showDialog){
			dialog=new ProgressDialog(ctx,ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在努力获取网络数据...");
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Not cancelable, yet a back key press still dismisses it by hand. Returning
					// false lets the key event continue to other handlers.
					if(keyCode== KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {

	}

	@Override
	@Deprecated
	public void onSuccess(String result) {

	}

	@Override
	public void onSuccess(String result, UriRequest uriRequest) {
		// ctx is passed to the header check. A response that fails it reaches onFailed with a
		// fixed message instead of onSucceed.
		if (validateHeader(ctx, uriRequest)) {
			onSucceed(result);
		} else {
			onFailed(new HttpException("请求头校验失败"), "请求头校验失败");
		}
		if(dialog!=null){
			dialog.dismiss();
		}
	}




	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// Any throwable is wrapped as an HttpException. The error toast appears only when a dialog
		// was shown.
		onFailed(new HttpException(ex),ex.getMessage());
		if(dialog!=null){
			dialog.dismiss();
			Toast.makeText(ctx,"连接出错",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		// The cancel is routed to the overridable onCancelledX, which does nothing by default.
		onCancelledX(new Exception(cex));
		if(dialog!=null){
			dialog.dismiss();
			Toast.makeText(ctx,"请求取消",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		System.out.println("http finish time:" + System.nanoTime());
	}

	/**
	 * 用于监听请求取消,可做取消behavoir
	 * @param exception
	 */

	public void onCancelledX(Exception exception) {

	}

	/**
	 * 请求结果返回
	 * @param result json
	 */
	public abstract void onSucceed(String result);

	/**
	 * 请求出现错误
	 * @param exception HttpException
	 * @param msg 错误信息
	 */
	public abstract void onFailed(HttpException exception, String msg);

	public void setRequestParams(RequestParams requestParams) {
		this.requestParams = requestParams;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
