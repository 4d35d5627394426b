/*
 * Shows the nurse's professional licences taken from the "user" intent extra, and lets the user
 * add or delete them. Adding opens AddMajorQualificationsActivity with request code 100, and the
 * JSON list it returns replaces arrayLicense in place. Deleting removes the entry first, posts the
 * remaining list to the server, and puts the entry back if the request fails. Both the title back
 * view and the hardware back key return the current list as JSON under "arrayLicenseList", with
 * result code TrainCompletePersonalInfoActivity.Const.PROFESSIONAL.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.adapter.QualificationCertificateListAdapter;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ProfessionalLicenseDTO;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护理专业资格证
 */
public class QualificationCertificateListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the bundle in setUpUI, with "" when the key is absent.
     */
    public String complete;
    private View rootView;
    private TextView tvAdd;
    private ListView lvQualification;
    private QualificationCertificateListAdapter adapter;
    private UserResumeResultVO user;
    /**
     * Holds the list object returned by user.getProfessionalLicenseDTOS() once setUpUI runs, so
     * the initial empty ArrayList is replaced.
     */
    private List<ProfessionalLicenseDTO> arrayLicense = new ArrayList<>();
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflates only once, so a repeated setUpUI on the same instance reuses the existing view
        // tree.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate, null);
        }
        setContentView(rootView);
        // The launching intent must carry a UserResumeResultVO under "user", because the next line
        // dereferences it.
        user = (UserResumeResultVO) getIntent().getSerializableExtra("user");
        arrayLicense = user.getProfessionalLicenseDTOS();
        complete = getBundle().getString("complete", "");
        setTitle("专业资格证");
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Sends the list back as a JSON array string, which the caller is expected to
                // parse from "arrayLicenseList".
                intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
                setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        lvQualification = (ListView) findViewById(R.id.lv_qualification);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        initData();
    }

    private void initData() {
        adapter = new QualificationCertificateListAdapter(this, user);
        lvQualification.setAdapter(adapter);
    }

    /**
     * Deletes optimistically. For example, with [A,B,C] and postion 1, B is removed, the JSON of
     * [A,C] is posted, and B goes back to index 1 if the call fails.
     */
    public void UpdateUserCenterInfo(final List<ProfessionalLicenseDTO> array, final int postion) {
        final ProfessionalLicenseDTO removed = array.remove(postion);
        String professionalLicense = "";
        // An empty list is sent as "0" rather than as an empty JSON array.
        if (array.size() == 0) {
            professionalLicense = "0";
        } else {
            professionalLicense = JSON.toJSON(array).toString();
        }
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("professionalLicense", professionalLicense);
        HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                // Reinserting at the same index restores the original order before the list is
                // redrawn.
                array.add(postion, removed);
                adapter.notifyDataSetChanged();
                showToast("获取失败");
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    adapter.notifyDataSetChanged();
                    showToast("删除成功");
                } else {
                    array.add(postion, removed);
                    adapter.notifyDataSetChanged();
                    showToast(baseResult.getErrMsg());
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, so other results leave the list unchanged.
        if (resultCode == 100) {
            if (data.getExtras().get("arrayLicenseList").toString() != null) {
                BaseResult b = new BaseResult();
                // Clears and refills the existing list object instead of reassigning it, so every
                // holder of that same reference sees the new entries.
                arrayLicense.clear();
                arrayLicense.addAll(b.jsonToArray(data.getExtras().get("arrayLicenseList").toString(), ProfessionalLicenseDTO.class));
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back here without calling super, so the result intent is always set before
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
            setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                bundle.putBoolean("isAdd", true);
                // Opens the add screen in add mode with request code 100, passing the whole user
                // object.
                TransitionUtil.startActivityForResult(this, AddMajorQualificationsActivity.class, bundle, 100);
                break;

        }
    }
}
