/*
 * Lets the user choose a tier for their profile. setUpUI inflates the shared selection layout and
 * calls initViews, which finds the list and calls getData. getData fetches the tier dictionary
 * and, if it has children, shows them through SelectStratifiedAdapter. UpdateUserCenterInfo posts
 * the selected key as tier with the cached user and hospital ids and finishes once the server
 * reports success. UpdateUserCenterInfo is public and is not called within this class.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.adapter.SelectStratifiedAdapter;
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
 * 个人中心页面-修改层级
 */
public class ModifyStratifiedActivity extends BaseActivity {
    private View rootView;
    private ListView lvStratified;
    /**
     * GET endpoint for the tier dictionary; its child nodes become the rows of the list.
     */
    private String GET_STRATIFIED_LIST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getTierDic";
    /**
     * The same profile-update endpoint as the other modify screens; this one sends the field tier.
     */
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated only while null, so the view is reused if setUpUI runs again.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate, null);
        }
        setContentView(rootView);
        setTitle("选择层级");
        initViews();
    }

    private void initViews() {
        lvStratified = findViewById(R.id.lv_qualification_certificate);
        getData();
    }

    public void getData() {
        // The dictionary request takes no parameters, so an empty map is sent.
        Map<String, String> params = new HashMap<>();
        HttpUtil.sendGetRequest(ModifyStratifiedActivity.this, GET_STRATIFIED_LIST, params, false, new HttpStringCallback<String>() {
            // A network failure is silently ignored, and the list stays blank.
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    DataDictSetVO dataDictSetVO = result.toObject(DataDictSetVO.class);
                    // With no children, no adapter is set and no empty-state message is shown.
                    if (!BaseUtil.isEmpty(dataDictSetVO.getChildren())) {
                        SelectStratifiedAdapter selectHeightOtherAdapter = new SelectStratifiedAdapter(ModifyStratifiedActivity.this, dataDictSetVO.getChildren());
                        lvStratified.setAdapter(selectHeightOtherAdapter);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * The parameter name foreignGrade is kept here, but its value is sent under the key tier.
     */
    public void UpdateUserCenterInfo(String foreignGrade) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("tier", foreignGrade);
        HttpUtil.sendPostRequest(ModifyStratifiedActivity.this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The server message is toasted in both branches. Only success closes the
                    // screen, so after an error the user can choose again.
                    showToast(result.getErrMsg());
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

}
