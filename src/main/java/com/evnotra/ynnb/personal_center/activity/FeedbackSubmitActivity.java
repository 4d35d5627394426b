/*
 * Lets the user submit free-text feedback. Input is checked for length on the client, then posted
 * with the cached user id. On success the screen closes; a server error shows its message; a
 * network failure only hides the progress dialog.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class FeedbackSubmitActivity extends BaseActivity {

    private String ADD_FEEDBACK = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/feedback/add";

    private EditText feedbackEdit;

    @Override
    public void setUpUI(Bundle arg0) {

        View view = getLayoutInflater().inflate(R.layout.activity_submit_feedback, null);
        setContentView(view);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        setTitle("意见反馈");
        setRightText("提交");
        setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String content = feedbackEdit.getText().toString();
                // Empty input and input of the wrong length get the same toast. The message states
                // the allowed range: at least 10 and at most 200 characters.
                if (BaseUtil.isEmpty(content)) {
                    showToast("意见反馈最少10字符，最多200字符");
                } else if (content.length() < 10 || content.length() > 200) {
                    showToast("意见反馈最少10字符，最多200字符");
                } else {

                    showLoading2("正在提交意见反馈");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", CacheUtil.getUserId());
                    params.put("content", content);
                    HttpUtil.sendPostRequest(FeedbackSubmitActivity.this, ADD_FEEDBACK, params,
                            false, new HttpStringCallback<String>() {

                                @Override
                                public void onSucceed(BaseResult result) {
                                    // The loading dialog is dismissed first on every outcome, so
                                    // it never stays up after a reply. The screen closes only when
                                    // the server reports success.
                                    dismissProgressDialog();
                                    if (result.isSuccess()) {
                                        showToast("提交成功");
                                        finish();
                                    } else {
                                        showToast(result.getErrMsg());
                                    }
                                }

                                @Override
                                public void onFailed(HttpException exception, String msg) {
                                    // No message is shown on a network failure, and the screen
                                    // stays open with the text still in the field.
                                    dismissProgressDialog();

                                }
                            });
                }
            }
        });

    }

}
