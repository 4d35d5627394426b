/*
 * Lets the user choose a foreign-language grade for their profile. setUpUI inflates the shared
 * selection layout and calls initViews, which finds the list and calls getData. getData fetches
 * the language-grade dictionary and, when it has children, binds them to a new
 * SelectLanguageGradeAdapter. UpdateUserCenterInfo posts the chosen value as foreignGrade with the
 * cached user and hospital ids and finishes the activity on success. UpdateUserCenterInfo is
 * public and is not called within this class.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.adapter.SelectLanguageGradeAdapter;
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
 * 个人中心页面-修改外语等级
 */
public class ModifyLanguageGradeActivity extends BaseActivity {
    private SelectLanguageGradeAdapter adapter;
    public String complete;
    private View rootView;
    private ListView lvQualification;
    /**
     * GET endpoint for the language-grade dictionary, built on the shared request prefix.
     */
    private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getLangueeDic";
    /**
     * The same profile-update endpoint as the other modify screens; here only foreignGrade
     * changes.
     */
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated only once, so a later setUpUI call reuses the same root view.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate, null);
        }
        setContentView(rootView);
        complete = getBundle().getString("complete", "");
        setTitle("选择外语等级");
        initViews();
    }

    private void initViews() {
        lvQualification = findViewById(R.id.lv_qualification_certificate);
        getData();
    }

    public void getData() {
        // The dictionary request takes no parameters, so an empty map is sent.
        Map<String, String> params = new HashMap<>();
        HttpUtil.sendGetRequest(ModifyLanguageGradeActivity.this, GET_QUALIFICATION_CERTIFICATE, params, false, new HttpStringCallback<String>() {
            // A network failure is silently ignored, and the list stays empty.
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    DataDictSetVO dataDictSetVO = result.toObject(DataDictSetVO.class);
                    // An empty or missing children list leaves the list without an adapter and
                    // shows no message.
                    if (!BaseUtil.isEmpty(dataDictSetVO.getChildren())) {
                        // The new adapter goes only into a local variable and is attached directly
                        // to the ListView.
                        SelectLanguageGradeAdapter selectHeightOtherAdapter = new SelectLanguageGradeAdapter(ModifyLanguageGradeActivity.this, dataDictSetVO.getChildren());
                        lvQualification.setAdapter(selectHeightOtherAdapter);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * The request carries the two cached ids and the selected grade, sent under the key
     * foreignGrade.
     */
    public void UpdateUserCenterInfo(String foreignGrade) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("foreignGrade", foreignGrade);
        HttpUtil.sendPostRequest(ModifyLanguageGradeActivity.this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // On success the server message is shown and the screen closes; on a server
                    // error the message is shown and the user can choose again.
                    showToast(result.getErrMsg());
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

}
