/*
 * xUtils callback for file requests that can show a progress dialog while the request runs.
 * Results and errors go to the abstract onSucceed and onFailed, and then the dialog is closed.
 * setCtx and setShowDialog must be called before the request starts, because onStarted reads both.
 */
package com.evnotra.ynnb.utils.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

public abstract class HttpFileCallback<T> implements Callback.CommonCallback<T>
		,Callback.ProgressCallback<T>{
	private ProgressDialog dialog;
	private Context ctx;
	private RequestParams requestParams;
	private boolean showDialog;

	@Override
	public void onStarted() {
		if (showDialog) {
			// ctx must be set whenever showDialog is true, or building the dialog fails.
			dialog = new ProgressDialog(ctx,ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("正在努力获取文件...");
			// Touches outside cannot close the dialog, but the key listener lets a back press
			// close it. That only closes the dialog and leaves the request running. Returning
			// false leaves the key event unconsumed.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// The throwable is wrapped in an HttpException and passed on with its message. The dialog
		// is dismissed only after onFailed returns.
		onFailed(new HttpException(ex),ex.getMessage());
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	/**
	 * Left empty because results are handled by the two-argument onSuccess below.
	 */
	@Override
	@Deprecated
	public void onSuccess(T result) {

	}

	@Override
	public void onSuccess(T result, UriRequest uriRequest) {
        onSucceed(result);
        // dialog stays null when showDialog was false, hence the check.
        if(dialog!=null){
            dialog.dismiss();
        }
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	public abstract void onSucceed(T t);

	public abstract void onFailed(HttpException exception, String msg);

	@Override
	public void onWaiting() {

	}

	@Override
	public void onFinished() {
	}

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
