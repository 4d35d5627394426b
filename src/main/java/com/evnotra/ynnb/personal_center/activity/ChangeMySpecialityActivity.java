/*
 * Edits the free-text speciality of a resume that arrives as the "user" extra, and saves it with a
 * POST that resends the whole base resume. setUpUI fills the editor from the passed record, and a
 * text watcher keeps a length counter up to date. The save click converts the gender and diploma
 * labels to numeric codes, rejects emoji input, then posts. A successful response sends the
 * trimmed text back to the caller under "strSkill" with result code
 * ModifyPersonalInfoActivity.Const.SKILL; an unsuccessful one shows the server's message and the
 * screen stays open.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改专长
 */
@ActionLog(currentId = "30107")
public class ChangeMySpecialityActivity extends BaseActivity implements View.OnClickListener {

  private EditText etSpeciality;
  private TextView tvEdit;
  private UserResumeResultVO user;

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    View view = getLayoutInflater().inflate(R.layout.activity_change_my_speciality, null);
    setContentView(view);
    setTitle("擅长");
    setRightText("保存");
    setRightTextClickListener(this);
    initViews();

    // The extra is read after initViews, so the watcher is already attached. Setting the saved
    // content then runs afterTextChanged, and the counter shows its length at once. When the
    // content is empty nothing is set, and the counter keeps the layout's own text.
    user = (UserResumeResultVO) getIntent().getSerializableExtra("user");
    if (!BaseUtil.isEmpty(user.getContent())){
      etSpeciality.setText(user.getContent());
    }

    AnnotationScanner.inject(this);
  }

  private void initViews() {
    etSpeciality = (EditText) findViewById(R.id.et_speciality);
    tvEdit = (TextView) findViewById(R.id.tv_edit);


    etSpeciality.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("输入过程中执行该方法", "文字变化");
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e("输入前确认执行该方法", "开始输入");
      }

      @Override
      public void afterTextChanged(Editable s) {
        Log.e("输入结束执行该方法", "输入结束");
        // The counter shows the current length over 1000; for example, 12 characters show
        // "12/1000". It only displays the count and does not stop longer input.
        tvEdit.setText(s.length() + "/1000");
      }
    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.right_text://保存
        // Gender labels map to "1" or "2". Any other value, null included, leaves sex as "", and
        // that empty code is sent.
        String sex = "";
        String edu = "";
        // A null from getGender() is switched on as ""; the same holds for getDiploma() below.
        switch (user.getGender() == null ? "" : user.getGender()) {
          case "男":
            sex = "1";
            break;
          case "女":
            sex = "2";
            break;
        }
        // Diploma goes through two steps: the label picks an index from 0 to 9, then the index
        // becomes the code index plus one as a string. For example, "本科" gives 5 and then "6". An
        // unknown or null diploma keeps -1, matches no case below, and sends "".
        int intEdu = -1;
        switch (user.getDiploma() == null ? "" : user.getDiploma()) {
          case "小学":
            intEdu = 0;
            break;
          case "初中":
            intEdu = 1;
            break;
          case "高中":
            intEdu = 2;
            break;
          case "中专":
            intEdu = 3;
            break;
          case "大专":
            intEdu = 4;
            break;
          case "本科":
            intEdu = 5;
            break;
          case "研究生":
            intEdu = 6;
            break;
          case "博士":
            intEdu = 7;
            break;
          case "博士后":
            intEdu = 8;
            break;
          case "其他":
            intEdu = 9;
            break;
        }
        switch (intEdu) {
          case 0:
            edu = "1";
            break;
          case 1:
            edu = "2";
            break;
          case 2:
            edu = "3";
            break;
          case 3:
            edu = "4";
            break;
          case 4:
            edu = "5";
            break;
          case 5:
            edu = "6";
            break;
          case 6:
            edu = "7";
            break;
          case 7:
            edu = "8";
            break;
          case 8:
            edu = "9";
            break;
          case 9:
            edu = "10";
            break;
        }

        // Every base resume field from the passed user is sent along with the edited content, with
        // gender and diploma replaced by their codes.
        Map<String, String> params = new HashMap<>();
        params.put("picUrl", user.getPicUrl());//头像
        params.put("realname", user.getRealname());//姓名
        params.put("gender", sex);//性别
        params.put("diploma", edu);//学历
        params.put("jobYear", user.getJobYear());//开始工作的年份
        params.put("birthday", user.getBirthday());//生日
        params.put("contactTel", user.getContactTel());//电话
        params.put("contactMail", user.getContactMail());//邮箱
        params.put("content", etSpeciality.getText().toString().trim());
        // The certificate list is serialized with JSON.toJSONString and sent as one string under
        // its own key.
        params.put("professionalLicenseApp", JSON.toJSONString(user.getProfessionalLicenseDTOS()));//本人证件
        // The emoji check runs on the same trimmed text that is sent as content. When it fails,
        // the method returns before any request, so nothing is saved and the screen stays open.
        if (StringUtils.hasEmoji(etSpeciality.getText().toString().trim())) {
          showToast("输入内容中不能含有表情");
          return;
        }

        HttpUtil.sendPostRequest(this, "https://api.example/nursing-branch-web/app-api/resume/write/base", params, false, new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException exception, String msg) {
          }

          @Override
          public void onSucceed(BaseResult result) {
            if (result.isSuccess()) {
              Intent intent = new Intent();
              // The text is read again from the editor when the response arrives, so it reflects
              // the field at that moment.
              intent.putExtra("strSkill", etSpeciality.getText().toString().trim());
              setResult(ModifyPersonalInfoActivity.Const.SKILL, intent);
              finish();
            } else {
              showToast(result.getErrMsg());
            }
          }
        });

        break;
    }
  }
}
