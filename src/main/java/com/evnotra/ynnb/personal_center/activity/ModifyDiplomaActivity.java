/*
 * Lets the user choose an education level for their profile. setUpUI inflates the shared selection
 * layout and calls initViews, which finds the list and calls getData. getData fetches the
 * education dictionary and, when it has children, shows them through SelectDiplomaAdapter.
 * UpdateUserCenterInfo posts the chosen key as educationKey, together with the cached user and
 * hospital ids, and closes the screen once the server accepts it. UpdateUserCenterInfo is public
 * and is not called within this class.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.adapter.SelectDiplomaAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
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
 * 个人中心页面-修改学历
 */
public class ModifyDiplomaActivity extends BaseActivity {
    public String complete;
    private View rootView;
    private ListView lvQualification;
    /**
     * GET endpoint for the education dictionary; the children of the returned node become the list
     * rows.
     */
    private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getEducateDic";
    /**
     * The same profile-update endpoint is used by the language, sex and tier screens; each sends a
     * different field name.
     */
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated only once, so a repeat setUpUI call reuses the same view.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate, null);
        }
        setContentView(rootView);
        complete = getBundle().getString("complete", "");
        setTitle("选择学历");
        initViews();
    }

    private void initViews() {
        lvQualification = findViewById(R.id.lv_qualification_certificate);
        getData();
    }

    public void getData() {
        // The dictionary request takes no parameters, so an empty map is sent.
        Map<String, String> params = new HashMap<>();
        HttpUtil.sendGetRequest(ModifyDiplomaActivity.this, GET_QUALIFICATION_CERTIFICATE, params, false, new HttpStringCallback<String>() {
            // A network failure is ignored: no toast, and the list stays empty.
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    DataDictSetVO dataDictSetVO = result.toObject(DataDictSetVO.class);
                    // The adapter is attached only when the dictionary has children; an empty
                    // dictionary leaves a blank list with no message.
                    if (!BaseUtil.isEmpty(dataDictSetVO.getChildren())) {
                        SelectDiplomaAdapter selectHeightOtherAdapter = new SelectDiplomaAdapter(ModifyDiplomaActivity.this, dataDictSetVO.getChildren());
                        lvQualification.setAdapter(selectHeightOtherAdapter);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * The parameter name foreignGrade is kept here, but its value is sent as educationKey. No
     * other profile field is included.
     */
    public void UpdateUserCenterInfo(String foreignGrade) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("educationKey", foreignGrade);
        HttpUtil.sendPostRequest(ModifyDiplomaActivity.this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The server's message is shown on both outcomes. Only success closes the
                    // screen and returns to the previous one.
                    showToast(result.getErrMsg());
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

}
