/*
 * Adapts xUtils request callbacks into two subclass hooks, onSucceed with a parsed BaseResult and
 * onFailed with an HttpException. Callers must set the context and dialog flag through the setters
 * before the request starts, since onStarted reads them to decide whether to show a progress
 * dialog. A successful response passes the inherited header check, then is parsed from JSON,
 * checked for bonus points and checked for error codes that send the user to the login screen.
 * Success, error and cancel paths each dismiss the dialog if one was shown.
 */
package com.evnotra.ynnb.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.activity.LoginPasswordActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CustomToast;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.BaseExternalObject;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

public abstract class HttpStringCallback<T> extends AbstractHttpCallback implements Callback.CommonCallback<T>,
        Callback.ProgressCallback<T> {

    /**
     * Used for the dialog, toasts and screen navigation; dealExternals also casts it to Activity.
     */
    private Context ctx;
    /**
     * Created only in onStarted when showDialog is true, otherwise null, which is why every
     * dismiss and toast below sits behind a null check.
     */
    private ProgressDialog dialog;

    private RequestParams requestParams;
    private boolean showDialog;

    public abstract void onSucceed(BaseResult result);

    public abstract void onFailed(HttpException e, String msg);

    public HttpStringCallback(){}

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {
        if (showDialog) {
            dialog = new ProgressDialog(ctx, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在努力获取网络数据...");
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on key-down dismisses even though the dialog is not cancelable;
                    // returning false lets the key event carry on to other handlers.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
    public void onSuccess(T result) {
    }

    @Override
    public void onSuccess(T result, UriRequest uriRequest) {
        // A failed header check reports failure; the dialog is dismissed either way.
        if (!validateHeader(ctx, uriRequest)) {
            onFailed(new HttpException("请求失败"), "请求失败");
        } else {
            // The cast assumes the request was issued with a String result type; any other type
            // throws here.
            onSucceed(parseBaseResult((String) result));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onFailed(new HttpException(ex), ex.getMessage());
        if (dialog != null) {
            dialog.dismiss();
            // The toast shows only when a dialog was shown, so dialog-less requests fail silently
            // apart from onFailed.
            Toast.makeText(ctx, "连接出错", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCancelledX(Exception exception) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Wraps the cancellation so subclasses can react by overriding onCancelledX, which does
        // nothing by default.
        onCancelledX(new Exception(cex));
        if (dialog != null) {
            dialog.dismiss();
            Toast.makeText(ctx, "请求取消", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {

    }

    /**
     * Falls back to a failed result with "{}" data and a fixed message when the body is not JSON,
     * so onSucceed always receives a non-null result.
     */
    private BaseResult parseBaseResult(final String str) {
        BaseResult result;
        if (isJsonStr(str)) {
            result = JSON.parseObject(str, BaseResult.class);

            dealExternals(result);
            dealErrorCode(result);

            // Runs after dealErrorCode, so a message set there wins; the default fills in only
            // when a failed result still has no message.
            if (!result.isSuccess() && BaseUtil.isEmpty(result.getErrMsg())) {
                result.setErrMsg("服务器开小差了");
            }
        } else {
            result = new BaseResult();

            result.setSuccess(false);
            result.setData("{}");
            result.setErrMsg("与服务器失去连接，请稍后再试");
        }

        return result;
    }

    /**
     * 处理外部数据
     *
     * @param baseResult
     */
    public void dealExternals(final BaseResult baseResult) {


        String externalStr = baseResult.getExternalObject();
        if (!BaseUtil.isEmpty(externalStr)) {

            try {
                // Parse errors and a failed Activity cast are both caught and only logged; a toast
                // appears only when the point count is above zero.
                BaseExternalObject baseExternal = JSON.parseObject(externalStr, BaseExternalObject.class);
                if (baseExternal.getAddPointNum() > 0) {
                    CustomToast.showUpToast((Activity) ctx, baseExternal.getAddPointNum());
                }
            } catch (Exception e) {
                LogUtils.e("fastjson解析错误", e.getMessage());
            }
        }
    }

    /**
     * 处理errCode相应相应逻辑
     *
     * @param baseResult
     */
    private void dealErrorCode(BaseResult baseResult) {

        // For this code, an empty message is filled in and the login screen is opened, but cached
        // credentials are left as they are.
        if ("-10086".equals(baseResult.getErrCode())) {
            if (BaseUtil.isEmpty(baseResult.getErrMsg())) {
                baseResult.setErrMsg("对不起，您无权限查看相关页面！");
            }
            TransitionUtil.startActivity(ctx, LoginPasswordActivity.class);
        }

        // Either of these codes overwrites any server message, clears the stored tokens and user
        // info, marks the user logged out, then opens the login screen.
        if (AbstractHttpCallback.AUTHORIZATION_FAIL.equalsIgnoreCase(baseResult.getErrCode())
                || AbstractHttpCallback.IS_NOT_LOGIN.equalsIgnoreCase(baseResult.getErrCode())) {

            baseResult.setErrMsg("您的账号已在其他设备登录，请重新登录！");

            CacheUtil.saveCNA_TOKEN("");
            CacheUtil.saveCNA_PRI_UUID("");
            CacheUtil.saveCNA_PRI_TOKEN("");
            CNACacheUtil.clearUserInfo();
            CNACacheUtil.saveLoginState(false);
            TransitionUtil.startActivity(ctx, LoginPasswordActivity.class);
        }
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setCtx(Context context) {
        this.ctx = context;
    }
}
