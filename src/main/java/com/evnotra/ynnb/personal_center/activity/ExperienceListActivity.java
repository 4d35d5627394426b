/*
 * Shows a list of either professional education entries or work experience entries, chosen by the
 * "title" extra. Adding an entry opens AddEducationExperienceActivity. Its JSON result replaces
 * the whole list in place. Deleting an entry goes through UpdateUserCenterInfo, which removes the
 * item right away, posts the remaining list to the server, and puts the item back if the post
 * fails. Leaving by the back view or the back key returns the current list as JSON, with a result
 * code chosen by the same title.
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
import com.evnotra.ynnb.personal_center.adapter.EducateAdapter;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.UserPersonEduRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专业教育经历
 */
public class ExperienceListActivity extends BaseActivity implements View.OnClickListener {


    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX
            + "/care-nurse/nurse/account/update/nurseInfo";// 更新护士注册信息
    private ListView lvQualification;
    /**
     * The adapter keeps this same list object, so later changes are made in place and followed by
     * notifyDataSetChanged instead of replacing the reference.
     */
    private List<UserPersonEduRespDTO> arrayEducate = new ArrayList<UserPersonEduRespDTO>();
    private EducateAdapter adapter;
    private TextView tvAdd;
    public String complete;
    public String title;
    /**
     * Kept in a field so a later setUpUI call reuses the already inflated layout.
     */
    private View rootView;

    @Override
    public void setUpUI(Bundle arg0) {

        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_experience_list, null);
        }
        setContentView(rootView);
        // Replaces the empty list with whatever the caller passed as "majorEducationList".
        arrayEducate = (List<UserPersonEduRespDTO>) getIntent()
                .getSerializableExtra("majorEducationList");
        title = getBundle().getString("title", "");
        complete = getBundle().getString("complete", "");
        setTitle(title);
        setRightTextClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // The right button toggles between the "编辑" (edit) and "取消" (cancel) labels;
                // entering edit calls checkAllTrue and leaving calls checkAllFalse, each followed
                // by a refresh.
                if (getRightText().equals("编辑")) {
                    setRightText("取消");
                    adapter.checkAllTrue();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.checkAllFalse();
                    adapter.notifyDataSetChanged();
                    setRightText("编辑");

                }


            }
        });


        getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The list goes back as a fastjson string. The result code is EDUCATE when the
                // title is exactly "专业教育经历" and WORK for any other title.
                intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                if ("专业教育经历".equals(title)) {
                    setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);
                } else {
                    setResult(TrainCompletePersonalInfoActivity.Const.WORK, intent);
                }
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        lvQualification = (ListView) findViewById(R.id.lv_qualification);
        tvAdd=(TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        initData();
    }

    private void initData() {

        adapter = new EducateAdapter(this, arrayEducate);
        lvQualification.setAdapter(adapter);
    }

    /**
     * 更新用户信息
     */
    public void UpdateUserCenterInfo(final List<UserPersonEduRespDTO> list, int pos) {


        // The item is removed from the shared list before the request is sent and is put back
        // if the request fails. Long-click flags are cleared on all remaining items.
        final int removedPos = pos;
        final UserPersonEduRespDTO removed = list.remove(pos);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnLongClick(false);
        }


        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        if ("专业教育经历".equals(title)) {
            String educateExperice = null;
            // An empty list is sent as the string "0" instead of a JSON array. For example, with
            // three entries, deleting index 1 sends a two-element JSON array, while deleting the
            // last one sends "0".
            if (list.size() == 0) {
                educateExperice = "0";
            } else {
                educateExperice = JSON.toJSON(list).toString();
            }
            // The form field name depends on the title: "educateExperice" for education and
            // "workExprice" for anything else.
            params.put("educateExperice", educateExperice);
        } else {
            String workExprice = null;
            if (list.size() == 0) {
                workExprice = "0";
            } else {
                workExprice = JSON.toJSON(list).toString();
            }
            params.put("workExprice", workExprice);
        }


        HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        // Puts the item back at its original index, so on failure the list ends up
                        // as it was before the delete.
                        list.add(removedPos, removed);
                        adapter.notifyDataSetChanged();
                        showToast("获取失败");
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();

                        // A response that arrives but is not a success is undone the same way as a
                        // network failure, and the server's error message is shown.
                        if (result.isSuccess()) {
                            adapter.notifyDataSetChanged();
                            showToast("删除成功");
                        } else {
                            list.add(removedPos, removed);
                            adapter.notifyDataSetChanged();
                            showToast(result.getErrMsg());
                        }
                    }

                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, whatever the request code. The list is cleared and
        // refilled from the "arrayEducate" JSON extra, so the adapter's list object stays the
        // same.
        if (resultCode == 100) {
            if(data.getExtras().get("arrayEducate").toString()!=null){
                BaseResult baseResult=new BaseResult();
                arrayEducate.clear();
                arrayEducate.addAll(baseResult.jsonToArray(data.getExtras().get("arrayEducate").toString(),UserPersonEduRespDTO.class));
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the back view. Returning false after finish stops the back key from
        // reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
            if ("专业教育经历".equals(title)) {
                setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);
            } else {
                setResult(TrainCompletePersonalInfoActivity.Const.WORK, intent);
            }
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
                // Sends the current list, together with isAdd true, so the add screen can return a
                // full updated list under result code 100.
                bundle.putSerializable("majorEducationList",
                        (Serializable) arrayEducate);
                bundle.putBoolean("isAdd", true);
                TransitionUtil.startActivityForResult(this,
                        AddEducationExperienceActivity.class, bundle, 100);
            break;
            default:
                break;
        }
    }
}
