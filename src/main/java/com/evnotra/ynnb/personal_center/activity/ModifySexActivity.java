/*
 * Lets the user choose a sex for their profile. setUpUI inflates the shared selection layout and
 * calls initViews, which finds the list and calls getData. getData fetches the sex dictionary and
 * binds its children to SelectSexAdapter. UpdateUserCenterInfo posts the chosen key as sexKey,
 * with the cached user and hospital ids, and closes the screen on success. UpdateUserCenterInfo is
 * public and is not called within this class.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.adapter.SelectSexAdapter;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.DataDictSetVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心页面-修改性别
 */
public class ModifySexActivity extends BaseActivity {
    public String complete;
    private View rootView;
    private ListView lvQualification;
    /**
     * GET endpoint for the sex dictionary, despite the field's name.
     */
    private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getSexDic";
    /**
     * The same profile-update endpoint as the other modify screens; only the field name sent
     * differs.
     */
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated only once, so a repeat setUpUI call keeps the same view.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate, null);
        }
        setContentView(rootView);
        complete = getBundle().getString("complete", "");
        setTitle("选择性别");
        initViews();
    }

    private void initViews() {
        lvQualification = findViewById(R.id.lv_qualification_certificate);
        getData();
    }

    public void getData() {
        // The dictionary request takes no parameters, so an empty map is sent.
        Map<String, String> params = new HashMap<>();
        HttpUtil.sendGetRequest(ModifySexActivity.this, GET_QUALIFICATION_CERTIFICATE, params, false, new HttpStringCallback<String>() {
            // A network failure is ignored: no toast and no list.
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    DataDictSetVO dataDictSetVO = result.toObject(DataDictSetVO.class);
                    // The children are passed to SelectSexAdapter as returned, with no emptiness
                    // check before the adapter is attached.
                    SelectSexAdapter selectSexAdapter = new SelectSexAdapter(ModifySexActivity.this, dataDictSetVO.getChildren());
                    lvQualification.setAdapter(selectSexAdapter);

                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Sends only the sex field, under the key sexKey, together with the cached user and hospital
     * ids.
     */
    public void UpdateUserCenterInfo(String sexKey) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("sexKey", sexKey);
        HttpUtil.sendPostRequest(ModifySexActivity.this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The server's message is toasted whatever the outcome. Success also finishes
                    // the activity, so the user returns to the previous screen.
                    showToast(result.getErrMsg());
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

}
