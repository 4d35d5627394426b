/*
 * Shows a disclaimer text loaded from the server. setUpUI inflates the layout, looks up the text
 * view, sets the title and starts a GET request at once. The callback closes the loading dialog on
 * either outcome, then shows the returned HTML or a toast with the error message.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.DisclaimerClassVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 免责声明页面
 */
public class DisclaimerActivity extends BaseActivity {
    /**
     * The full endpoint URL is built from the shared request prefix when the activity is created.
     */
    private String GET_DISCLAIMER_CONTENT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/hospitalNote/getInfo";
    private TextView tv_disclaimer;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_disclaimer, null);
        setContentView(view);

        tv_disclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        setTitle("免责声明");

        // This runs after tv_disclaimer is assigned, because the success callback writes into it.
        getData();

    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // The query sends a fixed hospitalId of "0" plus the content type.
        params.put("hospitalId", "0");
        params.put("type", "DISCLAIMER");//DISCLAIMER 免责声明
        HttpUtil.sendGetRequest(this, GET_DISCLAIMER_CONTENT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // The dialog is closed before the result is checked, so it goes away
                        // whether the call succeeded or not.
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            DisclaimerClassVO vo = result.toObject(DisclaimerClassVO.class);
                            if (vo.getContent() != null) {
                                // The content is parsed as HTML, so its markup is rendered as
                                // styled text.
                                tv_disclaimer.setText(Html.fromHtml(vo.getContent()));
                            } else {
                                // A missing content field shows the literal text "null".
                                tv_disclaimer.setText("null");
                            }
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }
}
