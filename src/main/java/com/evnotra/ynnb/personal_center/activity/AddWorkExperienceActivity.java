/*
 * Lets the user add, edit or delete one entry in a list of work-experience records passed in
 * through the intent, then saves the whole list to the server and hands it back to the caller.
 * setUpUI reads the list and the mode flags from the launching bundle, and in "replace" mode it
 * edits the entry at pos in place; otherwise it builds a new entry and inserts it at index 0. The
 * save button and the delete confirmation both validate the fields, change the shared arrayEducate
 * list, and post it as JSON. On success they return the serialized list with result code 100 and
 * finish; on network failure the callbacks try to restore the list as it was before the request.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.MyDatePickerDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.UserPersonJobRespDTO;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the right-hand title text, both date rows and the delete
 * button, and onClick dispatches on the view id.
 */
public class AddWorkExperienceActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlStartTime, rlEndTime;
    private TextView tvDel, tvEdit, tvStartTime;
    private EditText tvDescribe, tvWork;
    private TextView tvEndTime;

    /**
     * Boxed flags read from the bundle with false as the default; isDel controls whether the
     * delete button is visible, and isAdd only chooses the wording of the success toast.
     */
    private Boolean isDel, isAdd;
    //替换的位置
    private int pos;
    /**
     * Only the exact value "replace" turns on edit-in-place mode; any other value, including the
     * empty default, means add mode.
     */
    private String replace;

    UserResumeResultVO userResumeResult;
    /**
     * Holds the list that is both edited and posted; setUpUI replaces this initial empty list with
     * the "majorEducationList" extra.
     */
    private List<UserPersonJobRespDTO> arrayEducate = new ArrayList<>();
    /**
     * A single instance created with the activity; the add path fills in this same object and
     * inserts it each time.
     */
    private UserPersonJobRespDTO vo = new UserPersonJobRespDTO();
    private String complete;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_add_work_experience, null);
        setContentView(view);
        // An unchecked cast of the serializable extra; pos and the edit paths index into this
        // list.
        arrayEducate = (List<UserPersonJobRespDTO>) getIntent().getSerializableExtra("majorEducationList");
        complete = getBundle().getString("complete", "");
        // Defaults to 0 when the caller gives no position, so edit mode then works on the first
        // entry.
        pos = getBundle().getInt("position", 0);
        replace = getBundle().getString("replace", "");
        isDel = getBundle().getBoolean("isDel", false);
        isAdd = getBundle().getBoolean("isAdd", false);
        setTitle("添加专业工作经验");
        setRightText("保存");
        setRightTextClickListener(this);
        initViews();
        // In edit mode, prefills the form from the entry at pos and skips empty fields so the
        // layout's own text stays in place.
        if ("replace".equals(replace)) {
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getStart()))
                tvStartTime.setText(arrayEducate.get(pos).getStart());
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getEnd()))
                tvEndTime.setText(arrayEducate.get(pos).getEnd());
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getCompany()))
                tvWork.setText(arrayEducate.get(pos).getCompany());
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getContent()))
                tvDescribe.setText(arrayEducate.get(pos).getContent());
        }
    }


    private void initViews() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvWork = (EditText) findViewById(R.id.tv_work);
        tvDescribe = (EditText) findViewById(R.id.tv_describe);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlStartTime.setOnClickListener(this);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        rlEndTime.setOnClickListener(this);
        tvDel = (TextView) findViewById(R.id.tv_del);
        tvDel.setOnClickListener(this);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        // The delete button appears only when the caller passed isDel as true; otherwise it is
        // removed from the layout.
        if (isDel) {
            tvDel.setVisibility(View.VISIBLE);
        } else tvDel.setVisibility(View.GONE);
        // Of the three callbacks, only afterTextChanged affects the UI: it shows a character
        // counter, so 12 typed characters read "12/1000". The 1000 is only displayed and is not
        // enforced here.
        tvDescribe.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                tvEdit.setText(s.length() + "/1000");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order, and the first one that fails shows a toast and returns
            // before the list is touched.
            case R.id.right_text:
                if (BaseUtil.isEmpty(tvWork.getText().toString().trim())) {
                    showToast("医院名称不能为空！");
                    return;
                }
                // A date label that still reads "请选择" counts as not chosen, because the pickers
                // write the chosen date into these labels.
                if ("请选择".equals(tvStartTime.getText().toString())) {
                    showToast("请选择开始时间！");
                    return;
                }
                if ("请选择".equals(tvEndTime.getText().toString())) {
                    showToast("请选择结束时间！");
                    return;
                }
                // A negative day count from DateUtil.daysBetween means the end date comes before
                // the start date, so the save is rejected.
                if (DateUtil.daysBetween(tvStartTime.getText().toString(), tvEndTime.getText().toString()) < 0) {
                    showToast("入职时间不能晚于离职时间!");
                    return;
                }
                if (BaseUtil.isEmpty(tvDescribe.getText().toString().trim())) {
                    showToast("工作内容不能为空！");
                    return;
                }
                if (StringUtils.hasEmoji(tvDescribe.getText().toString().trim())) {
                    showToast("输入内容中不能含有表情");
                    return;
                }

                // Edit mode changes all four fields of the existing entry in place; add mode puts
                // the reused vo at the front of the list.
                if ("replace".equals(replace)) {
                    arrayEducate.get(pos).setStart(tvStartTime.getText().toString());
                    arrayEducate.get(pos).setEnd(tvEndTime.getText().toString());
                    arrayEducate.get(pos).setContent(tvDescribe.getText().toString());
                    arrayEducate.get(pos).setCompany(tvWork.getText().toString());
                } else {
                    vo.setCompany(tvWork.getText().toString());
                    vo.setContent(tvDescribe.getText().toString());
                    vo.setStart(tvStartTime.getText().toString());
                    vo.setEnd(tvEndTime.getText().toString());
                    vo.setOnLongClick(false);
                    // The onFailed callback undoes this insert at index 0 by removing index 0.
                    arrayEducate.add(0, vo);
                }
                //提交保存
                String workExprice;
                // An empty list is sent as the literal "0" instead of a JSON array.
                if (arrayEducate.size() == 0) {
                    workExprice = "0";
                } else {
                    // fastjson turns the list into a JSON array, and toString gives its text form.
                    workExprice = JSON.toJSON(arrayEducate).toString();
                }

                showLoading2("");
                Map<String, String> params = new HashMap<>();
                // The full list goes under one key, not just the entry that changed.
                params.put("resumeJobReqApp", workExprice);

                HttpUtil.sendPostRequest(AddWorkExperienceActivity.this, "http://api.example/nursing-branch-web/app-api/resume/write/job", params,
                        false, new HttpStringCallback<String>() {

                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                dismissProgressDialog();
                                // Takes out index 0 to undo the insert of the add path. In edit
                                // mode nothing was inserted, so nothing is taken out.
                                if (!"replace".equals(replace))
                                    arrayEducate.remove(0);
                                showToast("获取失败");
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                dismissProgressDialog();
                                if (result.isSuccess()) {
                                    if (isAdd) {
                                        showToast("添加成功");
                                    } else {
                                        showToast("修改成功");
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                                    // The caller gets result code 100 with the updated list as
                                    // JSON under "arrayEducate".
                                    AddWorkExperienceActivity.this.setResult(100, intent);
                                    AddWorkExperienceActivity.this.finish();
                                } else
                                    showToast(result.getErrMsg());
                            }
                        });
                break;
            case R.id.rl_start_time:
                // The picker gets the label itself and writes the chosen date into it, so the
                // later checks read the date from the label text.
                MyDatePickerDialog myPicker = new MyDatePickerDialog(AddWorkExperienceActivity.this);
                myPicker.dateTimePicKDialog(tvStartTime, MyDatePickerDialog.TYPE.DATE);
                break;
            case R.id.rl_end_time:
                MyDatePickerDialog myPicker1 = new MyDatePickerDialog(AddWorkExperienceActivity.this);
                myPicker1.dateTimePicKDialog(tvEndTime, MyDatePickerDialog.TYPE.DATE);
                break;
            // Deleting first asks for confirmation; all list changes and the request happen only
            // in the positive button's handler.
            case R.id.tv_del:
                final AlertDialog alertDialog = new AlertDialog(this).
                        setDisplayMsg("请确认", "删除后将无法恢复，确认删除吗？", false);

                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is closed before validation, so a failed check leaves the
                        // form showing with only a toast.
                        alertDialog.dismiss();
                        // These are the same checks as on save, except that the content check and
                        // the emoji check are not run.
                        if (BaseUtil.isEmpty(tvWork.getText().toString().trim())) {
                            showToast("医院名称不能为空！");
                            return;
                        }
                        if ("请选择".equals(tvStartTime.getText().toString())) {
                            showToast("请选择开始时间！");
                            return;
                        }
                        if ("请选择".equals(tvEndTime.getText().toString())) {
                            showToast("请选择结束时间！");
                            return;
                        }
                        if (DateUtil.daysBetween(tvStartTime.getText().toString(), tvEndTime.getText().toString()) < 0) {
                            showToast("结束时间不能小于开始时间!");
                            return;
                        }

                        // This repeats the save path so the current form values are in the list
                        // before the entry at pos is taken out.
                        if ("replace".equals(replace)) {
                            arrayEducate.get(pos).setStart(tvStartTime.getText().toString());
                            arrayEducate.get(pos).setEnd(tvEndTime.getText().toString());
                            arrayEducate.get(pos).setContent(tvWork.getText().toString());
                        } else {
                            vo.setCompany(tvWork.getText().toString());
                            vo.setContent(tvDescribe.getText().toString());
                            vo.setStart(tvStartTime.getText().toString());
                            vo.setEnd(tvEndTime.getText().toString());
                            vo.setOnLongClick(false);
                            arrayEducate.add(0, vo);
                        }

                        // removedJob is kept so that onFailed can put it back. In add mode with
                        // pos 0, the freshly inserted vo is the entry taken out, so the posted
                        // list matches the list before the insert.
                        final UserPersonJobRespDTO removedJob = arrayEducate.get(pos);
                        String workExprice1;
                        if (arrayEducate.size() == 0) {
                            workExprice1 = "0";
                        } else {
                            // The entry is removed only when the list is not empty, and the JSON
                            // is built from what remains.
                            arrayEducate.remove(pos);
                            workExprice1 = JSON.toJSON(arrayEducate).toString();
                        }

                        showLoading2("");
                        Map<String, String> params1 = new HashMap<>();
                        // If nothing remains after the removal, the request sends deleteAll=-1 in
                        // place of the list. For example, in edit mode with one entry at pos 0,
                        // the list becomes empty and only deleteAll is posted.
                        if (arrayEducate.size() == 0) {
                            params1.put("deleteAll", "-1");
                        } else {
                            params1.put("resumeJobReqApp", workExprice1);
                        }

                        HttpUtil.sendPostRequest(AddWorkExperienceActivity.this, "http://api.example/nursing-branch-web/app-api/resume/write/job", params1,
                                false, new HttpStringCallback<String>() {

                                    @Override
                                    public void onFailed(HttpException exception, String msg) {
                                        dismissProgressDialog();
                                        // Puts back the entry the failed delete removed, then, as
                                        // with saving, drops index 0 only in add mode.
                                        arrayEducate.add(pos, removedJob);
                                        if (!"replace".equals(replace))
                                            arrayEducate.remove(0);
                                        showToast("获取失败");
                                    }

                                    @Override
                                    public void onSucceed(BaseResult result) {
                                        dismissProgressDialog();
                                        if (result.isSuccess()) {
                                            // On success, the remaining list is returned the same
                                            // way as in the save path, under "arrayEducate" with
                                            // code 100.
                                            showToast("删除成功");
                                            Intent intent = new Intent();
                                            intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                                            AddWorkExperienceActivity.this.setResult(100, intent);
                                            AddWorkExperienceActivity.this.finish();
                                        } else
                                            showToast(result.getErrMsg());
                                    }
                                });

                    }
                });
                alertDialog.show();
                break;
        }
    }
}
