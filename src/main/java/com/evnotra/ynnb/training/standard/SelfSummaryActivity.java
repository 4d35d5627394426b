/*
 * Lets the trainee write and submit a self summary for one department record. The usual back
 * control becomes a "取消" button that asks for confirmation before closing. The right-hand "提交"
 * button checks the text, asks for confirmation, and posts the record id with the trimmed text. On
 * success it sends the local broadcast RELOAD_HOME_TRAIN_ITEMS and closes. On failure it shows a
 * toast and stays open.
 */
package com.evnotra.ynnb.training.standard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 自我总结
 */
public class SelfSummaryActivity extends BaseActivity{

    private View rootView;
    private String departName;
    /**
     * Record id from the bundle key "id", 0 when absent; sent with the summary.
     */
    private long id;
    private EditText etSelfSummary;
    private String POST_SELF_SUMMARY_CONTENT = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/train/plan/trainPlanStepWrite/v2.5.9/trainPlan/saveSelfSummary";
    /**
     * Created after initView; it is used only in the success callback, which runs after a submit
     * click.
     */
    private LocalBroadcastManager manager;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null){
            rootView = getLayoutInflater().inflate(R.layout.activity_self_summary, null);
        }
        setContentView(rootView);
        id = getBundle().getLong("id", 0);
        departName = getBundle().getString("departName","科室名");
        // The title joins the department name to "—自我总结"; the name falls back to "科室名" when
        // absent.
        setTitle(departName+"—自我总结");
        showBackText("取消");
        getRightTextView().setText("提交");
        initView();
        manager = LocalBroadcastManager.getInstance(this);
    }

    private void initView(){
        etSelfSummary = (EditText)findViewById(R.id.et_self_summary);
        getBackText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before leaving so typed text is not lost by accident; confirming closes
                // without saving anything.
                final AlertDialog alertDialog = new AlertDialog(SelfSummaryActivity.this).setDisplayMsg("您确定要取消自我总结吗？", "", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            }
        });
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text made only of whitespace counts as empty.
                if (BaseUtil.isEmpty(etSelfSummary.getText().toString().trim())) {
                    showToast("请先输入总结内容");
                } else {
                    // Checks the untrimmed length, 99 to 5000 characters inclusive: 120 passes and
                    // 98 fails. The text posted is trimmed, so it can be shorter than the length
                    // checked here.
                    if (etSelfSummary.getText().toString().length() >= 99 && etSelfSummary.getText().toString().length() <= 5000) {
                        // The dialog warns that a submitted summary cannot be changed afterwards.
                        final AlertDialog alertDialog = new AlertDialog(SelfSummaryActivity.this).setDisplayMsg("您确定要提交自我总结吗？\n提交后不可修改", " ", false);
                        alertDialog.setNegative("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // The text is read again when the user confirms, not when the
                                // button was clicked.
                                postSelfSummaryContent(etSelfSummary.getText().toString().trim());
                            }
                        });
                        alertDialog.show();
                    } else {
                        showToast("字数未达标--字数100字以上，不超过5000个字");
                    }
                }
            }
        });
    }

    private void postSelfSummaryContent(String content){
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("selfSummary", content);
        // No loading indicator is shown; on failure the activity stays open with its text, so the
        // user can submit again.
        HttpUtil.sendPostRequest(this, POST_SELF_SUMMARY_CONTENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()){
                    // The broadcast goes out before finish, so listeners reload the training items
                    // while this screen closes.
                    sendReloadHomeTrain();
                    showToast("提交成功！");
                    finish();
                }else {
                    showToast(result.getErrMsg());
                }
            }
        });

    }

    private void sendReloadHomeTrain() {
        Intent intent = new Intent();
        // Only receivers on this app's LocalBroadcastManager registered for this action receive
        // it; the intent carries no extras.
        intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
        manager.sendBroadcast(intent);
    }
}
