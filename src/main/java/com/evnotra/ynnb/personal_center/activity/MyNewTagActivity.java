/*
 * Lets a nurse create a new attention tag or rename an existing one, chosen by the "type" intent
 * extra ("new" or "update"). In update mode the tag id and current name also come from the intent.
 * Tapping the title bar's save text logs a click event, checks the trimmed name, and posts it to
 * the add or update endpoint. On success the activity returns result code 100 to its caller and
 * closes.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class MyNewTagActivity extends BaseActivity implements View.OnClickListener {
    private String ADD_TAG_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/add";
    private String RENEW_TAG_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/tag/update";
    private String URL = "";
    private EditText etNewTag;
    private String tagId;
    /**
     * Read once in setUpUI, then checked again in newTagData and in the success callback to pick
     * the URL, the request parameters and the result data.
     */
    private String TYPE;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_my_new_tag, null);
        setContentView(view);
        initView();
        TYPE = getIntent().getStringExtra("type");
        if ("new".equals(TYPE)) {
            setTitle("新建标签");
        }else if ("update".equals(TYPE)) {
            setTitle("修改标签");
            tagId = getIntent().getStringExtra("tagid");
            // Prefills the field with the current name so the user edits it rather than retyping
            // it.
            etNewTag.setText(getIntent().getStringExtra("tagname"));
        }
        setRightText("保存");

        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>();
                // The analytics event for the save click is sent before validation, so it is
                // logged even when the input is then rejected.
                param.put("browse_in_page_id", "1010106040101");
                param.put("browse_in_page_type", "click");
                AliyunLogUtil.sendBrowseActionLog(MyNewTagActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", param);
                // 判断输入标签的进行输入限制
                if (etNewTag.getText().toString().trim().isEmpty()){
                    showToast("标签名称不能为空");
                } else if (etNewTag.getText().toString().trim().length()>10){
                    // Length is counted after trimming, so "  abcdefghij  " (10 characters once
                    // trimmed) passes, while an 11-character name is rejected.
                    showToast("标签长度不可大于10");
                } else {
                    newTagData();
                }

            }
        });
        AnnotationScanner.inject(this);
    }

    private void initView() {
        etNewTag = (EditText) findViewById(R.id.et_new_tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    private void newTagData() {
        // The loading dialog is dismissed in both the failure and the success callbacks.
        showLoading2("");
        Map<String, String> map = new HashMap<>();
        if ("new".equals(TYPE)) {
            URL = ADD_TAG_URL;
            map.put("nurseID", CacheUtil.getUserId());
            map.put("name", etNewTag.getText().toString().trim());
        }else if ("update".equals(TYPE)) {
            URL = RENEW_TAG_URL;
            map.put("nurseID", CacheUtil.getUserId());
            map.put("name", etNewTag.getText().toString().trim());
            // Only the update request carries the tag id; both modes send the trimmed name and the
            // user id as nurseID.
            map.put("id", tagId);
        }
        // post
        HttpUtil.sendPostRequest(this, URL, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()){
                    // 成功后返回结果并关闭页面
                    if ("new".equals(TYPE)) {
                        // For a new tag the result carries only an "isOk" flag; for an update it
                        // carries the saved trimmed name instead.
                        Intent intent = new Intent();
                        intent.putExtra("isOk", "ok");
                        setResult(100, intent);
                        showToast("添加成功");
                        finish();
                    }else if ("update".equals(TYPE)) {
                        Intent intent = new Intent();
                        intent.putExtra("tagname", etNewTag.getText().toString().trim());
                        setResult(100, intent);
                        showToast("修改成功");
                        finish();
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
