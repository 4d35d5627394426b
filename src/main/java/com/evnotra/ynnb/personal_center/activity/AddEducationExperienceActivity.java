/*
 * Screen that adds, edits or deletes one education entry (school, start date, end date) within a
 * list supplied by the calling screen. setUpUI reads the list and the mode strings and flags, then
 * prefills the fields when an existing entry at the given position is being edited. On save the
 * input is validated. In "complete" mode the updated list is returned as JSON through setResult;
 * otherwise the whole list is posted to the server and returned only after a successful reply.
 * Deletion goes through a confirmation dialog and follows the same two paths, with the shared list
 * changed before the request and partly restored on failure.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.UserPersonEduRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEducationExperienceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlStartTime, rlEndTime;
    private TextView tvStartTime, tvEndTime, tvDel;
    private EditText tvSchool;
    /**
     * Holds the caller's whole list; setUpUI replaces this empty initial list with the list from
     * the intent, and every save or delete path changes it in place before returning or posting
     * it.
     */
    private List<UserPersonEduRespDTO> arrayEducate = new ArrayList<UserPersonEduRespDTO>();
    /**
     * A single reusable entry that receives the form values when adding; it is inserted at index 0
     * of the list, so a new entry always appears first.
     */
    private UserPersonEduRespDTO vo = new UserPersonEduRespDTO();
    private String complete;
    private String replace;
    /**
     * Index of the edited entry in arrayEducate; it defaults to 0 and the code reads it for
     * editing or removal in "replace" mode, and also in the non-complete delete path.
     */
    private int pos;
    private Boolean isDel;
    private Boolean isAdd;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View v = getLayoutInflater().inflate(R.layout.activity_add_education_experience, null);
        setContentView(v);
        // The list comes from the intent extra "majorEducationList", while the mode values below
        // come from getBundle with defaults, so a missing key falls back to "" or false.
        arrayEducate = (List<UserPersonEduRespDTO>) getIntent().getSerializableExtra("majorEducationList");
        complete = getBundle().getString("complete", "");
        replace = getBundle().getString("replace", "");
        pos = getBundle().getInt("position", 0);
        isDel = getBundle().getBoolean("isDel", false);
        isAdd = getBundle().getBoolean("isAdd", false);
        setTitle("添加教育经历");
        setRightText("保存");
        setRightTextClickListener(this);
        initViews();
        // Only "replace" mode edits an existing entry; each field is prefilled only when the
        // stored value is non-empty, so the layout's default text stays in place otherwise.
        if ("replace".equals(replace)) {
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getStart())) {
                tvStartTime.setText(arrayEducate.get(pos).getStart());
            }
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getEnd())) {
                tvEndTime.setText(arrayEducate.get(pos).getEnd());
            }
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getSchool()))
                tvSchool.setText(arrayEducate.get(pos).getSchool());
        }
    }

    private void initViews() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvSchool = (EditText) findViewById(R.id.tv_school);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlStartTime.setOnClickListener(this);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        rlEndTime.setOnClickListener(this);
        tvDel = (TextView) findViewById(R.id.tv_del);
        tvDel.setOnClickListener(this);
        // The delete button is shown only when the caller passed isDel as true; by default it is
        // hidden.
        if (isDel) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_time:
                // A new picker is created per tap and given the target TextView, which receives
                // the chosen date as text; the save check later reads that text back.
                MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
                myPicker.dateTimePicKDialog(tvStartTime, MyDatePickerDialog.TYPE.DATE);
                break;

            case R.id.rl_end_time:
                MyDatePickerDialog myPicker1 = new MyDatePickerDialog(this);
                myPicker1.dateTimePicKDialog(tvEndTime, MyDatePickerDialog.TYPE.DATE);
                break;
            case R.id.right_text:
                // The start and end fields hold the placeholder "请选择" until a date is picked, so
                // matching it means no date was chosen.
                if ("请选择".equals(tvStartTime.getText().toString())) {
                    showToast("请选择入学时间！");
                    return;
                } else if ("请选择".equals(tvEndTime.getText().toString())) {
                    showToast("请选择毕业时间！");
                    return;
                } else if (DateUtil.daysBetween(tvStartTime.getText().toString(), tvEndTime.getText().toString()) < 0) {
                    showToast("毕业时间不能小于入学时间!");
                    return;
                } else if (BaseUtil.isEmpty(tvSchool.getText().toString().trim())) {
                    showToast("毕业学校不能为空！");
                    return;
                } else if ("complete".equals(complete)) {//完善个人信息页面进来
                    if ("replace".equals(replace)) {//点击item跳转过来的
                        arrayEducate.get(pos).setSchool(tvSchool.getText().toString());
                        arrayEducate.get(pos).setStart(tvStartTime.getText().toString());
                        arrayEducate.get(pos).setEnd(tvEndTime.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                        // Edits of an existing entry return result code 100, while new entries
                        // below return TrainCompletePersonalInfoActivity.Const.EDUCATE, so the
                        // caller can tell the two cases apart.
                        setResult(100, intent);
                        finish();
                    } else {//点击+跳转过来的
                        vo.setSchool(tvSchool.getText().toString());
                        vo.setStart(tvStartTime.getText().toString());
                        vo.setEnd(tvEndTime.getText().toString());
                        vo.setOnLongClick(false);
                        // Inserting at index 0 shifts every later entry down by one, so a list of
                        // two becomes three with the new entry first.
                        arrayEducate.add(0, vo);
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                        setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);
                        finish();
                    }
                } else {  //点击编辑进来
                    // Server mode: the list is changed first and then sent as a whole, not as a
                    // single added or edited record.
                    if ("replace".equals(replace)) {//点击item跳转过来的
                        arrayEducate.get(pos).setStart(tvStartTime.getText().toString());
                        arrayEducate.get(pos).setEnd(tvEndTime.getText().toString());
                        arrayEducate.get(pos).setSchool(tvSchool.getText().toString());
                    } else {//点击编辑跳转过来的
                        vo.setSchool(tvSchool.getText().toString());
                        vo.setStart(tvStartTime.getText().toString());
                        vo.setEnd(tvEndTime.getText().toString());
                        vo.setOnLongClick(false);
                        arrayEducate.add(0, vo);
                    }
                    final String educateExperice;
                    // An empty list is sent as the literal "0" instead of the JSON "[]".
                    if (arrayEducate.size() == 0) {
                        educateExperice = "0";
                    } else {
                        educateExperice = JSON.toJSON(arrayEducate).toString();
                    }

                    showLoading2("");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("resumeEduReqApp", educateExperice);
                    // The request posts the full serialized list under resumeEduReqApp; the
                    // callbacks below close the loading dialog that showLoading2 opened.
                    HttpUtil.sendPostRequest(this, "http://portal.example/nursing-branch-web/app-api/resume/write/edu", params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException e, String s) {
                            dismissProgressDialog();
                            // On failure only the entry inserted at index 0 is taken out again;
                            // edits made in "replace" mode stay in the list.
                            if (!"replace".equals(replace)) {
                                arrayEducate.remove(0);
                            }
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
                                // The caller gets back the same JSON string that was posted, not a
                                // reply from the server.
                                intent.putExtra("arrayEducate", educateExperice);
                                setResult(100, intent);
                                finish();

                            } else {
                                // A reply that arrived but was not successful keeps the screen
                                // open and shows the server's error message.
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                }
                break;
            case R.id.tv_del:
                final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("请确认", "删除后将无法恢复，确认删除吗？", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Deleting in "complete" mode changes only the local list and returns it
                        // with the same result codes used by save.
                        if ("complete".equals(complete)) {
                            if ("replace".equals(replace)) {
                                // Removing by position shifts later entries up; the caller then
                                // receives the shorter list as JSON.
                                arrayEducate.remove(pos);
                                Intent intent = new Intent();
                                intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                                setResult(100, intent);
                                finish();
                            } else {
                                // For a new entry, the form values are copied into vo but vo is
                                // never added, so the list is returned as it was received.
                                vo.setSchool(tvSchool.getText().toString());
                                vo.setStart(tvStartTime.getText().toString());
                                vo.setEnd(tvEndTime.getText().toString());
                                vo.setOnLongClick(false);
                                Intent intent = new Intent();
                                intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                                setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);
                                finish();
                            }
                        } else {//调用删除接口
                            // Server mode first applies the current form values the same way save
                            // does, then removes the entry at pos below.
                            if ("replace".equals(replace)) {//点击item跳转过来的
                                arrayEducate.get(pos).setStart(tvStartTime.getText().toString());
                                arrayEducate.get(pos).setEnd(tvEndTime.getText().toString());
                                arrayEducate.get(pos).setSchool(tvSchool.getText().toString());
                            } else {//点击编辑跳转过来的
                                vo.setSchool(tvSchool.getText().toString());
                                vo.setStart(tvStartTime.getText().toString());
                                vo.setEnd(tvEndTime.getText().toString());
                                vo.setOnLongClick(false);
                                arrayEducate.add(0, vo);
                            }
                            final String educateExperice;
                            // The entry at pos is captured before removal so onFailed can put it
                            // back at the same index; it is null only when the list is already
                            // empty.
                            final UserPersonEduRespDTO removed = arrayEducate.size() == 0 ? null : arrayEducate.get(pos);
                            // The "0" value is used only when the list was empty before removal;
                            // otherwise the entry at pos is removed and the remaining list is
                            // serialized.
                            if (arrayEducate.size() == 0) {
                                educateExperice = "0";
                            } else {
                                arrayEducate.remove(pos);
                                educateExperice = JSON.toJSON(arrayEducate).toString();
                            }
                            showLoading2("");
                            Map<String, String> params = new HashMap<String, String>();
                            // Checked after removal: deleting the last entry of a one-item list
                            // leaves size 0, so deleteAll "-1" is sent and the "[]" JSON is not
                            // posted.
                            if (arrayEducate.size() == 0) {
                                params.put("deleteAll", "-1");
                            } else {
                                params.put("resumeEduReqApp", educateExperice);
                            }
                            HttpUtil.sendPostRequest(AddEducationExperienceActivity.this, "http://portal.example/nursing-branch-web/app-api/resume/write/edu", params, false, new HttpStringCallback<String>() {
                                @Override
                                public void onFailed(HttpException e, String s) {
                                    dismissProgressDialog();
                                    if (removed != null) {
                                        // Restores the removed entry at its old index, so a list
                                        // [A, B] with pos 1 returns to [A, B] after a failed
                                        // request.
                                        arrayEducate.add(pos, removed);
                                    }
                                    showToast("获取失败");
                                }

                                @Override
                                public void onSucceed(BaseResult result) {
                                    dismissProgressDialog();

                                    if (result.isSuccess()) {
                                        showToast("删除成功");
                                        Intent intent = new Intent();
                                        // On success the remaining list is returned with code 100,
                                        // the same code that edits use.
                                        intent.putExtra("arrayEducate", educateExperice);
                                        setResult(100, intent);
                                        finish();
                                    } else {
                                        showToast(result.getErrMsg());
                                    }
                                }
                            });
                        }
                    }
                });
                // Nothing is deleted until the positive button runs; the negative button only
                // closes the dialog.
                alertDialog.show();
                break;
        }
    }
}
